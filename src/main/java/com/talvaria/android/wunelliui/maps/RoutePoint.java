/*
 * Pairs a timestamp with a map position and never changes either. The LatLng is built once in the
 * constructor, and the same object is returned on each call.
 */
package com.talvaria.android.wunelliui.maps;

import com.google.android.gms.maps.model.LatLng;

public class RoutePoint {
    private long timestamp;
    private LatLng position;

    public RoutePoint(long timestamp, double lat, double lng) {
        this.timestamp = timestamp;
        this.position = new LatLng(lat, lng);
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public LatLng getPosition() {
        return this.position;
    }
}
