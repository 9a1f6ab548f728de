/*
 * One-shot layout listener: after the map view's first global layout it unregisters itself, then
 * builds the markers, adds them and fits the map to the route, in that order because
 * addRouteMarkers reads the list that createRouteMarkers fills.
 */
package com.talvaria.android.morethan.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class RouteMapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final View mapView;
	final RouteMapFragment fragment;
	
	RouteMapLayoutListener(RouteMapFragment fragment, View mapView) {
		this.fragment = fragment;
		this.mapView = mapView;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		if (Build.VERSION.SDK_INT < 16) {
            mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
        	mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
		this.fragment.createRouteMarkers();
		this.fragment.addRouteMarkers();
		fragment.mapFragment.fitRouteBounds();
	}

}
