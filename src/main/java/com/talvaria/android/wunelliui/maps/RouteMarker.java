package com.talvaria.android.wunelliui.maps;

/**
 * A speeding event to mark on the route: where and when it happened, the speed driven and the
 * limit, both in mph unless kph is set.
 */
public class RouteMarker extends SpeedingPoint {
    private double speed;

    public RouteMarker(double lat, double lng, long time, double speed, double limit, boolean kph) {
        super(time, lat, lng, limit, kph);
        this.speed = speed;
    }

    public double getSpeed() {
        return this.speed;
    }
}
