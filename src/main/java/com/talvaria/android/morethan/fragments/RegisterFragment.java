/*
 * Runs one register form in three layouts, chosen by the form_layout_type argument: signup (the
 * default when there are no arguments), discount request and profile. onActivityCreated looks up
 * every view, binds the helper listener classes and then sets which fields and texts are shown.
 * The profile layout also loads the profile image and the current user, and onUserLoaded copies
 * the user's values into the inputs. A changed nickname is checked when its field loses focus, and
 * setNicknameInUse shows or clears the in-use error and enables or disables submit. On submit,
 * isFormValid decides between the host's submitForm, reached through the RegisterCallbacks
 * captured in onAttach, and showValidationErrors.
 */
package com.talvaria.android.morethan.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvaria.android.morethan.FormLayoutType;
import com.talvaria.android.morethan.ProfileImageLoader;
import com.talvaria.android.morethan.R;
import com.talvaria.android.morethan.dialogs.CountySelectListener;
import com.talvaria.android.vulcan.dataobjects.BadgeInfo;
import com.talvaria.android.vulcan.friends.NicknameCheckParams;
import com.talvaria.android.vulcan.friends.NicknameCheckTask;
import com.talvaria.android.vulcan.loaders.UserListener2;
import com.talvaria.android.vulcan.loaders.UserLoader2;
import com.talvaria.android.vulcan.users.UserDataHelper;
import com.talvaria.android.wunelliui.widgets.WEditText;
import com.talvaria.android.wunelliui.widgets.WTextView;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.StreamUtils;

public class RegisterFragment extends Fragment  implements CountySelectListener, UserListener2
{
	
	/**
	 * The help click listeners use these tags, and each one names both a help dialog and its
	 * fragment-manager entry.
	 */
	static String nameAlertTag = "tag_alert_name";
	static String emailAlertTag = "tag_alert_email";
	static String registrationAlertTag = "tag_alert_registration";
	static String nicknameAlertTag = "tag_alert_nickname";
	
	
	/**
	 * Holds the host activity, cast in onAttach; the avatar and submit listeners call it.
	 */
	RegisterCallbacks listener;
	/**
	 * These view fields are package-private because the listener classes in this package read them
	 * directly. They are only set in onActivityCreated, so no listener may fire before then.
	 */
	WEditText nameInput, emailInput, registrationInput, nicknameInput;
	WTextView submitButton,  
	nameError, emailError, registrationError, nicknameError, countyError, headerText, 
	subtitleText, countyText, enterIntroText;
	View nameHelpIcon, emailHelpIcon, registrationHelpIcon, nicknameHelpIcon, closeButton;
	RelativeLayout countyLayout;
	/**
	 * Set in setupForm. It decides which fields are shown, which validation rules apply and
	 * whether submit needs a network connection.
	 */
	FormLayoutType formType;
	View avatarLayout;
	
	/**
	 * Created only in the profile layout, with this fragment as the listener, so the loaded user
	 * arrives in onUserLoaded.
	 */
	UserLoader2 accountCheckTask;	
	BadgeInfo userDetails;
	
	/**
	 * Uses Android's built-in email pattern and requires the whole string to match, so an empty
	 * string fails.
	 */
	private boolean isValidEmail(CharSequence target) 
	{
		return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	
	/**
	 * Removes only the space character; tabs and other whitespace stay.
	 */
	private String stripSpaces(String s) 
	{
	   return s.replace(" ", "");
	}

	
	private void setupForm() {
		
		// With no arguments the form is a signup form. Otherwise the value stored under
		// form_layout_type is cast and used; if that key is absent, formType is null and none of
		// the branches below runs.
		if (this.getArguments() == null) {
			formType = FormLayoutType.SIGNUP;
		}
		else {
			formType = (FormLayoutType) this.getArguments().get("form_layout_type");
		}
		
		
		// Each branch only hides views, shows help icons or sets texts; any view a branch does not
		// mention keeps its state from the layout XML.
		if (formType == FormLayoutType.SIGNUP) {
			
			closeButton.setVisibility(View.GONE);
			nameInput.setVisibility(View.GONE);
			nameError.setVisibility(View.GONE);
			headerText.setText(getString(R.string.fragment_register_header));
			subtitleText.setText(getString(R.string.fragment_register_intro));
			
			emailHelpIcon.setVisibility(View.VISIBLE);
			registrationHelpIcon.setVisibility(View.VISIBLE);
			nicknameHelpIcon.setVisibility(View.VISIBLE);
		}
		else if (formType == FormLayoutType.DISCOUNT_REQUEST) {
			
			nameHelpIcon.setVisibility(View.VISIBLE);
			emailHelpIcon.setVisibility(View.VISIBLE);
			registrationHelpIcon.setVisibility(View.VISIBLE);
			nicknameInput.setVisibility(View.GONE);
			nicknameError.setVisibility(View.GONE);
			countyLayout.setVisibility(View.GONE);
			countyError.setVisibility(View.GONE);
			enterIntroText.setVisibility(View.GONE);
			avatarLayout.setVisibility(View.GONE);
			headerText.setText(getString(R.string.fragment_register_header_discount));
			subtitleText.setText(getString(R.string.fragment_register_intro_discount));
		}
		else if (formType == FormLayoutType.PROFILE) {
			
			headerText.setText(getString(R.string.fragment_register_header_profile));
			subtitleText.setText(getString(R.string.fragment_register_intro_profile));
			nameInput.setVisibility(View.GONE);
			nameError.setVisibility(View.GONE);
			enterIntroText.setVisibility(View.GONE);
			
			// A user who is not in the league gets no nickname or county fields; in both cases the
			// nickname field cannot be edited in profile mode.
			if (UserDataHelper.isInLeague(getActivity())==false) {
				nicknameInput.setVisibility(View.GONE);
				nicknameError.setVisibility(View.GONE);
				countyLayout.setVisibility(View.GONE);
				countyError.setVisibility(View.GONE);
				
				nicknameInput.setEnabled(false);	
			}
			else {
				nicknameInput.setEnabled(false);
			}
			
			// getView() is non-null here because setupForm runs from onActivityCreated, after the
			// view has been created.
			loadProfileImage();
			
			// This fragment is the UserListener2, so the loaded user comes back through
			// onUserLoaded.
			accountCheckTask = new UserLoader2(getActivity(), this);
    		accountCheckTask.loadUser();
		}
		
	}
	
	

	
	// Registrations are valid only up to seven characters, spaces ignored
	private boolean isCarRegLengthValid(CharSequence target) 
	{
		// Example: "AB12 CDE" becomes "AB12CDE", 7 characters, which passes; "AB12 CDEF" becomes 8
		// characters and fails. An empty or all-space value passes this check, so blank values are
		// caught separately.
		String targetClean = stripSpaces(target.toString());
		if (targetClean.length() < 8) {
			return true;				
		}		
		return false;
	}
	
	
	private void loadProfileImage() {
		
		// The image view is handed to ProfileImageLoader, and execute() starts the load.
		ImageView profileImageView = (ImageView) getView().findViewById(R.id.widget_profileimage_img);
		ProfileImageLoader loader = new ProfileImageLoader(getActivity(), profileImageView);
		loader.execute();    	
    }
	
	

	/**
	 * Called when the nickname field loses focus, and blank input is ignored. In profile mode a
	 * nickname equal to the stored one, ignoring case, clears any in-use error without a network
	 * call. Otherwise a NicknameCheckTask runs, but only when the network is available; offline,
	 * nothing happens.
	 */
	void checkNickname(String nickname)
	{
		
		
		if (StreamUtils.isBlank(nickname) == false) 
		{
			// Is this registration from the Profile screen?
			// If so, if the nick field hasn't changed, don't perform the check
			if (formType==FormLayoutType.PROFILE 
					&& UserDataHelper.getNickname(getActivity()).equalsIgnoreCase(nickname)) 
			{
				setNicknameInUse(false);
			}
			
			else 
			{
				
				if (HttpUtils.isNetworkAvailable(getActivity(), false)) 
				{
					NicknameCheckParams checkParams = new NicknameCheckParams(getActivity(), nickname);
					new NicknameCheckTask(checkParams).execute(checkParams);
				}
				
			}			
				
		}
		
	}
	
	
	/**
	 * Must run after the view lookups in onActivityCreated because it attaches listeners to those
	 * fields. Each listener keeps this fragment and reads its fields when it fires. The avatar row
	 * is looked up here by its own id, which is separate from avatarLayout.
	 */
	private void bindListeners() 
	{
		countyLayout.setOnClickListener(new LoginPromptClickListener(RegisterFragment.this));		
		countyLayout.setOnFocusChangeListener(new LoginPromptFocusListener(RegisterFragment.this));		
		
		RelativeLayout avatarRL = (RelativeLayout) getView().findViewById(R.id.fragment_editprofile_avatar);
		avatarRL.setOnClickListener(new AvatarClickListener3(RegisterFragment.this));
		
		submitButton.setOnClickListener(new SubmitClickListener(RegisterFragment.this));		
		nicknameInput.setOnFocusChangeListener(new NicknameFocusListener2(RegisterFragment.this));		
		nameHelpIcon.setOnClickListener(new NameHelpClickListener(RegisterFragment.this));		
		emailHelpIcon.setOnClickListener(new EmailHelpClickListener(RegisterFragment.this));		
		registrationHelpIcon.setOnClickListener(new RegistrationHelpClickListener(RegisterFragment.this));		
		nicknameHelpIcon.setOnClickListener(new NicknameHelpClickListener(RegisterFragment.this));		
		closeButton.setOnClickListener(new CloseClickListener2(RegisterFragment.this));		
	}
	
	
	/**
	 * Runs the checks again and shows each field's error text. All errors are hidden first, so
	 * errors from an earlier submit disappear once they are fixed. Later checks overwrite earlier
	 * ones on the same field.
	 */
	final void showValidationErrors() 
	{	
		nameError.setVisibility(View.GONE);
		emailError.setVisibility(View.GONE);
		registrationError.setVisibility(View.GONE);
		nicknameError.setVisibility(View.GONE);
		countyError.setVisibility(View.GONE);
		
		
		if (formType == FormLayoutType.DISCOUNT_REQUEST) 
		{
			if (StreamUtils.isBlank(nameInput.getText().toString())) 
			{
				// Name can't be empty
				nameError.setText(getString(R.string.fragment_signup_error_null_name));	
				nameError.setVisibility(View.VISIBLE);
			}

		}
		
		if (isValidEmail(emailInput.getText().toString()) == false) 
		{
			// Email address must be valid - handled seperately so we can check for emptyness below
			emailError.setText(getString(R.string.fragment_signup_error_invalid_email));	
			emailError.setVisibility(View.VISIBLE);
		}
		if (isCarRegLengthValid(registrationInput.getText()) == false) 
		{
			// Registration length must be valid
			registrationError.setText(getString(R.string.fragment_signup_error_invalid_car_reg));	
			registrationError.setVisibility(View.VISIBLE);
		}
		// This runs after the email-format check, so for a blank field the empty-field message
		// overwrites the invalid-address message set just above.
		if (StreamUtils.isBlank(emailInput.getText().toString())) 
		{
			// Field must be filled
			emailError.setText(getString(R.string.fragment_signup_error_null_email));	
			emailError.setVisibility(View.VISIBLE);
		}
		if (StreamUtils.isBlank(registrationInput.getText().toString())) 
		{
			// Field must be filled; this message replaces the length error above
			registrationError.setText(getString(R.string.fragment_signup_error_null_car_reg));	
			registrationError.setVisibility(View.VISIBLE);
		}
		
		// Any county text, or any nickname text on a non-discount form, triggers both checks.
		// Example: a county is chosen and the nickname is only spaces. The nickname counts as an
		// entry by length, then fails isBlank and shows its error.
		if ((formType != FormLayoutType.DISCOUNT_REQUEST && (nicknameInput.getText().length() > 0)) 
				|| (countyText.getText().length() > 0)) 
		{
			if (StreamUtils.isBlank(nicknameInput.getText().toString())) 
			{
				// if theres an entry to the nick or county field, that field can't then be empty
				nicknameError.setText(getString(R.string.fragment_signup_error_null_nickname));	
				nicknameError.setVisibility(View.VISIBLE);
			}
			if (StreamUtils.isBlank(countyText.getText().toString())) 
			{
				// if theres an entry to the nick or county field, that field can't then be empty
				countyError.setText(getString(R.string.fragment_signup_error_null_county));	
				countyError.setVisibility(View.VISIBLE);
			}
		}
	}

	

    @Override    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
                             Bundle savedInstanceState) 
    {
    	// This only inflates the layout; the views are looked up later in onActivityCreated.
    	View v = inflater.inflate(R.layout.fragment_register, container, false);
    	return v;           
    }

    
    
    @Override    
    public void onAttach(Activity activity) 
    {
    	
    	// If the host activity does not implement RegisterCallbacks, this fails at once with a
    	// ClassCastException, so listener is non-null after attaching.
    	super.onAttach(activity);
    	try {
    		listener = (RegisterCallbacks) activity;
    	}
    	catch (ClassCastException e) {
    		throw new ClassCastException(activity.toString() + " must implement IRegister");
    	}
    		
    	
    }
    
    
    
	@Override
	public void onUserLoaded(BadgeInfo user)
	
	{   
		// The profile form's fields come from the loaded BadgeInfo: email from getImageUrl,
		// registration from getIconUrl, nickname from getColour and county from getCategory.
		this.userDetails = user;
		
		emailInput.setText(userDetails.getImageUrl());
		registrationInput.setText(userDetails.getIconUrl());
		nicknameInput.setText(userDetails.getColour());		
		
		// This id is the same one bound to countyText in onActivityCreated, so it finds the same
		// county view.
		TextView county = (TextView) getView().findViewById(R.id.fragment_enter_league_add_county_txt);
		county.setText(userDetails.getCategory());
		
	}
    
    
    
    
   public void setNicknameInUse(boolean inUse) 
   {
	   // An in-use nickname disables submit until a later call passes false; checkNickname passes
	   // false for an unchanged profile nickname.
	   if (inUse) 
	   {
		   // Show error
			nicknameError.setVisibility(View.VISIBLE);
			nicknameError.setText(getString(R.string.fragment_signup_error_inuse_nickname));
			submitButton.setEnabled(false);
	   }
	   else 
	   {
		   // Hide error
		   nicknameError.setVisibility(View.GONE);
		   nicknameError.setText("");
		   submitButton.setEnabled(true);
	   }
   }
    
    
   
   public boolean isFormValid() 
   {
	   
	   // Starts as valid, and any failed rule below sets it to false; this method sets no error
	   // texts.
	   boolean isValid = true;	   
	   nameError.setVisibility(View.GONE);
	   emailError.setVisibility(View.GONE);
	   registrationError.setVisibility(View.GONE);
	   
	   // The in-use nickname error is recognised by comparing its text to the in-use message and
	   // stays visible; any other nickname error is hidden.
	   if (nicknameError.getText().toString().equalsIgnoreCase(getString(R.string.fragment_signup_error_inuse_nickname)) == false) {
		   nicknameError.setVisibility(View.GONE);		   
	   }
	   
	   countyError.setVisibility(View.GONE);
	   
	   // Signup and profile apply the same checks, and the discount form also requires a name. A
	   // null formType matches no branch, so these checks are skipped.
	   if (formType==FormLayoutType.SIGNUP) {
		   
		   if (isValidEmail(emailInput.getText().toString()) == false 
					|| isCarRegLengthValid(registrationInput.getText()) == false 
					|| StreamUtils.isBlank(emailInput.getText().toString()) 
					|| StreamUtils.isBlank(registrationInput.getText().toString())) 
			{
				// Invalid form details: don't submit this data
				isValid = false;				
			}
		   
	   }
	   
	   else if (formType==FormLayoutType.DISCOUNT_REQUEST) {
		   
		   if (isValidEmail(emailInput.getText().toString()) == false 
					|| isCarRegLengthValid(registrationInput.getText()) == false 
					|| StreamUtils.isBlank(nameInput.getText().toString()) 
					|| StreamUtils.isBlank(emailInput.getText().toString()) 
					|| StreamUtils.isBlank(registrationInput.getText().toString())) 
			{
				// Invalid form details: don't submit this data
				isValid = false;				
			}
		   
	   }
	   
	   else if (formType==FormLayoutType.PROFILE) {
		   
		   if (isValidEmail(emailInput.getText().toString()) == false 
					|| isCarRegLengthValid(registrationInput.getText()) == false 
					|| StreamUtils.isBlank(emailInput.getText().toString()) 
					|| StreamUtils.isBlank(registrationInput.getText().toString())) 
			{
				// Invalid form details: don't submit this data
				isValid = false;				
			}
		   
	   }
	   
		
		// Outside the discount form, nickname and county must be both filled or both empty.
		// Example: nickname "racer" with no county returns false, and so does a county with a
		// blank nickname.
		if (formType != FormLayoutType.DISCOUNT_REQUEST 
				&& ((nicknameInput.getText().length() > 0) 
				|| (countyText.getText().length() > 0)))  
		{
			// if theres an entry to the nick or county field, that field can't then be empty
			if (StreamUtils.isBlank(nicknameInput.getText().toString())) 
			{
				isValid = false;				
			}
			if (StreamUtils.isBlank(countyText.getText().toString())) 
			{
				isValid = false;				
			}
		}
		
		return isValid;
		
   }
    
    
    
    @Override
	public void onCountySelected(String county) 
	{    	
		// The chosen county is shown in the county row, and validation and submit read it from
		// this text.
		countyText.setText(county);	
	}
    
    


	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
			
		// Looked up here because getView() is set by this point. Every field must be assigned
		// before bindListeners and setupForm use it.
		nameInput = (WEditText) getView().findViewById(R.id.fragment_register_add_name);
		emailInput = (WEditText) getView().findViewById(R.id.fragment_register_add_email);
		registrationInput = (WEditText) getView().findViewById(R.id.fragment_register_add_registration);
		nicknameInput = (WEditText) getView().findViewById(R.id.fragment_register_add_nickname);
		countyLayout = (RelativeLayout) getView().findViewById(R.id.fragment_enter_league_add_county);
		countyText = (WTextView) getView().findViewById(R.id.fragment_enter_league_add_county_txt);
		submitButton = (WTextView) getView().findViewById(R.id.fragment_register_btn_submit);
		nameError = (WTextView) getView().findViewById(R.id.fragment_register_error_name);
		emailError = (WTextView) getView().findViewById(R.id.fragment_register_error_email);
		registrationError = (WTextView) getView().findViewById(R.id.fragment_register_error_carreg);
		nicknameError = (WTextView) getView().findViewById(R.id.fragment_register_error_nickname);
		countyError = (WTextView) getView().findViewById(R.id.fragment_register_error_county);
		headerText = (WTextView) getView().findViewById(R.id.fragment_register_header);
		subtitleText = (WTextView) getView().findViewById(R.id.fragment_register_subtitle);	
		enterIntroText = (WTextView) getView().findViewById(R.id.fragment_register_enter_intro);
		avatarLayout = getView().findViewById(R.id.fragment_register_avatar_layout);
		closeButton = getView().findViewById(R.id.fragment_register_close);
		
		nameHelpIcon = getView().findViewById(R.id.fragment_register_helpicon_name);
		emailHelpIcon = getView().findViewById(R.id.fragment_register_helpicon_email);
		registrationHelpIcon = getView().findViewById(R.id.fragment_register_helpicon_registration);
		nicknameHelpIcon = getView().findViewById(R.id.fragment_register_helpicon_nickname);
		
		
		// Listeners are bound first, then setupForm hides fields and, in profile mode, starts the
		// image and user loads.
		bindListeners();
		setupForm();	
		

	}
    
}
