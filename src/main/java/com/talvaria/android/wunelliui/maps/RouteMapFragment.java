package com.talvaria.android.wunelliui.maps;

import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.maps.an;
import com.google.android.gms.maps.b;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.l;
import com.talvaria.android.wunelliutilities.LocationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a route as polylines, keeps the box around it and moves the camera to that box.
 */
public class RouteMapFragment extends an {

    /**
     * Padding in dp around the route bounds. It is turned to pixels with the display density, so
     * 65 dp at density 2 is 130 px.
     */
    public static final int paddingDp = 65;
    private boolean locationButtonEnabled;
    private LatLngBounds bounds;
    private ArrayList markers;
    private boolean markersAdded = false;
    private Handler handler;
    /**
     * A single shared instance, so removeCallbacksAndMessages on handler cancels it.
     */
    private Runnable refitRunnable = new FitBoundsRunnable(this);

    /**
     * Adds the route as one or more polylines and returns the box around all points. The extremes
     * start at 999 and -999, outside any latitude or longitude, so the first point sets all four.
     * Callers pass a non-empty route.
     */
    private LatLngBounds drawRoute(List<RoutePoint> route, int strokeWidth, int color) {
        double l_south_east_lat = 999;
        double l_north_west_lng = -999;
        double l_south_east_lng = 999;
        double l_north_west_lat = -999;
        long segmentStartTime = 0;
        double distance;
        LatLng msgLocation;
        PolylineOptions options = new PolylineOptions().a((float) strokeWidth).a(color); //args: width, color
        LatLng prevMsgLocation = null;
        long prevMsgTime = 0;


        for (int j = 0; j < route.size(); j++) {
            msgLocation = route.get(j).getPosition();

            // Despite their names, the south-east pair holds the minimums and the north-west pair
            // holds the maximums.
            if (msgLocation.a < l_south_east_lat)
                l_south_east_lat = msgLocation.a;
            if (msgLocation.a > l_north_west_lat)
                l_north_west_lat = msgLocation.a;
            if (msgLocation.b < l_south_east_lng)
                l_south_east_lng = msgLocation.b;
            if (msgLocation.b > l_north_west_lng)
                l_north_west_lng = msgLocation.b;

            // The first point has no predecessor, so gaps are checked only from the second point
            // on.
            if (j > 0) {
                // Splits when points are more than 3000 timestamp units apart, or at least 250
                // apart in distance and more than 2000 units apart. Points 2500 apart in time
                // split at a distance of 300, but not at 100.
                distance = LocationUtils.haversineDistance(msgLocation.a, msgLocation.b, prevMsgLocation.a, prevMsgLocation.b);
                // start a new polyline segment when there is a gap in time or a large jump
                if (((route.get(j).getTimestamp() - prevMsgTime) > 3000) || (distance >= 250 && (route.get(j).getTimestamp() - prevMsgTime) > 2000)) {
                    // The finished segment is added before a new one opens. The current point
                    // starts the new one, so no line spans the gap.
                    c().a(options);
                    options = new PolylineOptions().a((float) strokeWidth).a(color);
                }
            }

            prevMsgLocation = msgLocation;
            segmentStartTime = route.get(j).getTimestamp();

            options.a(msgLocation);

            // Updated after the check, so each gap is measured between consecutive points.
            prevMsgTime = route.get(j).getTimestamp();
        }

        // The last segment always holds at least the final point.
        c().a(options);
        return new LatLngBounds(new LatLng(l_south_east_lat, l_south_east_lng), new LatLng(l_north_west_lat, l_north_west_lng));
    }

    /**
     * Two camera steps: c().a(b.a(bounds.b, 2.0f)) first, then a padded fit over 1500 ms, after
     * which the callback applies centreOffsetPixels / 3. An IllegalStateException drops pending
     * posts and retries the whole call after 1000 ms, again on each failure.
     */
    public void animateToBounds(int screenWidth, int screenHeight, int centreOffsetPixels) {
        if (c() != null && bounds != null) {
            try {
                c().a(b.a(bounds.b, 2.0f));
                c().a(b.a(bounds, screenWidth, screenHeight, Math.round(paddingDp * getResources().getDisplayMetrics().density)), 1500, new CameraAnimationCallback(this, centreOffsetPixels));
            } catch (IllegalStateException ex) {
                if (handler != null)
                    handler.removeCallbacksAndMessages(null);
                else
                    handler = new Handler();
                handler.postDelayed(new RetryFitRunnable(this, screenWidth, screenHeight, centreOffsetPixels), 1000);
            }
        }
    }

    public void moveCameraTo(LatLng coords, int z) {
        if (c() != null && coords != null) {
            c().a(b.a(coords, (float) z), 500, null);
        }
    }

    /**
     * Adds end markers once. Later calls are ignored until clearMarkers resets markersAdded. Null
     * options are skipped but still count as added.
     */
    public void addEndMarkers(MarkerOptions endMarker1, MarkerOptions endMarker2) {
        if (getView() != null) {
            if (c() != null && !markersAdded) {
                if (endMarker1 != null)
                    c().a(endMarker1);
                if (endMarker2 != null)
                    c().a(endMarker2);
                markersAdded = true;
            }
        }
    }

    /**
     * Calls a() on every tracked l, empties the list, then tracks the result of c().a for each new
     * option so the next call can do the same. The list is created in d(), so this must not run
     * earlier. Entries must be MarkerOptions, or the cast throws.
     */
    public void setMarkers(ArrayList newMarkers) {
        if (c() != null) {
            //remove old markers
            if (markers != null && markers.size() > 0) {
                for (l m : (ArrayList<l>) markers) {
                    m.a();
                }
            }
            markers.clear();

            if (newMarkers != null && newMarkers.size() > 0) {
                for (MarkerOptions mo : (ArrayList<MarkerOptions>) newMarkers) {
                    markers.add(c().a(mo));
                }
            }
        }
    }

    public void showRoute(ArrayList<RoutePoint> route, int strokeWidth, int color) {

        // c().f() runs before the emptiness check, so an empty route still reaches it but leaves
        // bounds unchanged.
        if (getView() != null && c() != null && route != null) {
            c().f();
            if (!route.isEmpty()) {
                c().m().a(false);
                bounds = drawRoute(route, strokeWidth, color);
                try {
                    // Cancels any refit or retry still pending from an earlier call.
                    if (handler != null)
                        handler.removeCallbacksAndMessages(null);
                    handler = null;
                } catch (IllegalStateException ex) {
                    if (handler != null)
                        handler.removeCallbacksAndMessages(null);
                    else
                        handler = new Handler();
                    handler.postDelayed(refitRunnable, 1000);
                }
            }
        }
    }

    /**
     * The same box as drawRoute, without drawing. An empty route leaves the sentinel values in
     * bounds.
     */
    public void computeBounds(List<RoutePoint> route) {
        double l_south_east_lat = 999;
        double l_north_west_lng = -999;
        double l_south_east_lng = 999;
        double l_north_west_lat = -999;
        LatLng msgLocation;
        for(int i=0;i<route.size();i++) {
            msgLocation = route.get(i).getPosition();
            if (msgLocation.a < l_south_east_lat)
                l_south_east_lat = msgLocation.a;
            if (msgLocation.a > l_north_west_lat)
                l_north_west_lat = msgLocation.a;
            if (msgLocation.b < l_south_east_lng)
                l_south_east_lng = msgLocation.b;
            if (msgLocation.b > l_north_west_lng)
                l_north_west_lng = msgLocation.b;
        }
        bounds = new LatLngBounds(new LatLng(l_south_east_lat, l_south_east_lng), new LatLng(l_north_west_lat, l_north_west_lng));
    }

    public void setLocationButtonEnabled(boolean enabled) {
        if (c() != null) {
            // The flag is stored only when c() is non-null.
            locationButtonEnabled = enabled;
            c().m().h(locationButtonEnabled);
        }
    }

    /**
     * Only 1, 2 and 4 are passed on; other values are ignored. c() is not checked for null here.
     */
    public void setMapType(int type) {
        switch (type) {
            case 2:
                c().a(2);
                break;
            case 4:
                c().a(4);
                break;
            case 1:
                c().a(1);
                break;
            default:
                break;
        }
    }

    public void fitRouteBounds() {
        if (c() != null && bounds != null) {
            // Animated over 1000 ms with no callback. moveToRouteBounds applies the same fit
            // without animation.
            c().a(b.a(bounds, Math.round(paddingDp * getResources().getDisplayMetrics().density)), 1000, null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here, before anything can call setMarkers.
        markers = new ArrayList();
        if (c() != null) {
            //setup map settings
            c().m().a(false);
        }

        // Notifies u() if present, else q(). Whichever is used must implement RouteReadyListener,
        // or the cast throws ClassCastException.
        if (getParentFragment() != null)
            ((RouteReadyListener) getParentFragment()).onRouteReady();
        else if (getActivity() != null)
            ((RouteReadyListener) getActivity()).onRouteReady();
    }

    public void moveToRouteBounds() {
        if (c() != null && bounds != null) {
            c().a(b.a(bounds, Math.round(paddingDp * getResources().getDisplayMetrics().density)));
        }
    }

    public void clearMarkers() {
        // Forgets tracked markers without calling a() on them, and lets addEndMarkers add again.
        markers = new ArrayList();
        markersAdded = false;
    }
}
