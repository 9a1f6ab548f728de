/*
 * Declares a single callback that passes one long id to its implementer.
 */
package com.talvaria.android.morethan.fragments;

public interface IdListener
{

	public void onIdReceived(long pId);
	
}
