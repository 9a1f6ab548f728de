package com.talvaria.android.wunelliui.maps;

/**
 * Whatever getParentFragment() or getActivity() returns to the fragment must implement this, since
 * onActivityCreated() casts to it.
 */
public interface RouteReadyListener {
    public void onRouteReady();
}
