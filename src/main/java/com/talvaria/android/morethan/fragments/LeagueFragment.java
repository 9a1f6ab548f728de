/*
 * Hosts the league screen: a three-segment control whose listeners swap leagues, friends or
 * requests fragments into one child container, a dimmed overlay and join button that stay until
 * the user is in a league, and the user's avatar and nickname. onActivityCreated fills the segment
 * fields the listeners read, shows LeagueTableFragment first and starts league stats and friends
 * sync. An avatar tap starts an image chooser, and onActivityResult shows the result and hands it
 * to a save or load task.
 */
package com.talvaria.android.morethan.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvaria.android.morethan.BitmapProcessor;
import com.talvaria.android.morethan.LoadImageTask;
import com.talvaria.android.morethan.ProfileImageLoader;
import com.talvaria.android.morethan.R;
import com.talvaria.android.morethan.SaveBitmapTask;
import com.talvaria.android.vulcan.friends.FriendsSyncLauncher;
import com.talvaria.android.vulcan.league.LeagueServiceLauncher;
import com.talvaria.android.vulcan.users.UserDataHelper;
import com.talvaria.android.wunelliui.dialog.AlertDialogFragment;
import com.talvaria.android.wunelliui.widgets.WTextView;
import com.talvaria.android.wunelliutilities.ImageUtils;

public class LeagueFragment extends Fragment {

	/**
	 * Must equal the request code AvatarClickListener2 passes to startActivityForResult, or picked
	 * images are ignored by onActivityResult.
	 */
	private static final int REQUEST_PICK_IMAGE = 1;
	
	/**
	 * Package-visible so the three segment click listeners can toggle their selected state; they
	 * stay null until onActivityCreated assigns them.
	 */
	RelativeLayout leaguesSegment;
	RelativeLayout friendsSegment;
	RelativeLayout requestsSegment;
	
	WTextView leaguesText;
	WTextView friendsText;
	WTextView requestsText;
	
	int sdkVersion = android.os.Build.VERSION.SDK_INT;
	
	/**
	 * Called from both onResume() and onActivityCreated(), so membership is re-read each time either runs and the overlay
	 * and join button go away once the user is in a league.
	 */
	private void hideJoinPromptIfJoined() {
		if(UserDataHelper.isInLeague(getActivity()) == true) {
			getView().findViewById(R.id.fragment_league_opaque_layer)
			.setVisibility(View.GONE);
			
			getView().findViewById(R.id.fragment_league_button_join)
			.setVisibility(View.GONE);
		}
	}
	
	/**
	 * View.setAlpha exists only from Honeycomb, so older devices get a zero-length AlphaAnimation
	 * with fillAfter set, which holds the view at that alpha.
	 */
	private void setViewAlpha(View view, float alpha) {
		if(sdkVersion < android.os.Build.VERSION_CODES.HONEYCOMB) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
			alphaAnimation.setDuration(0);
			alphaAnimation.setFillAfter(true);
			view.startAnimation(alphaAnimation);
		} else {
			view.setAlpha(alpha);
		}
	}
	
	/**
	 * Must run after the segment fields are looked up in onActivityCreated; before that
	 * setOnClickListener would be called on null.
	 */
	private void bindSegmentListeners() {
		leaguesSegment.setOnClickListener(new LeaguesTabClickListener(this));
		friendsSegment.setOnClickListener(new FriendsTabClickListener(this));
		requestsSegment.setOnClickListener(new RequestsTabClickListener(this));
		
		((WTextView)getView().findViewById(R.id.fragment_league_button_join))
		.setOnClickListener(new JoinLeagueClickListener(this));
	}
	
	/**
	 * Runs from onActivityCreated and again from onResume, which follows it, so on first display
	 * the nickname is set and a ProfileImageLoader started twice, and again on every resume.
	 */
	private void bindAvatar() {
		((RelativeLayout)getView().findViewById(R.id.fragment_league_avatar_layout))
		.setVisibility(View.VISIBLE);
		
		((WTextView)getView().findViewById(R.id.fragment_league_avatar_txt_nickname))
		.setText(UserDataHelper.getNickname(getActivity()));
		
		(new ProfileImageLoader(getActivity(), ((ImageView)getView().findViewById(R.id.widget_profileimage_img)))).execute();
        
        ((RelativeLayout)getView().findViewById(R.id.fragment_league_avatar)).setOnClickListener(
        		new AvatarClickListener2(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		hideJoinPromptIfJoined();
		bindAvatar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_league, container, false);
		
		return root;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
        // Cancelled or failed picks leave here, so the switch below only sees successful results.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    final ImageView image = 
                    		((ImageView)getView().findViewById(R.id.widget_profileimage_img));

                    // The image may come back directly as a bitmap in the extras
                    if (data != null) {
                        final Bundle extras = data.getExtras();
                        // Path one: the chooser put a bitmap under the "data" extra; it is
                        // processed, shown if the avatar view exists and saved by SaveBitmapTask,
                        // and no Uri is read. A null thumbnail ends the method silently.
                        if ((extras != null) && extras.containsKey("data")) {
                            final Bitmap bitmap = ImageUtils.getThumbnail(data);
                            if (bitmap == null) {
                                return;
                            }
                            final Bitmap processedBitmap = BitmapProcessor.process(bitmap);
                            if (image != null) {
                                image.setImageBitmap(processedBitmap);
                            }
                            new SaveBitmapTask(getActivity()).execute(processedBitmap);
                            return;
                        }
                    }

                    // Path two: with no bitmap extra the image is identified by the result Uri; a
                    // null data intent also falls through here and gives a null Uri.
                    final Uri selectedImageUri = ((data == null) ? null : data.getData());

                    if (selectedImageUri != null) {
                        new LoadImageTask(getActivity(), image).execute(selectedImageUri);
                    } else {
                    	// With neither a bitmap extra nor a Uri nothing can be shown, so an alert
                    	// tagged IMAGE_LOAD_FAILED goes to the child fragment manager.
                    	AlertDialogFragment 
                    	.newInstanceNoPositive("IMAGE_LOAD_FAILED", getString(R.string.dialogalert_avatar_failed_title), getString(R.string.dialogalert_avatar_failed_message), false)
                    	.show(getChildFragmentManager(), "IMAGE_LOAD_FAILED");
                    }
                }
                break;
        }
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The overlay is set to 70% opacity before the membership check, which may then hide it
		// entirely.
		setViewAlpha(getView().findViewById(R.id.fragment_league_opaque_layer), 0.7f);
		hideJoinPromptIfJoined();
		
		// These six lookups must precede bindSegmentListeners and any segment tap, since the
		// listeners read these fields directly.
		leaguesSegment = ((RelativeLayout)getView().findViewById(R.id.fragment_league_segmented_leagues));
		friendsSegment = ((RelativeLayout)getView().findViewById(R.id.fragment_league_segmented_friends));
		requestsSegment = ((RelativeLayout)getView().findViewById(R.id.fragment_league_segmented_requests));
		
		leaguesText = ((WTextView)getView().findViewById(R.id.fragment_league_segmented_txt_leagues));
		friendsText = ((WTextView)getView().findViewById(R.id.fragment_league_segmented_txt_friends));
		requestsText = ((WTextView)getView().findViewById(R.id.fragment_league_segmented_txt_requests));
		
		leaguesSegment.setSelected(true);
		friendsSegment.setSelected(false);
		requestsSegment.setSelected(false);
		
		// Leagues is the default segment, so its table fragment goes into the shared container
		// under the same class-name tag LeaguesTabClickListener uses.
		android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.setCustomAnimations(
				R.anim.quick_fade_in,
				R.anim.quick_fade_out);
		transaction.replace(R.id.fragment_league_fragment_container, 
				(new LeagueTableFragment()), 
				LeagueTableFragment.class.getSimpleName());
		transaction.commit();
		
		bindSegmentListeners();
		
		bindAvatar();

        // Both background refreshes start each time the activity is created, whichever segment the
        // user later picks.
        LeagueServiceLauncher.startLeagueStats(getActivity());
        FriendsSyncLauncher.start(getActivity());
	}
}
