/*
 * Counts the phone calls made and received during a journey by reacting to telephony call-state
 * callbacks. An off-hook that follows ringing counts as a received call, and an off-hook with no
 * ringing first counts as a made call. Idle clears the per-call flags. The counters and the
 * context are package-private so that SaveJourneyTask can read them once saveJourney has passed
 * the journey id to that background task.
 */
package com.talvaria.android.vulcan.journeys;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallJourneyListener extends PhoneStateListener{
	private static final String TAG = CallJourneyListener.class.getSimpleName();
	
	public static final int STATE_UNKNOWN = -1;
	public static final int STATE_IDLE = TelephonyManager.CALL_STATE_IDLE;
	public static final int STATE_RINGING = TelephonyManager.CALL_STATE_RINGING;
	public static final int STATE_OFFHOOK = TelephonyManager.CALL_STATE_OFFHOOK;
	
	/**
	 * Set on ringing. It lies outside the three telephony values, so a call that is still ringing
	 * can be told apart from an answered one, which reports STATE_RINGING.
	 */
	public static final int STATE_JOURNEY_RINGING = 3;
	
	private boolean ringing;
	/**
	 * This stops repeated OFFHOOK callbacks within one call from adding to a counter more than
	 * once. Only IDLE clears it.
	 */
	private boolean callHandled = false;
	
	/** The state of the current journey **/
	private int journeyState;
	
	Context context;
	/**
	 * Read directly by SaveJourneyTask. This class never resets them, so they keep growing for the
	 * life of the listener.
	 */
	int madeCalls = 0, receivedCalls = 0;
	
	public CallJourneyListener(Context context){
		this.context = context;
	}
	
	/**
	 * Indicates the current state of phone calls made during this journey
	 * @return the current journey call state
	 */
	public int getCurrentState(){
		return journeyState;
	}
	
	
	
	/**
	 * The counters are not copied here. The task reads them on its background thread, so a call
	 * that is counted before the task runs is still included.
	 */
	public void saveJourney(long journeyId){
		SaveJourneyTask task = new SaveJourneyTask(this);
		task.execute(Long.valueOf(journeyId));
	}
	
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
            journeyState = STATE_IDLE;
            ringing = false;
            callHandled = false;
            break;
		case TelephonyManager.CALL_STATE_RINGING:
			journeyState = STATE_JOURNEY_RINGING;
            ringing = true;
            break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
            // count each call only once until the phone goes idle again
            if(!callHandled){
            	callHandled = true;
            	// For example, RINGING then OFFHOOK gives receivedCalls += 1, while IDLE then
            	// OFFHOOK gives madeCalls += 1.
            	if(ringing) {
	            	journeyState = STATE_RINGING;
	            	receivedCalls++;
            	}else {
	            	journeyState = STATE_OFFHOOK;
	            	madeCalls++;
            	}
                ringing = false;
            }
            break;
        default:
            journeyState = STATE_UNKNOWN;
		} 
	}

}
