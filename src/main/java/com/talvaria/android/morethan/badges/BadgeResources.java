/*
 * Maps each numeric badge id to the drawables and strings used to show it, in a small and a large
 * size and in a locked and an unlocked state. Every lookup is a static switch on the BADGE_
 * constants, so a new badge needs a case in each of the six lookups to show fully. Drawable
 * lookups return resource ids and fall back to a padlock icon or a grey background. String lookups
 * resolve text through the given Context and return null for an id they do not list.
 */
package com.talvaria.android.morethan.badges;

import android.content.Context;

import com.talvaria.android.morethan.R;

public class BadgeResources {
	
	/**
	 * Badge ids are neither contiguous nor in display order. BADGE_NONE is matched by no switch,
	 * so it gets the padlock icon and null titles.
	 */
	public static final int BADGE_NONE = 0;
	public static final int BADGE_OFF_AND_RUNNING = 10;
	public static final int BADGE_MORE_THAN_GREEN = 11;
	public static final int BADGE_SMOOTH_OPERATOR = 13;
	public static final int BADGE_HIGH_ACHIEVER = 14;
	public static final int BADGE_COUNTY_KING = 18;
	public static final int BADGE_MORE_THAN_50 = 3;
	public static final int BADGE_MORE_THAN_100 = 8;
	public static final int BADGE_SOCIALITE = 24;
	public static final int BADGE_SIMPLY_THE_BEST = 25;
	
	//Returns a large unlocked badge icon if unlocked or the large locked badge icon
	public static int getLargeBadgeIcon(Context context, int badgeId, boolean isUnlocked){
		// The padlock stays the result whenever isUnlocked is false, whatever the id. It also
		// stays when an unlocked id has no case, e.g. badgeId 0 with isUnlocked true.
		int badgeResource = R.drawable.ic_badge_padlock_large;
		
		if(isUnlocked){
			switch (badgeId) {
			case BADGE_MORE_THAN_50:
				badgeResource = R.drawable.ic_badge_more_than_50_large;
				break;
			case BADGE_MORE_THAN_100:
				badgeResource = R.drawable.ic_badge_more_than_100_large;
				break;
			case BADGE_OFF_AND_RUNNING:
				badgeResource = R.drawable.ic_badge_off_and_running_large;
				break;
			case BADGE_MORE_THAN_GREEN:
				badgeResource = R.drawable.ic_badge_more_than_green_large;
				break;
			case BADGE_COUNTY_KING:
				badgeResource = R.drawable.ic_badge_county_king_large;
				break;
			case BADGE_HIGH_ACHIEVER:
				badgeResource = R.drawable.ic_badge_high_achiever_large;
				break;
			case BADGE_SMOOTH_OPERATOR:
				badgeResource = R.drawable.ic_badge_smooth_operator_large;
				break;
			case BADGE_SOCIALITE:
				badgeResource = R.drawable.ic_badge_socialite_large;
				break;		
			case BADGE_SIMPLY_THE_BEST:
				badgeResource = R.drawable.ic_badge_simply_the_best_large;
				break;	
				}
		}	
		return badgeResource;		
	}

	
	//Returns the unlocked badge background if unlocked and the locked badge background if not unlocked.
	public static int getBadgeBackground(Context context, boolean isUnlocked)	{
		// The background depends only on the lock state, so every badge shares the same grey or
		// green drawable.
		int badgeBackgroundDrawable = R.drawable.ic_badge_grey_bg;
		if(isUnlocked)	{
			badgeBackgroundDrawable = R.drawable.ic_badge_green_bg;;	
		}
		return badgeBackgroundDrawable;
	}
	
	//Get the badge title.
	public static String getBadgeTitle(Context context, int badgeId){
		// Stays null for any id without a case, so callers get null rather than an exception for
		// an unknown badge.
		String badgeTitle = null;
		
		//Set the badge based on the badge type
		switch (badgeId) {
		case BADGE_MORE_THAN_50:
			badgeTitle = context.getString(R.string.badge_morethan50_title);
			break;
		case BADGE_MORE_THAN_100:
			badgeTitle = context.getString(R.string.badge_morethan100_title);
			break;
		case BADGE_OFF_AND_RUNNING:
			badgeTitle = context.getString(R.string.badge_offandrunning_title);
			break;
		case BADGE_MORE_THAN_GREEN:
			badgeTitle = context.getString(R.string.badge_morethangreen_title);
			break;
		case BADGE_COUNTY_KING:
			badgeTitle = context.getString(R.string.badge_countryking_title);
			break;
		case BADGE_HIGH_ACHIEVER:
			badgeTitle = context.getString(R.string.badge_highachiever_title);
			break;
		case BADGE_SMOOTH_OPERATOR:
			badgeTitle = context.getString(R.string.badge_smoothoperator_title);
			break;
		case BADGE_SOCIALITE:
			badgeTitle = context.getString(R.string.badge_socialite_title);
			break;		
		case BADGE_SIMPLY_THE_BEST:
			badgeTitle = context.getString(R.string.badge_simplythebest_title);
			break;		
			}		
		return badgeTitle;
	}
	
	//Returns the unlocked badge icon or the locked icon if not unlocked.
	public static int getBadgeIcon(Context context, int badgeId, boolean isUnlocked)	{
		// Same fallback as the large variant: a locked or unlisted id gives the small padlock
		// drawable.
		int badgeResource = R.drawable.ic_badge_padlock;
		
		if(isUnlocked){
			switch (badgeId) {
			case BADGE_MORE_THAN_50:
				badgeResource = R.drawable.ic_badge_more_than_50;
				break;
			case BADGE_MORE_THAN_100:
				badgeResource = R.drawable.ic_badge_more_than_100;
				break;
			case BADGE_OFF_AND_RUNNING:
				badgeResource = R.drawable.ic_badge_off_and_running;
				break;
			case BADGE_MORE_THAN_GREEN:
				badgeResource = R.drawable.ic_badge_more_than_green;
				break;
			case BADGE_COUNTY_KING:
				badgeResource = R.drawable.ic_badge_county_king;
				break;
			case BADGE_HIGH_ACHIEVER:
				badgeResource = R.drawable.ic_badge_high_achiever;
				break;
			case BADGE_SMOOTH_OPERATOR:
				badgeResource = R.drawable.ic_badge_smooth_operator;
				break;
			case BADGE_SOCIALITE:
				badgeResource = R.drawable.ic_badge_socialite;
				break;	
			case BADGE_SIMPLY_THE_BEST:
				badgeResource = R.drawable.ic_badge_simply_the_best;
				break;		
			}
		}	
		return badgeResource;
	}
	
	//Returns a large unlocked badge background if unlocked or a large locked badge background if not unlocked
	public static int getLargeBadgeBackground(Context context, boolean isUnlocked){
		// Large counterpart of getBadgeBackground, and it likewise ignores which badge is shown.
		int badgeBackgroundDrawable = R.drawable.ic_badge_grey_bg_large;
		if(isUnlocked)	{
			badgeBackgroundDrawable = R.drawable.ic_badge_green_bg_large;;	
		}
		return badgeBackgroundDrawable;	
	}
	
	//Get the locked badge text.
	public static String getLockedBadgeTitle(Context context, int badgeId){
		// Null for an unlisted id; otherwise the text comes from the matching badge's locked
		// string.
		String badgeTitle = null;
		
		//Set the badge based on the badge type
		switch (badgeId) {
		case BADGE_MORE_THAN_50:
			badgeTitle = context.getString(R.string.badge_morethan50_locked);
			break;
		case BADGE_MORE_THAN_100:
			badgeTitle = context.getString(R.string.badge_morethan100_locked);
			break;
		case BADGE_OFF_AND_RUNNING:
			badgeTitle = context.getString(R.string.badge_offandrunning_locked);
			break;
		case BADGE_MORE_THAN_GREEN:
			badgeTitle = context.getString(R.string.badge_morethangreen_locked);
			break;
		case BADGE_COUNTY_KING:
			badgeTitle = context.getString(R.string.badge_countryking_locked);
			break;
		case BADGE_HIGH_ACHIEVER:
			badgeTitle = context.getString(R.string.badge_highachiever_locked);
			break;
		case BADGE_SMOOTH_OPERATOR:
			badgeTitle = context.getString(R.string.badge_smoothoperator_locked);
			break;
		case BADGE_SOCIALITE:
			badgeTitle = context.getString(R.string.badge_socialite_locked);
			break;	
		case BADGE_SIMPLY_THE_BEST:
			badgeTitle = context.getString(R.string.badge_simplythebest_locked);
			break;			
		}
		
		return badgeTitle;
	}
	
	//Get the unlocked badge text.
	public static String getUnlockedBadgeTitle(Context context, int badgeId){
		// Null for an unlisted id. The switch lists the same nine badges as the locked text, so
		// each of them resolves in both states.
		String badgeTitle = null;
		
		//Set the badge based on the badge type
		switch (badgeId) {
		case BADGE_MORE_THAN_50:
			badgeTitle = context.getString(R.string.badge_morethan50_unlocked);
			break;
		case BADGE_MORE_THAN_100:
			badgeTitle = context.getString(R.string.badge_morethan100_unlocked);
			break;
		case BADGE_OFF_AND_RUNNING:
			badgeTitle = context.getString(R.string.badge_offandrunning_unlocked);
			break;
		case BADGE_MORE_THAN_GREEN:
			badgeTitle = context.getString(R.string.badge_morethangreen_unlocked);
			break;
		case BADGE_COUNTY_KING:
			badgeTitle = context.getString(R.string.badge_countryking_unlocked);
			break;
		case BADGE_HIGH_ACHIEVER:
			badgeTitle = context.getString(R.string.badge_highachiever_unlocked);
			break;
		case BADGE_SMOOTH_OPERATOR:
			badgeTitle = context.getString(R.string.badge_smoothoperator_unlocked);
			break;
		case BADGE_SOCIALITE:
			badgeTitle = context.getString(R.string.badge_socialite_unlocked);
			break;	
		case BADGE_SIMPLY_THE_BEST:
			badgeTitle = context.getString(R.string.badge_simplythebest_unlocked);
			break;		
		}
		
		return badgeTitle;
	}
}
