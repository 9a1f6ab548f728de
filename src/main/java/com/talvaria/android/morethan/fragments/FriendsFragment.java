/*
 * Loads approved friends from the friends content provider, sorted by score descending, and draws
 * them as a ranked list of alternately coloured rows built by hand inside a LinearLayout.
 * onActivityCreated creates the friends list, restarts the loader and wires the invite button. The
 * loader's onLoadFinished passes the cursor to handleFriendsCursor, which rebuilds the FriendItem
 * list and then calls populateFriendsList to replace every row view. A shared-preferences flag,
 * checked in onActivityCreated and onResume, swaps the no-friends text for a friends-requested
 * message.
 */
package com.talvaria.android.morethan.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvaria.android.morethan.R;
import com.talvaria.android.morethan.adapters.friends.FriendItem;
import com.talvaria.android.vulcan.sqlite.ProviderFriends;
import com.talvaria.android.wunelliui.widgets.WTextView;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment
extends Fragment
implements LoaderCallbacks<Cursor>
{

	private static final int	FRIENDS_LOADER_ID		= 0;

	/**
	 * Null until onActivityCreated and rebuilt from scratch on every load result, so
	 * handleFriendsCursor must not run before onActivityCreated.
	 */
	List<FriendItem>	friends;

	@SuppressLint("NewApi")
	private void setBackgroundCompat(WTextView pView, Drawable pDrawable)
	{
		// setBackground only exists from API 16, so older devices take the deprecated
		// setBackgroundDrawable; this branch is why the NewApi lint check is suppressed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			pView.setBackgroundDrawable(pDrawable);
		}
		else
		{
			pView.setBackground(pDrawable);
		}
		
	}
	
	private void showFriendsRequestedMessage()
	{
		SharedPreferences sharedPrefs = getActivity().getSharedPreferences(getString(R.string.app_preferences),
			Context.MODE_PRIVATE);
		// The text is only overwritten when the flag is true; a false flag leaves the layout's
		// existing text in place.
		if (sharedPrefs.getBoolean(getString(R.string.app_preferences_friends_requested), false))
		{
			WTextView friendsNoFriendsMsg = ((WTextView) getView().findViewById(R.id.fragment_friends_nofriends_txt));
			friendsNoFriendsMsg.setText(R.string.fragment_friends_friends_requested);
		}
	}
	
	/**
	 * Checked here as well as in onActivityCreated(), so the text follows a flag that changes after onActivityCreated() has run.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		showFriendsRequestedMessage();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int pLoaderId, Bundle pArgs)
	{
		
		switch (pLoaderId)
		{
			case FRIENDS_LOADER_ID:
			{
				// A null projection returns every column; the selection keeps rows with
				// friend_approved = 1, and the descending score order becomes the placing order
				// assigned in handleFriendsCursor.
				CursorLoader loader = new CursorLoader(getActivity(), ProviderFriends.URI_FRIENDS_ALL, null,
					"friend_approved = 1", null,
					"friend_score DESC");
				return loader;
			}
			default:
				// Any other loader id gets no loader.
				return null;
		}
		
	}
	
	/**
	 * Nothing keeps the cursor after handleFriendsCursor copies its rows into FriendItems, so
	 * there is nothing to release here.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> pLoader)
	{

	}
	
	public void handleFriendsCursor(Loader<Cursor> pLoader, Cursor pData)
	{

		// populateFriendsList uses getView() without a null check, so nothing is read or drawn when it
		// is null.
		if (getView() == null)
		{
			return;
		}
		
		switch (pLoader.getId())
		{
			case FRIENDS_LOADER_ID:
			{
				// Cleared even when the cursor is null or empty, so such a load leaves the list
				// empty and populateFriendsList shows the no-friends layout.
				friends.clear();
				int i = 0;
				if (pData != null && pData.moveToFirst())
				{
					do
					{
						// i counts rows from 1, giving each friend a 1-based placing in score
						// order.
						i++;
						String scoreLabel = " - ";
						// The score is stored as a fraction and shown as a whole percent: 0.874
						// becomes 87, labelled "87%". A value such as 0.004 rounds to 0 and keeps
						// the " - " label, as does any negative score.
						int score = (int) Math.round(pData.getDouble(pData
							.getColumnIndex("friend_score")) * 100);
						if (0 < score)
						{
							scoreLabel = String.valueOf(score) + "%";
						}
						FriendItem friendItem = new FriendItem(pData.getInt(pData
							.getColumnIndex("friend_id")), pData.getString(pData
							.getColumnIndex("friend_nickname")), i, scoreLabel);
						friends.add(friendItem);
					}
					while (pData.moveToNext());
				}
			}
			break;
			default:
				break;
		}
		populateFriendsList();
		
	}
	
	private void populateFriendsList()
	{

		LinearLayout llFriendsList = (LinearLayout) getView().findViewById(
			R.id.fragment_friends_listview);
		llFriendsList.removeAllViews();
		
		int colorGreen = getResources().getColor(R.color.brand_green);
		int colorGrey = getResources().getColor(R.color.brand_grey);
		int colorWhite = getResources().getColor(R.color.primary_white);
		
		// A list of exactly one friend still shows the no-friends layout; rows are only drawn for
		// two or more.
		if (friends.size() <= 1)
		{
			((LinearLayout) getView().findViewById(R.id.fragment_friends_listview))
				.setVisibility(View.GONE);
			((LinearLayout) getView().findViewById(R.id.fragment_friends_no_friends_layout))
				.setVisibility(View.VISIBLE);
		}
		else
		{
			((LinearLayout) getView().findViewById(R.id.fragment_friends_listview))
				.setVisibility(View.VISIBLE);
			((LinearLayout) getView().findViewById(R.id.fragment_friends_no_friends_layout))
				.setVisibility(View.GONE);
			for (int i = 0; i < friends.size(); i++)
			{
				// Each row is inflated with a null parent, so the XML root's layout parameters are
				// not applied before addView adds it to the list.
				LayoutInflater inflater = getActivity().getLayoutInflater();
				
				RelativeLayout llFriend = (RelativeLayout) inflater.inflate(
					R.layout.listitem_friends, null);
				
				WTextView txtFriendPlacing = (WTextView) llFriend
					.findViewById(R.id.listitem_friends_count);
				WTextView txtFriendName = (WTextView) llFriend
					.findViewById(R.id.listitem_friends_name);
				WTextView txtFriendScore = (WTextView) llFriend
					.findViewById(R.id.listitem_friends_score);
				
				// Index 0, 2, 4 (placings 1, 3, 5) get a green row with white text and a white
				// circle; odd indexes get a grey row with green text and a green circle.
				if (i % 2 == 0)
				{
					RelativeLayout rlColorChange = (RelativeLayout) llFriend
						.findViewById(R.id.listitem_friends_layout);
					rlColorChange.setBackgroundColor(colorGreen);
					txtFriendPlacing.setTextColor(colorGreen);
					txtFriendName.setTextColor(colorWhite);
					txtFriendScore.setTextColor(colorWhite);
					setBackgroundCompat(txtFriendPlacing,
						llFriend.getResources().getDrawable(R.drawable.shape_white_circle));
				}
				else
				{
					RelativeLayout rlColorChange = (RelativeLayout) llFriend
						.findViewById(R.id.listitem_friends_layout);
					rlColorChange.setBackgroundColor(colorGrey);
					txtFriendPlacing.setTextColor(colorWhite);
					txtFriendName.setTextColor(colorGreen);
					txtFriendScore.setTextColor(colorGreen);
					setBackgroundCompat(txtFriendPlacing,
						llFriend.getResources().getDrawable(R.drawable.shape_green_circle));
				}
				
				txtFriendPlacing.setText(String.valueOf(friends.get(i).getPlacing()));
				txtFriendName.setText(friends.get(i).getNickname());
				txtFriendScore.setText(friends.get(i).getScoreLabel());
				llFriendsList.addView(llFriend);
				
			}
			
		}
		
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> pLoader, Cursor pData)
	{
		// All loader results go through handleFriendsCursor, which skips the work when the view no
		// longer exists.
		handleFriendsCursor(pLoader, pData);
	}

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState)
	{
		return pInflater.inflate(R.layout.fragment_friends, pContainer, false);
	}


	@Override
	public void onActivityCreated(Bundle pSavedInstanceState)
	{
		super.onActivityCreated(pSavedInstanceState);
		friends = new ArrayList<FriendItem>();
		// restartLoader discards any earlier loader with this id, so a fresh query runs each time
		// the activity is created.
		getLoaderManager().restartLoader(FRIENDS_LOADER_ID, null, this);
		((WTextView) getView().findViewById(R.id.fragment_friends_button))
			.setOnClickListener(new FriendsInviteClickListener(this));
		showFriendsRequestedMessage();
	}
	
	public void hideInviteButton()
	{

		// getView() is not null-checked, so this may only be called while the fragment's view
		// exists.
		getView().findViewById(R.id.fragment_friends_button).setVisibility(View.GONE);
		
	}
	
}
