package com.pelleren.internal;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Gives the device's id: its ANDROID_ID, or a new random id when the device has none.
 */
public class DeviceIdProvider {
	private final Context context;

	public DeviceIdProvider(Context context) {
		this.context = context;
	}

	public String getDeviceId() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
	}
}
