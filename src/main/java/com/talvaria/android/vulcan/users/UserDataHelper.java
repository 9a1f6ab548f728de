/*
 * Starts the user and score background services and reads single values from the user content
 * provider. Each start method packs a result receiver and optional data into an Intent, so the
 * service reports back to whoever owns that receiver. Each read queries a provider URI, takes the
 * first row only and closes the cursor in a finally block, returning a fallback such as -1, null
 * or an empty pair when the cursor is null or empty. Boolean flags are stored as integers and
 * count as set only when equal to 1.
 */
package com.talvaria.android.vulcan.users;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ResultReceiver;
import android.util.Pair;

import com.talvaria.android.vulcan.sqlite.ProviderUser;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;

public class UserDataHelper {

	/**
	 * Takes any ResultReceiver, unlike the other start methods, which require the library's
	 * receiver type.
	 */
	public static void startScoreSync(Context pContext, ResultReceiver pResultReceiver){
		Intent serviceIntent = new Intent(pContext, ServiceSyncScore.class);
		serviceIntent.putExtra(ServiceSyncScore.EXTRA_RESULT_RECEIVER, pResultReceiver);
		pContext.startService(serviceIntent);
	}
	
	public static void startUserSync(Context pContext, TalvariaResultReceiver pResultReceiver){
		Intent serviceIntent = new Intent(pContext, ServiceSyncUser.class);
		serviceIntent.putExtra(ServiceSyncScore.EXTRA_RESULT_RECEIVER, pResultReceiver);
		pContext.startService(serviceIntent);
	}
	
	public static void startFbImageUpdate(
			Context pContext, 
			TalvariaResultReceiver pResultReceiver, 
			long pFbId){
		Intent serviceIntent = new Intent(pContext, ServiceUpdateFBProfileImage.class);
		serviceIntent.putExtra(ServiceUpdateFBProfileImage.EXTRA_RESULT_RECEIVER, pResultReceiver);
		// The Facebook id travels as a long extra under the key fbID.
		serviceIntent.putExtra("fbID", pFbId);
		pContext.startService(serviceIntent);
	}
	
	public static void startLocalUserUpdate(
			Context pContext, 
			TalvariaResultReceiver pResultReceiver,
			String pFirstName,
			String pEmail,
			String pVrm,
			String pNickname,
			String pCounty){
		Intent serviceIntent = new Intent(pContext, ServiceUpdateLocalUser.class);
		serviceIntent.putExtra(ServiceUpdateLocalUser.EXTRA_RESULT_RECEIVER, pResultReceiver);
		// Blank fields are left out of the Intent, so the service sees only the values the caller
		// provided.
		if(!StreamUtils.isBlank(pFirstName))
			serviceIntent.putExtra("first_name", pFirstName);
		if(!StreamUtils.isBlank(pEmail))
			serviceIntent.putExtra("email", pEmail);
		if(!StreamUtils.isBlank(pVrm))
			serviceIntent.putExtra("vrm", pVrm);
		if(!StreamUtils.isBlank(pNickname))
			serviceIntent.putExtra("nickname", pNickname);
		if(!StreamUtils.isBlank(pCounty))
			serviceIntent.putExtra("county", pCounty);
		serviceIntent.putExtra(ServiceUpdateLocalUser.EXTRA_RESULT_RECEIVER, pResultReceiver);
		pContext.startService(serviceIntent);
	}
	
	public static void startFullUserUpdate(
			Context pContext, 
			TalvariaResultReceiver pResultReceiver,
			String pFirstName,
			String pSurname,
			String pEmail,
			String pVrm,
			String pPassword, 
			long pDob,
			int pRenewalPref,
			long pFbId){
		// Uses the same service as the local update, but puts every field unconditionally,
		// including null strings; dob and facebook_id go in as longs and renewal as an int.
		Intent serviceIntent = new Intent(pContext, ServiceUpdateLocalUser.class);
		serviceIntent.putExtra(ServiceUpdateLocalUser.EXTRA_RESULT_RECEIVER, pResultReceiver);
		serviceIntent.putExtra("first_name", pFirstName);
		serviceIntent.putExtra("surname", pSurname);
		serviceIntent.putExtra("dob", pDob);
		serviceIntent.putExtra("email", pEmail);
		serviceIntent.putExtra("vrm", pVrm);
		serviceIntent.putExtra("password", pPassword);
		serviceIntent.putExtra("renewal", pRenewalPref);
		serviceIntent.putExtra("facebook_id", pFbId);
		serviceIntent.putExtra(ServiceUpdateLocalUser.EXTRA_RESULT_RECEIVER, pResultReceiver);
		pContext.startService(serviceIntent);
	}

	public static boolean isLoggedIn(Context pContext) {
		// Reads from the logged-in URI, not the user URI.
		return hasFlag(pContext, ProviderUser.loggedInUri, "logged_in");
	}
	
	/**
	 * A missing row yields -1 from getIntValue and so reads as false, as does any value other than
	 * 1, for example 2.
	 */
	private static boolean hasFlag(Context pContext, Uri pUri, String pCol){
		// true only if the stored value is 1
		return (getIntValue(pContext, pUri, pCol) == 1);
	}
	
	/**
	 * Queries every column (null projection) of the first row; returns -1 when the cursor is null
	 * or has no rows, which callers cannot tell apart from a stored -1.
	 */
	private static int getIntValue(Context pContext, Uri pUri, String pCol){
		int value = -1;
		Cursor c = pContext.getContentResolver().query(pUri, null, null, null, null);
		try {
			if(c!= null && c.moveToFirst()){
				value = c.getInt(c.getColumnIndex(pCol));
			}
		} finally {
			if (c != null) c.close();
		}
		return value;
	}

	/**
	 * Starts the same score service as startScoreSync but requires the library receiver type.
	 */
	public static void startScoreSyncWithReceiver(Context pContext, TalvariaResultReceiver pResultReceiver) {
		Intent serviceIntent = new Intent(pContext, ServiceSyncScore.class);
		serviceIntent.putExtra(ServiceSyncScore.EXTRA_RESULT_RECEIVER, pResultReceiver);
		pContext.startService(serviceIntent);
	}

	public static boolean hasFacebookLink(Context pContext) {
		boolean hasLink = false;
		Cursor c = pContext.getContentResolver().query(
				ProviderUser.userUri, 
				new String[]{"password", "facebook_id"}, 
				null, null, null);
		try {
			if(c!= null && c.moveToFirst()){
				// a facebook user has a facebook id and no password
				long fbId = c.getInt(c.getColumnIndex("facebook_id"));
				String password = c.getString(c.getColumnIndex("password"));
				hasLink = fbId > -1 && StreamUtils.isBlank(password);
			}
		} finally {
			if (c != null) c.close();
		}
		
		return hasLink;
	}

	/**
	 * Reads through getLongValue, so the full long is kept, whereas hasFacebookLink reads the same
	 * column as an int.
	 */
	public static long getFacebookId(Context pContext) {
		return getLongValue(pContext, ProviderUser.userUri, "facebook_id");
	}
	
	/**
	 * Same pattern as getIntValue but reading a long, with the same -1 fallback.
	 */
	private static long getLongValue(Context pContext, Uri pUri, String pCol){
		long value = -1l;
		Cursor c = pContext.getContentResolver().query(pUri, null, null, null, null);
		try {
			if(c!= null && c.moveToFirst()){
				value = c.getLong(c.getColumnIndex(pCol));
			}
		} finally {
			if (c != null) c.close();
		}
		return value;
	}

	public static void startPasswordReset(Context pContext, TalvariaResultReceiver pResultReceiver) {
		// Passes no account data, only the receiver.
		Intent serviceIntent = new Intent(pContext, ServiceResetPassword.class);
		serviceIntent.putExtra(ServiceResetPassword.EXTRA_RESULT_RECEIVER, pResultReceiver);
		pContext.startService(serviceIntent);
	}
	
	public static boolean isFacebookConnected(Context pContext) {
		return hasFlag(pContext, ProviderUser.userUri, "facebook_connected");
	}

	public static int getTwitterId(Context pContext) {
		// Returns -1 when no user row exists, the same as an unset id stored as -1 by
		// resetUserFlags.
		return getIntValue(pContext, ProviderUser.userUri, "twitter_id");
	}
	
	public static boolean isTwitterConnected(Context pContext){
		return hasFlag(pContext, ProviderUser.userUri, "twitter_connected");
	}
	
	public static Pair getTwitterCredentials(Context pContext){
		// Two empty strings are returned when no row exists; the raw Pair type means callers must
		// cast first and second to String.
		Pair credentials = new Pair<String, String>("", "");
		Cursor c = pContext.getContentResolver().query(
				ProviderUser.userUri, 
				new String[]{"twitter_token", "twitter_secret"}, 
				null, null, null);
		try {
			if(c!= null && c.moveToFirst()){
				credentials = new Pair<String, String>(
						c.getString(c.getColumnIndex("twitter_token")),
						c.getString(c.getColumnIndex("twitter_secret")));
			}
		} finally {
			if (c != null) c.close();
		}
		return credentials;
	}
	
	public static String getEmail(Context pContext){
		// Stays null when the cursor is null or empty, so callers must handle null; the other
		// string getters below follow the same rule.
		String email = null;
		Cursor c = pContext.getContentResolver().query(
				ProviderUser.userUri, 
				new String[]{"email"}, 
				null, null, null);
		try {
			if(c!= null && c.moveToFirst()){
				email = c.getString(c.getColumnIndex("email"));
			}
		} finally {
			if (c != null) c.close();
		}
		return email;
	}
	
	public static String getVrm(Context pContext){
		String vrm = null;
		Cursor c = pContext.getContentResolver().query(
				ProviderUser.userUri, 
				new String[]{"vrm"}, 
				null, null, null);
		try {
			if(c!= null && c.moveToFirst()){
				vrm = c.getString(c.getColumnIndex("vrm"));
			}
		} finally {
			if (c != null) c.close();
		}
		return vrm;
	}

	/**
	 * Returns -1 when no user row exists.
	 */
	public static int getUserId(Context pContext) {
		return getIntValue(pContext, ProviderUser.userUri, "user_id");
	}

	public static String getPromoCode(Context pContext) {
		String promoCode = null;
		Cursor c = pContext.getContentResolver().query(
				ProviderUser.userUri, 
				new String[]{"promo_code"}, 
				null, null, null);
		try {
			if(c!= null && c.moveToFirst()){
				promoCode = c.getString(c.getColumnIndex("promo_code"));
			}
		} finally {
			if (c != null) c.close();
		}
		return promoCode;
	}

	public static boolean isRegistered(Context pContext) {
		// Uses the registered URI rather than the main user URI, so the flag comes from that
		// query's first row.
		return hasFlag(pContext, ProviderUser.registeredUri, "registered");
	}

	public static double getScore(Context pContext) {
		// -1.0 marks a missing score row; the value comes from the score URI.
		double score = -1.0;
		Cursor c = pContext.getContentResolver().query(ProviderUser.scoreUri, null, null, null, null);
		try {
			if(c!= null && c.moveToFirst()){
				score = c.getDouble(c.getColumnIndex("score"));
			}
		} finally {
			if (c != null) c.close();
		}
		return score;
	}

	public static boolean isInLeague(Context pContext) {
		// Same first-row flag check, against the is_in_league column.
		return hasFlag(pContext, ProviderUser.userUri, "is_in_league");
	}

	public static String getNickname(Context pContext) {
		String nickname = null;
		Cursor c = pContext.getContentResolver().query(
				ProviderUser.userUri, 
				new String[]{"nickname"}, 
				null, null, null);
		try {
			if(c!= null && c.moveToFirst()){
				nickname = c.getString(c.getColumnIndex("nickname"));
			}
		} finally {
			if (c != null) c.close();
		}
		return nickname;
	}

	public static String getCounty(Context pContext) {
		String county = null;
		Cursor c = pContext.getContentResolver().query(
				ProviderUser.userUri, 
				new String[]{"county"}, 
				null, null, null);
		try {
			if(c!= null && c.moveToFirst()){
				county = c.getString(c.getColumnIndex("county"));
			}
		} finally {
			if (c != null) c.close();
		}
		return county;
	}

	public static String getQuoteUrl(Context pContext) {
		// Null when no user row exists, like the other string getters.
		String quoteUrl = null;
		Cursor c = pContext.getContentResolver().query(
				ProviderUser.userUri, 
				new String[]{"quote_url"}, 
				null, null, null);
		try {
			if(c!= null && c.moveToFirst()){
				quoteUrl = c.getString(c.getColumnIndex("quote_url"));
			}
		} finally {
			if (c != null) c.close();
		}
		return quoteUrl;
	}
}
