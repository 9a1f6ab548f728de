package com.talvaria.android.wunelliui.maps;

/**
 * A route point where the speed limit was broken. getTime is the point's timestamp, in
 * milliseconds as the speed marker formats it.
 */
public class SpeedingPoint extends RoutePoint {
    private double limit;
    private boolean kph;

    public SpeedingPoint(long time, double lat, double lng, double limit, boolean kph) {
        super(time, lat, lng);
        this.limit = limit;
        this.kph = kph;
    }

    public long getTime() {
        return getTimestamp();
    }

    public double getLimit() {
        return this.limit;
    }

    public boolean isKph() {
        return this.kph;
    }
}
