/*
 * Holds one journey history entry as plain mutable state: a timestamp, four display strings and
 * three status flags. Nothing is checked or derived. Until a setter runs, each field keeps Java's
 * default value of 0, null or false.
 */
package com.talvaria.android.morethan.adapters;

public class HistoryItem {
	
	private long timestamp;
	
	/**
	 * These four strings are stored already formatted, because HistoryAdapter passes them straight
	 * to setText.
	 */
	private String location;
	private String dateTime;
	private String journeyTime;
	private String distance;
	
	/**
	 * The three flags are set independently, and no combination of them is enforced here.
	 */
	private boolean pending;
	private boolean synced;
	private boolean uploaded;
	
	public void setPending(boolean pending){
		this.pending = pending;
	}
	
	public void setSynced(boolean synced){
		this.synced = synced;
	}
	
	public void setUploaded(boolean uploaded){
		this.uploaded = uploaded;
	}
	
	public boolean getUploaded(){
		return uploaded;
	}
	
	public void setTimestamp(long timestamp){
		this.timestamp = timestamp;
	}
	
	public void setLocation(String location){
		this.location = location;
	}
	
	public void setDateTime(String dateTime){
		this.dateTime = dateTime;
	}
	
	public void setJourneyTime(String journeyTime){
		this.journeyTime = journeyTime;
	}
	
	public void setDistance(String distance){
		this.distance = distance;
	}
	
	public long getTimestamp(){
		return timestamp;
	}
	
	public String getLocation(){
		return location;
	}
	
	public String getDateTime(){
		return dateTime;
	}
	
	public String getJourneyTime(){
		return journeyTime;
	}
	
	public String getDistance(){
		return distance;
	}
	
	public boolean getPending(){
		return pending;
	}
	
	public boolean getSynced(){
		return synced;
	}
}
