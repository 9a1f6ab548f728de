/*
 * Click handler that forwards a tap to the owning RegisterFragment's host callbacks, asking them
 * to change the avatar.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;

final class AvatarClickListener3 implements View.OnClickListener
{
	
	final RegisterFragment fragment;
	
	AvatarClickListener3(RegisterFragment f) 
	{
		this.fragment = f;
	}
	
	
	@Override
	public void onClick(View v) 
	{	
		fragment.listener.changeAvatar();		
	}
	
	
	
}
