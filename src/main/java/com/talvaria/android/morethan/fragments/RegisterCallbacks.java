/*
 * Callbacks that the activity hosting RegisterFragment must implement: submitting the form's field
 * values and changing the avatar.
 */
package com.talvaria.android.morethan.fragments;

import com.talvaria.android.morethan.FormLayoutType;

public interface RegisterCallbacks 
{
	
	void submitForm(FormLayoutType type, String name, String email, String carReg, String nick, String county);
	void changeAvatar();

	
}
