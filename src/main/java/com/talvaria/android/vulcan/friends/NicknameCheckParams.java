/*
 * Carries the Context and nickname into NicknameCheckTask; the Context must also implement
 * NicknameCheckListener, because the task casts it to that type.
 */
package com.talvaria.android.vulcan.friends;

import android.content.Context;

public class NicknameCheckParams {

	private Context context;
	private String nickname;

	public NicknameCheckParams(Context context, String nickname) {
		this.context = context;
		this.nickname = nickname;
	}

	public Context getContext() {
		return context;
	}

	public String getNickname() {
		return nickname;
	}
}
