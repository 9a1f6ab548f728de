/*
 * Holds one timestamped sample of latitude, longitude, altitude and speed. The only constructor
 * requires all five values, and each setter replaces one of them without affecting the others; no
 * conversion or range check is done, so values read back exactly as given.
 */
package com.talvaria.android.vulcan.dataobjects;

public class MeasurementRecord{

    /**
     * The units of each field are whatever the caller passed in; this class does not assign any.
     */
    long timestamp; double latitude, longitude, altitude, speed;

    public MeasurementRecord(long timestamp, double latitude, double longitude, double altitude, double speed){
        this.timestamp = timestamp;
        this.latitude  = latitude;
        this.longitude = longitude;
        this.altitude  = altitude;
        this.speed     = speed;
    }

    public long getTimestamp(){
        return this.timestamp;
    }

    public void setLatitude(double latitude){
        this.latitude = latitude;
    }

    public void setTimestamp(long timestamp){
        this.timestamp = timestamp;
    }

    public double getLatitude(){
        return this.latitude;
    }

    public void setLongitude(double longitude){
        this.longitude = longitude;
    }

    public double getLongitude(){
        return this.longitude;
    }

    public void setAltitude(double altitude){
        this.altitude = altitude;
    }

    public double getAltitude(){
        return this.altitude;
    }

    public void setSpeed(double speed){
        this.speed = speed;
    }

    public double getSpeed(){
        return this.speed;
    }
}
