/*
 * Draws a timed route on the map as polylines and keeps its bounding box in the bounds field,
 * which the three camera-fit methods read. showRoute clears the map, draws the route and stores
 * its bounds, while computeBounds only stores them. Failed fits are retried after 1000 ms through
 * a Handler that is created only when needed. onActivityCreated creates the marker list that
 * setMarkers uses and tells the host the map is ready.
 */
package com.talvaria.android.wunelliui.maps;

import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.talvaria.android.wunelliutilities.LocationUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteMapFragment extends SupportMapFragment {

    /**
     * This is converted to pixels as paddingDp times density, rounded, so a density of 2.0 gives
     * 130 px.
     */
    public static final int paddingDp = 65;
    private boolean locationButtonEnabled;
    /**
     * Stays null until showRoute draws a non-empty route or computeBounds runs. The fit methods do
     * nothing while it is null.
     */
    private LatLngBounds bounds;
    /**
     * Holds the markers returned by addMarker in setMarkers. clearMarkers and onActivityCreated
     * replace this list rather than emptying it.
     */
    private ArrayList markers;
    /**
     * Makes addEndMarkers a one-time call until clearMarkers resets this flag.
     */
    private boolean markersAdded = false;
    /**
     * Created only in the retry paths; showRoute sets it back to null.
     */
    private Handler handler;
    /**
     * Posted by showRoute's retry path and runs fitRouteBounds.
     */
    private Runnable refitRunnable = new FitBoundsRunnable(this);

    /**
     * The minimum latitude and longitude become the southwest corner of the returned box, and the
     * maximums become the northeast corner. When the split rule fires, the current options are
     * drawn first and a fresh set with the same width and color takes the point, so no line
     * crosses the gap.
     */
    private LatLngBounds drawRoute(List<RoutePoint> route, int strokeWidth, int color) {
        double l_south_east_lat = 999;
        double l_north_west_lng = -999;
        double l_south_east_lng = 999;
        double l_north_west_lat = -999;
        long segmentStartTime = 0;
        double distance;
        LatLng msgLocation;
        PolylineOptions options = new PolylineOptions().width((float) strokeWidth).color(color); //args: width, color
        LatLng prevMsgLocation = null;
        long prevMsgTime = 0;


        for (int j = 0; j < route.size(); j++) {
            msgLocation = route.get(j).getPosition();

            if (msgLocation.latitude < l_south_east_lat)
                l_south_east_lat = msgLocation.latitude;
            if (msgLocation.latitude > l_north_west_lat)
                l_north_west_lat = msgLocation.latitude;
            if (msgLocation.longitude < l_south_east_lng)
                l_south_east_lng = msgLocation.longitude;
            if (msgLocation.longitude > l_north_west_lng)
                l_north_west_lng = msgLocation.longitude;

            if (j > 0) {
                distance = LocationUtils.haversineDistance(msgLocation.latitude, msgLocation.longitude, prevMsgLocation.latitude, prevMsgLocation.longitude);
                // start a new polyline segment when there is a gap in time or a large jump
                if (((route.get(j).getTimestamp() - prevMsgTime) > 3000) || (distance >= 250 && (route.get(j).getTimestamp() - prevMsgTime) > 2000)) {
                    // For example, a time step of 2500 splits only if the distance is at least
                    // 250, while a step above 3000 splits at any distance.
                    getMap().addPolyline(options);
                    options = new PolylineOptions().width((float) strokeWidth).color(color);
                }
            }

            prevMsgLocation = msgLocation;
            segmentStartTime = route.get(j).getTimestamp();

            options.add(msgLocation);

            prevMsgTime = route.get(j).getTimestamp();
        }

        // Draws the last open segment. showRoute calls this method only for non-empty routes.
        getMap().addPolyline(options);
        // For points (10, 20) and (12, 18), the box runs from (10, 18) to (12, 20).
        return new LatLngBounds(new LatLng(l_south_east_lat, l_south_east_lng), new LatLng(l_north_west_lat, l_north_west_lng));
    }

    /**
     * Two camera steps: getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.northeast,
     * 2.0f)) first, then a padded fit over 1500 ms, after which the callback applies
     * centreOffsetPixels / 3. An IllegalStateException drops pending posts and retries the whole
     * call after 1000 ms, again on each failure.
     */
    public void animateToBounds(int screenWidth, int screenHeight, int centreOffsetPixels) {
        if (getMap() != null && bounds != null) {
            try {
                // Jumps instantly to zoom 2 centred on the northeast corner, so the fit below
                // always animates from that view.
                getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.northeast, 2.0f));
                // Fits the bounds into the given width and height, less the density-scaled
                // padding.
                getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, screenWidth, screenHeight, Math.round(paddingDp * getResources().getDisplayMetrics().density)), 1500, new CameraAnimationCallback(this, centreOffsetPixels));
            } catch (IllegalStateException ex) {
                // Clears every queued post on the handler, so only the newest retry stays pending.
                if (handler != null)
                    handler.removeCallbacksAndMessages(null);
                else
                    handler = new Handler();
                handler.postDelayed(new RetryFitRunnable(this, screenWidth, screenHeight, centreOffsetPixels), 1000);
            }
        }
    }

    /**
     * Animates over 500 ms and ignores a null map or null coords.
     */
    public void moveCameraTo(LatLng coords, int z) {
        if (getMap() != null && coords != null) {
            getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(coords, (float) z), 500, null);
        }
    }

    /**
     * Either option may be null. These markers are not tracked in markers, so setMarkers leaves
     * them in place.
     */
    public void addEndMarkers(MarkerOptions endMarker1, MarkerOptions endMarker2) {
        if (getView() != null) {
            if (getMap() != null && !markersAdded) {
                if (endMarker1 != null)
                    getMap().addMarker(endMarker1);
                if (endMarker2 != null)
                    getMap().addMarker(endMarker2);
                markersAdded = true;
            }
        }
    }

    /**
     * Calls remove() on every tracked Marker, empties the list, then tracks the result of
     * getMap().addMarker for each new option so the next call can do the same. The list is created
     * in onActivityCreated(), so this must not run earlier. Entries must be MarkerOptions, or the cast throws.
     */
    public void setMarkers(ArrayList newMarkers) {
        if (getMap() != null) {
            //remove old markers
            if (markers != null && markers.size() > 0) {
                for (Marker m : (ArrayList<Marker>) markers) {
                    m.remove();
                }
            }
            markers.clear();

            if (newMarkers != null && newMarkers.size() > 0) {
                for (MarkerOptions mo : (ArrayList<MarkerOptions>) newMarkers) {
                    markers.add(getMap().addMarker(mo));
                }
            }
        }
    }

    /**
     * The camera is not moved here; bounds is only stored for the fit methods.
     */
    public void showRoute(ArrayList<RoutePoint> route, int strokeWidth, int color) {

        // getMap().clear() runs before the emptiness check, so an empty route still reaches it but
        // leaves bounds unchanged.
        if (getView() != null && getMap() != null && route != null) {
            getMap().clear();
            if (!route.isEmpty()) {
                getMap().getUiSettings().setZoomControlsEnabled(false);
                bounds = drawRoute(route, strokeWidth, color);
                try {
                    // Drops retries queued by earlier calls, so they do not fire after the new
                    // route is drawn.
                    if (handler != null)
                        handler.removeCallbacksAndMessages(null);
                    handler = null;
                } catch (IllegalStateException ex) {
                    if (handler != null)
                        handler.removeCallbacksAndMessages(null);
                    else
                        handler = new Handler();
                    // If dropping them throws IllegalStateException, a fitRouteBounds call is
                    // queued for 1000 ms later instead.
                    handler.postDelayed(refitRunnable, 1000);
                }
            }
        }
    }

    /**
     * Runs the same min and max scan as drawRoute, but draws nothing and moves no camera. The
     * route must not be null.
     */
    public void computeBounds(List<RoutePoint> route) {
        double l_south_east_lat = 999;
        double l_north_west_lng = -999;
        double l_south_east_lng = 999;
        double l_north_west_lat = -999;
        LatLng msgLocation;
        for(int i=0;i<route.size();i++) {
            msgLocation = route.get(i).getPosition();
            if (msgLocation.latitude < l_south_east_lat)
                l_south_east_lat = msgLocation.latitude;
            if (msgLocation.latitude > l_north_west_lat)
                l_north_west_lat = msgLocation.latitude;
            if (msgLocation.longitude < l_south_east_lng)
                l_south_east_lng = msgLocation.longitude;
            if (msgLocation.longitude > l_north_west_lng)
                l_north_west_lng = msgLocation.longitude;
        }
        bounds = new LatLngBounds(new LatLng(l_south_east_lat, l_south_east_lng), new LatLng(l_north_west_lat, l_north_west_lng));
    }

    public void setLocationButtonEnabled(boolean enabled) {
        if (getMap() != null) {
            // The flag is stored only when getMap() is non-null.
            locationButtonEnabled = enabled;
            getMap().getUiSettings().setMyLocationButtonEnabled(locationButtonEnabled);
        }
    }

    /**
     * Only 1, 2 and 4 are passed on; other values are ignored. getMap() is not checked for null
     * here.
     */
    public void setMapType(int type) {
        switch (type) {
            case 2:
                getMap().setMapType(2);
                break;
            case 4:
                getMap().setMapType(4);
                break;
            case 1:
                getMap().setMapType(1);
                break;
            default:
                break;
        }
    }

    /**
     * Animates over 1000 ms and takes its size from the map view itself, not from a passed width
     * and height.
     */
    public void fitRouteBounds() {
        if (getMap() != null && bounds != null) {
            getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Math.round(paddingDp * getResources().getDisplayMetrics().density)), 1000, null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A new list here forgets any markers tracked before, without removing them from the map.
        markers = new ArrayList();
        if (getMap() != null) {
            //setup map settings
            getMap().getUiSettings().setZoomControlsEnabled(false);
        }

        // Notifies getParentFragment() if present, else getActivity(). Whichever is used must implement RouteReadyListener,
        // or the cast throws ClassCastException.
        if (getParentFragment() != null)
            ((RouteReadyListener) getParentFragment()).onRouteReady();
        else if (getActivity() != null)
            ((RouteReadyListener) getActivity()).onRouteReady();
    }

    /**
     * Applies the same fit as fitRouteBounds, but instantly.
     */
    public void moveToRouteBounds() {
        if (getMap() != null && bounds != null) {
            getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, Math.round(paddingDp * getResources().getDisplayMetrics().density)));
        }
    }

    public void clearMarkers() {
        // Forgets tracked markers without calling remove() on them, and lets addEndMarkers add
        // again.
        markers = new ArrayList();
        markersAdded = false;
    }
}
