/*
 * Shows a form where the user picks a nickname and a county to join a league, and hands the result
 * to the host activity through EnterLeagueListener. Views are looked up and listeners bound in
 * onActivityCreated, after onCreateView has inflated the layout. The separate listener classes
 * call back into the package-private fields and methods here. The nickname is checked for blanks
 * and sent to a background check when its field loses focus, the county arrives from the selection
 * dialog through onCountySelected, and the Add button either submits or shows errors.
 */
package com.talvaria.android.morethan.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvaria.android.morethan.ProfileImageLoader;
import com.talvaria.android.morethan.R;
import com.talvaria.android.morethan.dialogs.CountySelectListener;
import com.talvaria.android.vulcan.friends.NicknameCheckParams;
import com.talvaria.android.vulcan.friends.NicknameCheckTask;
import com.talvaria.android.wunelliui.widgets.WEditText;
import com.talvaria.android.wunelliui.widgets.WTextView;
import com.talvaria.android.wunelliutilities.StreamUtils;

/**
 * {@link Fragment} to let the user enter the league with a nickname and county.
 *
 */
public class EnterLeagueFragment extends Fragment implements CountySelectListener {

	/**
	 * {@link EnterLeagueListener} to link calls back to this {@link Fragment}'s {@link Activity}.
	 */
	EnterLeagueListener listener;

	/**
	 * The view fields stay null until onActivityCreated assigns them, so methods that use them
	 * need the view to exist.
	 */
	WEditText nicknameInput;

	RelativeLayout countyContainer;

	TextView countyText;

	WTextView addButton;

	WTextView nicknameError;

	WTextView countyError;

	/**
	 * Set only by onCountySelected, and null until the user picks a county.
	 */
	String county;


	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		// Inflate and return the View.
		final View view = inflater.inflate(R.layout.fragment_enter_league, container, false);
		return view;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(final Activity activity) {
		// Check that the activity implements EnterLeagueListener.
		super.onAttach(activity);
		try {
			// The host activity must implement EnterLeagueListener. Otherwise the cast fails at
			// attach time and a ClassCastException with a clearer message is thrown.
			listener = (EnterLeagueListener) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement IEnterLeagueListener");
		}
	}

	/**
	 * Must run after the view fields are assigned, because it uses countyContainer, nicknameInput
	 * and addButton directly.
	 */
	private void bindListeners() {

		// Bind the 'Close' button click listener.
		final RelativeLayout closeButton = (RelativeLayout) getView().findViewById(R.id.fragment_enter_league_close);
		closeButton.setOnClickListener(new CloseClickListener(this));

		countyContainer.setOnClickListener(new CountyClickListener(this));
		
		countyContainer.setOnFocusChangeListener(new CountyFocusListener(this));

		nicknameInput.setOnFocusChangeListener(new NicknameFocusListener(this));
		
		addButton.setOnClickListener(new AddButtonClickListener(this));		

		final RelativeLayout avatar = (RelativeLayout) getView().findViewById(R.id.fragment_editprofile_avatar);
		avatar.setOnClickListener(new AvatarClickListener(this));
	}

	void checkNickname(final String nickname) {
		// A blank nickname shows the error at once and disables Add. Within this class, only
		// setNicknameInUse(false) turns Add back on.
		if(StreamUtils.isBlank(nickname)){
			nicknameError.setText(getString(R.string.fragment_signup_error_null_nickname));
			nicknameError.setVisibility(View.VISIBLE);
			addButton.setEnabled(false);
		}
		else {
			// A non-blank nickname goes to a background NicknameCheckTask, and this method does
			// not wait for its result.
			NicknameCheckParams params = new NicknameCheckParams(getActivity(), nickname);
			NicknameCheckTask task = new NicknameCheckTask(params);
			task.execute(params);
		}
	}

	final boolean isFormValid()	{
		// Checks the county field set by onCountySelected together with the nickname text, and is
		// false while either is blank.
		return (!StreamUtils.isBlank(county) && !StreamUtils.isBlank(nicknameInput.getText().toString())); 
	}


	@Override
	public void onCountySelected(final String selectedCounty) {
		county = selectedCounty;
		countyText.setText(selectedCounty);

	}

	/*
	 * Binds the views and listeners and loads the profile image.
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		nicknameInput = (WEditText) getView().findViewById(R.id.fragment_enter_league_add_nickname);

		countyContainer = (RelativeLayout) getView().findViewById(R.id.fragment_enter_league_add_county);

		countyText = (TextView) getView().findViewById(R.id.fragment_enter_league_add_county_txt);

		addButton = (WTextView) getView().findViewById(R.id.fragment_enter_league_btn_add);

		nicknameError = (WTextView) getView().findViewById(R.id.fragment_enter_league_error_nickname);

		countyError = (WTextView) getView().findViewById(R.id.fragment_enter_league_error_county);

		// Runs only after every view field above is assigned.
		bindListeners();

		new ProfileImageLoader(getActivity(), (ImageView) getView().findViewById(R.id.widget_profileimage_img)).execute();;


	}

	final void showFormErrors()	{
		// Both errors are hidden first, so only the fields that are blank now show an error.
		nicknameError.setVisibility(View.GONE);
		countyError.setVisibility(View.GONE);

		if(StreamUtils.isBlank(nicknameInput.getText().toString()))	{
			nicknameError.setText(getString(R.string.fragment_signup_error_null_nickname));
			nicknameError.setVisibility(View.VISIBLE);
		}

		// Tests the displayed county text rather than the county field.
		if(StreamUtils.isBlank(countyText.getText().toString()))	{
			countyError.setText(getString(R.string.fragment_signup_error_null_county));
			countyError.setVisibility(View.VISIBLE);
		}
	}

	final void submitForm()	{
		// countyError is hidden here, while nicknameError is left as it is.
		countyError.setVisibility(View.GONE);
		listener.onSubmit(nicknameInput.getText().toString(), county);
	}

	public void setNicknameInUse(boolean inUse){
		// True shows the in-use error and disables Add; false clears the error and re-enables Add.
		if(inUse){
			nicknameError.setVisibility(View.VISIBLE);
			nicknameError.setText(getString(R.string.fragment_signup_error_inuse_nickname));
			addButton.setEnabled(false);
		} else {
			nicknameError.setVisibility(View.GONE);
			nicknameError.setText("");
			addButton.setEnabled(true);
		}	
	}
}
