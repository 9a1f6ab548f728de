/*
 * Shows pending friend requests as rows that are built by hand into a LinearLayout. A CursorLoader
 * queries the friends provider for rows whose approved flag is 0. onLoadFinished passes the cursor
 * to loadRequests, which turns each row into a FriendRequest and then calls showRequests to
 * rebuild the rows. While the fragment is resumed, a local broadcast announcing that friend sync
 * has finished calls reloadRequests, which restarts the loader. One shared listener handles taps
 * on every row and gets the request from the row's tag.
 */
package com.talvaria.android.morethan.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvaria.android.morethan.R;
import com.talvaria.android.morethan.adapters.RequestsAdapter;
import com.talvaria.android.morethan.adapters.friends.FriendRequest;
import com.talvaria.android.vulcan.sqlite.ProviderFriends;
import com.talvaria.android.wunelliui.widgets.WTextView;

import java.util.ArrayList;
import java.util.List;

public class FriendRequestsFragment extends Fragment  implements LoaderCallbacks<Cursor>{

	public static final String CONFIRM_FRIEND_TAG = "TAG_CONFIRM_FRIEND";

	// Friend/request loader
	private static final int friendsLoaderId = 1;

	/**
	 * Holds the requests from the latest load and is replaced by a new list on each load. It stays
	 * null until the first load reaches loadRequests.
	 */
	List requests;
	RequestsAdapter adapter;
	int requestCount;

	/**
	 * Built once for this fragment, registered in onResume and unregistered in onPause.
	 */
	private BroadcastReceiver friendsReceiver = new FriendsRefreshReceiver(this);
	
	/**
	 * One instance serves every row; each row stores its FriendRequest as the view tag before this
	 * listener is attached.
	 */
	private View.OnClickListener itemClickListener = new FriendRequestClickListener(this);


	/**
	 * Rebuilds the list from scratch: it removes the old rows, shows the empty-state layout or
	 * hides it, then inflates one row per request.
	 */
	private void showRequests()
	{
		ColorStateList green = getResources().getColorStateList(R.drawable.selector_text_green);
		ColorStateList white = getResources().getColorStateList(R.drawable.selector_text_indicator_white);
		
		LinearLayout container = (LinearLayout) getView()
				.findViewById(R.id.fragment_requests_listview);

		// Clearing first makes a reload replace the rows instead of appending a second copy below
		// the old ones.
		container.removeAllViews();

		if (requests.size() == 0)
		{
			LinearLayout layout = (LinearLayout) getView()
					.findViewById(R.id.fragment_requests_no_requests_layout);
			layout.setVisibility(View.VISIBLE);
		} 
		
		else 
		{			

			LinearLayout layout = (LinearLayout) getView()
					.findViewById(R.id.fragment_requests_no_requests_layout);
			layout.setVisibility(View.GONE);			

			for (int r = 0; r < requests.size(); r++)
			{

				// Inflated with a null parent, so the layout attributes on the item XML's root are
				// not applied to the row.
				RelativeLayout listItem = (RelativeLayout) getActivity().getLayoutInflater()
						.inflate(R.layout.listitem_request, null);		            


				WTextView nickName = (WTextView) listItem.
						findViewById(R.id.listitem_requests_nickname);

				
				nickName.setText(((FriendRequest) requests.get(r)).getNickname());

				// Rows alternate styles. Index 0, 2, 4 get a green background with white text, and
				// index 1, 3 get grey with green text.
				if ((r % 2) == 0) 
				{
					RelativeLayout background = (RelativeLayout) listItem.
							findViewById(R.id.listitem_requests_layout);
					background.setBackgroundResource(R.drawable.selector_background_light_green);	
					nickName.setTextColor(white);
				} 
				
				else 
				{
					RelativeLayout background = (RelativeLayout) listItem.
							findViewById(R.id.listitem_requests_layout);
					background.setBackgroundResource(R.drawable.selector_background_light_grey);
					nickName.setTextColor(green);
				}

				// The tag lets the shared click listener recover which request was tapped.
				listItem.setTag(requests.get(r));
				listItem.setOnClickListener(itemClickListener);

				container.addView(listItem);
				
			}

		}

	}


	public int getRequestCount()
	{
		return requestCount;
	}
	
	
    
    @Override    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
                             Bundle savedInstanceState) 
    {
    	View v = inflater.inflate(R.layout.fragment_requests, container, false);
    	return v;           
    }


	/**
	 * Only friendsLoaderId produces a loader; any other id returns null.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle arg1)
	{
		Loader<Cursor> loader;

		switch (loaderId)
		{

			case friendsLoaderId:
				// Friends not yet approved are the pending requests
				loader = new CursorLoader(getActivity(), ProviderFriends.URI_FRIENDS_ALL,
						null, "friend_approved = 0", null, null);
				break;

			default:
				loader = null;
				break;
		}

		return loader;
	}


	@Override
	public void onLoaderReset(Loader<Cursor> arg0)
	{
	}


	/**
	 * Converts the loader's cursor into FriendRequest objects. It does nothing when the view is
	 * gone, because showRequests needs getView(). A null or empty cursor leaves an empty list,
	 * which shows the no-requests layout.
	 */
	public void loadRequests(Loader<Cursor> loader, Cursor data)
	{

		if (getView() != null)
		{
			switch (loader.getId())
			{
				case friendsLoaderId:

					requests = new ArrayList();

					// moveToFirst returns false on an empty cursor, so the loop is skipped and the
					// list stays empty.
					if (data != null && data.moveToFirst())
					{

						while (!data.isAfterLast())
						{							
							// Columns are read by name, and the constructor takes the id, email
							// and nickname in that order.
							FriendRequest friend = new FriendRequest(
									data.getInt(data.getColumnIndex("friend_id")),
									data.getString(data.getColumnIndex("friend_email")),
									data.getString(data.getColumnIndex("friend_nickname"))); 
							
							requests.add(friend);
							data.moveToNext();
						}

					}

					break;
				default:
					break;
			}

			showRequests();

		}

	}


	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
	{

		loadRequests(loader, cursor);

	}


	/**
	 * restartLoader drops any earlier load and runs the query again, so the rows reflect provider
	 * data written by the sync.
	 */
	public void reloadRequests()
	{
		getLoaderManager().restartLoader(
				friendsLoaderId, null, this);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);		
		
		// restartLoader is used here instead of initLoader, so the query runs again each time the
		// activity is created instead of reusing an earlier loader's results.
		getLoaderManager().restartLoader(friendsLoaderId, null, this);

		WTextView invite = (WTextView) getView().findViewById(R.id.fragment_requests_invite);
		// The invite control opens the invitation screen through InviteClickListener.
		invite.setOnClickListener(new InviteClickListener(FriendRequestsFragment.this));

	}
	
	
	
	
	
	
	@Override
	public void onResume() 
	{
		// The receiver is registered here and unregistered in onPause(), so it is active only between
		// the two calls.
		super.onResume();
		
		// Listen for friends finished sync
	    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
	    		friendsReceiver, new IntentFilter("tag_service_get_friends_finished"));    
		
	}

	
	
	@Override
	public void onPause() 
	{
		super.onPause();
		
	    // This must pair with the registration in onResume; once the receiver is removed, sync
	    // broadcasts stop triggering reloads while the fragment is paused.
	    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(friendsReceiver);
		
	}
	
}
