/*
 * Holds one ranked record of id, rank, distance, duration, timestamp and three strings, set either
 * all at once through the full constructor or one at a time through setters. Nothing is computed,
 * so getters return the stored values.
 */
package com.talvaria.android.vulcan.dataobjects;

public class DetailRecord{

    private int id, rank; private double distance, duration; private long timestamp; private String label, subtitle, code;

    /**
     * Leaves the numbers at 0 and the strings null, for callers that fill the record with setters.
     */
    public DetailRecord(){

    }

    /**
     * Arguments come in a different order from the field declaration: label and subtitle follow
     * id, and code sits between duration and rank, so positional calls must match this list.
     */
    public DetailRecord(int id, String label, String subtitle, double distance, double duration, String code, int rank, long timestamp){
        this.id        = id;
        this.label        = label;
        this.subtitle     = subtitle;
        this.distance = distance;
        this.duration = duration;
        this.code     = code;
        this.rank     = rank;
        this.timestamp = timestamp;
    }

    public int getId(){
        return id;
    }

    public void setDistance(double distance){
        this.distance = distance;
    }

    public void setId(int id){
        this.id = id;
    }

    public void setTimestamp(long timestamp){
        this.timestamp = timestamp;
    }

    public void setLabel(String label){
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public void setDuration(double duration){
        this.duration = duration;
    }

    public void setRank(int rank){
        this.rank = rank;
    }

    public void setSubtitle(String subtitle){
        this.subtitle = subtitle;
    }

    public String getSubtitle(){
        return this.subtitle;
    }

    public void setCode(String code){
        this.code = code;
    }

    public double getDistance(){
        return this.distance;
    }

    public double getDuration(){
        return this.duration;
    }

    public String getCode(){
        return this.code;
    }

    public int getRank(){
        return this.rank;
    }

    public long getTimestamp(){
        return this.timestamp;
    }
}
