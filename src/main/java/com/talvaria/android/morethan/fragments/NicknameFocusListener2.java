/*
 * Focus handler that passes the nickname field's current text to RegisterFragment.checkNickname
 * when the field loses focus, so the check runs once editing ends.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

final class NicknameFocusListener2 implements View.OnFocusChangeListener
{
	
	final RegisterFragment fragment;
	
	NicknameFocusListener2(RegisterFragment f) 
	{
		this.fragment = f;
	}
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		
		if (!hasFocus) {
			
			fragment.checkNickname(fragment.nicknameInput.getText().toString());
		}
		
	}
	
	
	
}
