/*
 * Carries one journey's stored state, scores, labels and attached lists as plain fields, each with
 * a getter and a setter. No method derives one value from another, so distance, times, average
 * speed and point count stay consistent only if whoever sets them keeps them so. The events,
 * feedback and points lists are held by reference, and the deleted flag can be written through two
 * setters.
 */
package com.talvaria.android.vulcan.dataobjects;

import java.util.ArrayList;

public class JourneyDetails{
    /**
     * Primitive fields start at 0 or false, so an unset id reads as 0 and an unset flag reads as
     * false.
     */
    long id; double distance; float weight; boolean favourite; int rating; boolean synced;
    long created; int status; boolean viewed; boolean retrieved, deleted;
    /**
     * Label and text fields start null; events and feedback are raw ArrayLists whose element type
     * is decided by the callers that set them.
     */
    String name, startLabel, endLabel, notes, code, tag; ArrayList events, feedback;

    /**
     * pointCount is its own number and is not read from points, so it can differ from that list's
     * size. The four score doubles read 0 when never set.
     */
    int pointCount; double scoreSpeeding, scoreFamiliarity, scoreSmoothness, scorePace;
    ArrayList points;

    /**
     * startTime, endTime and averageSpeed are stored as given; averageSpeed is not recomputed from
     * distance and the two times.
     */
    long startTime, endTime; double averageSpeed;

    public double getScoreFamiliarity() {
        return scoreFamiliarity;
    }

    public double getScoreSmoothness() {
        return scoreSmoothness;
    }

    public long getId(){
        return id;
    }

    public void setDistance(double distance){
        this.distance = distance;
    }

    public void setWeight(float weight){
        this.weight = weight;
    }

    public void setRating(int rating){
        this.rating = rating;
    }

    public void setId(long id){
        this.id = id;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setEvents(ArrayList events){
        this.events = events;
    }

    public void setFavourite(boolean favourite){
        this.favourite = favourite;
    }

    public long getStartTime(){
        return startTime;
    }

    public void setAverageSpeed(double averageSpeed){
        this.averageSpeed = averageSpeed;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public void setStartTime(long startTime){
        this.startTime = startTime;
    }

    public void setStartLabel(String startLabel){
        this.startLabel = startLabel;
    }

    public void setFeedback(ArrayList feedback){
        this.feedback = feedback;
    }

    public void setSynced(boolean synced){
        this.synced = synced;
    }

    public String getName(){
        return this.name;
    }

    public void setScoreSpeeding(double scoreSpeeding){
        this.scoreSpeeding = scoreSpeeding;
    }

    public void setPointCount(int pointCount){
        this.pointCount = pointCount;
    }

    public void setEndTime(long endTime){
        this.endTime = endTime;
    }

    public void setEndLabel(String endLabel){
        this.endLabel = endLabel;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getPoints;
     * pointCount is not touched.
     */
    public void setPoints(ArrayList points){
        this.points = points;
    }

    public void setViewed(boolean viewed){
        this.viewed = viewed;
    }

    public String getStartLabel(){
        return this.startLabel;
    }

    public void setScorePace(double scorePace){
        this.scorePace = scorePace;
    }

    public void setCreated(long created){
        this.created = created;
    }

    public void setNotes(String notes){
        this.notes = notes;
    }

    public void setRetrieved(boolean retrieved){
        this.retrieved = retrieved;
    }

    public String getEndLabel(){
        return this.endLabel;
    }

    public void setScoreFamiliarity(double scoreFamiliarity){
        this.scoreFamiliarity = scoreFamiliarity;
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public void setDeleted(boolean deleted){
        this.deleted = deleted;
    }

    public long getEndTime(){
        return endTime;
    }

    public void setScoreSmoothness(double scoreSmoothness){
        this.scoreSmoothness = scoreSmoothness;
    }

    public void setCode(String code){
        this.code = code;
    }

    /**
     * Writes the same field as setDeleted, so either setter changes what isDeleted returns.
     */
    public void setDeletedFlag(boolean deleted){
        this.deleted = deleted;
    }

    public String getNotes(){
        return this.notes;
    }

    public String getTag(){
        return this.tag;
    }

    public String getCode(){
        return this.code;
    }

    public double getDistance(){
        return this.distance;
    }

    public double getAverageSpeed(){
        return this.averageSpeed;
    }

    public boolean isFavourite(){
        return this.favourite;
    }

    public int getRating(){
        return this.rating;
    }

    public boolean isSynced(){
        return this.synced;
    }

    public long getCreated(){
        return this.created;
    }

    public int getStatus(){
        return status;
    }

    public boolean isViewed(){
        return viewed;
    }

    public boolean isRetrieved(){
        return retrieved;
    }

    public boolean isDeleted() {
        return deleted;
    }


    /**
     * Returns the stored list itself, or null if setEvents was never called; changing the returned
     * list changes this object's events.
     */
    public ArrayList getEvents(){
        return this.events;
    }

    public ArrayList getFeedback(){
        return this.feedback;
    }

    public float getWeight(){
        return this.weight;
    }

    public int getPointCount(){
        return this.pointCount;
    }

    public ArrayList getPoints(){
        return this.points;
    }

    public double getScoreSpeeding(){
        return this.scoreSpeeding;
    }

    public double getScorePace(){
        return this.scorePace;
    }
}
