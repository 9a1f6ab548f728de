/*
 * Callback that receives NicknameCheckTask's integer result on the main thread.
 */
package com.talvaria.android.vulcan.friends;

public interface NicknameCheckListener {
	public void onNicknameChecked(Integer result);
}
