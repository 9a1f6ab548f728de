/*
 * Settings screen with four switch rows (autostart, wifi autostart, mobile data, wifi only), each
 * backed by a boolean field and a SettingsStore value. onActivityCreated loads the fields from
 * SettingsStore, then bindListeners copies them onto the switches and attaches a click listener
 * per row and a checked listener per switch. Both listener kinds call the same setter, which saves
 * the value, updates the field and calls updateSwitches to push every field back onto the views.
 * The autostart setters also start or stop ServiceAutostart.
 */
package com.talvaria.android.morethan.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.talvaria.android.morethan.R;
import com.talvaria.android.vulcan.autostart.ServiceAutostart;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.wunelliui.widgets.WTextView;

public class SettingsFragment extends Fragment {
	/**
	 * Package-visible so the row click listeners can toggle from the current value; each mirrors
	 * one stored setting.
	 */
	boolean autostartEnabled;
	boolean autostartWifiEnabled;
	boolean mobileDataEnabled;
	boolean wifiEnabled;

	int sdkVersion = Build.VERSION.SDK_INT;

	private void bindListeners() {

		// Runs before any checked listener is attached, so setting the initial states calls no
		// setter.
		this.updateSwitches();

		this.getView().findViewById(R.id.fragment_settings_close)
				.setOnClickListener(new SettingsCloseListener(this));

		// Row and switch end in the same setter. A row tap changes the switch's state, which fires
		// its checked listener, so the setter runs twice for one tap; a switch tap runs it once,
		// as the follow-up setChecked with the same value fires nothing.
		this.getView().findViewById(R.id.fragment_settings_layout_autostart)
				.setOnClickListener(new AutostartClickListener(this));

		((CompoundButton) this.getView()
				.findViewById(R.id.snippet_autostart))
				.setOnCheckedChangeListener(new AutostartCheckedListener(this));

		this.getView().findViewById(R.id.fragment_settings_layout_autostart_wifi)
				.setOnClickListener(new AutostartWifiClickListener(this));

		((CompoundButton) this.getView()
				.findViewById(R.id.snippet_autostart_wifi))
				.setOnCheckedChangeListener(new AutostartWifiCheckedListener(this));

		this.getView().findViewById(R.id.fragment_settings_layout_mobile)
				.setOnClickListener(new MobileDataClickListener(this));

		((CompoundButton) this.getView()
				.findViewById(R.id.snippet_mobile_data))
				.setOnCheckedChangeListener(new MobileDataCheckedListener(this));

		this.getView().findViewById(R.id.fragment_settings_layout_wifi)
				.setOnClickListener(new WifiClickListener(this));

		((CompoundButton) this.getView()
				.findViewById(R.id.snippet_wifi))
				.setOnCheckedChangeListener(new WifiCheckedListener(this));

	}

	@SuppressLint("NewApi")
	private void setBackground(View view, Drawable drawable) {
		if (this.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	void setAutostart(boolean enabled) {
		// Turning off also clears bluetooth autostart and stops the service; turning on stores
		// use-activity and starts the service, leaving bluetooth autostart as it was.
		if (!(enabled)) {
			SettingsStore.setUseActivity(
					this.getActivity(), false);

			SettingsStore.setUseBluetoothAutostart(getActivity(),
					false);

			this.getActivity().stopService(
					new Intent(this.getActivity(),
							ServiceAutostart.class)
					);

			this.autostartEnabled = false;
		} else {

			SettingsStore.setUseActivity(
					this.getActivity(), enabled);
			this.getActivity().startService(
					new Intent(this.getActivity(), ServiceAutostart.class)
					);

			this.autostartEnabled = true;
		}

		this.updateSwitches();
	}

	/**
	 * Pushes every field onto its switch and restyles the wifi-autostart row from
	 * autostartEnabled. setChecked notifies listeners only on an actual change, which stops
	 * setter-to-switch round trips from looping.
	 */
	private void updateSwitches() {
		CompoundButton autostartSwitch = ((CompoundButton) this.getView()
				.findViewById(R.id.snippet_autostart));
		autostartSwitch.setChecked(this.autostartEnabled);

		CompoundButton autostartWifiSwitch = (CompoundButton) this.getView()
				.findViewById(R.id.snippet_autostart_wifi);
		autostartWifiSwitch.setChecked(this.autostartWifiEnabled);

		this.updateAutostartWifiStyle(this.autostartEnabled);

		CompoundButton mobileDataSwitch = (CompoundButton) this.getView()
				.findViewById(R.id.snippet_mobile_data);
		mobileDataSwitch.setChecked(this.mobileDataEnabled);

		CompoundButton wifiSwitch = (CompoundButton) this.getView()
				.findViewById(R.id.snippet_wifi);
		wifiSwitch.setChecked(this.wifiEnabled);
	}

	/**
	 * Stores the value as the disable-autostart-on-wifi setting and starts ServiceAutostart on
	 * every call, whatever autostartEnabled holds.
	 */
	void setAutostartWifi(boolean enabled) {
		this.autostartWifiEnabled = enabled;
		SettingsStore.setDisableAutostartOnWifi(
				this.getActivity(), enabled);

		this.getActivity().startService(
				new Intent(this.getActivity(),
						ServiceAutostart.class)
						);

		this.updateSwitches();
	}

	void setMobileData(boolean enabled) {
		SettingsStore.setUseMobileData(this.getActivity(),
				enabled);
		this.mobileDataEnabled = enabled;

		this.updateSwitches();
	}

	void setWifi(boolean enabled) {
		SettingsStore.setUseWifiOnly(this.getActivity(),
				enabled);

		this.wifiEnabled = enabled;

		this.updateSwitches();
	}

	/**
	 * With autostart off the wifi-autostart text and icon are greyed and its switch disabled; with
	 * it on the text turns brand green, the switch is enabled and the icon tint is removed.
	 */
	private void updateAutostartWifiStyle(boolean enabled) {
		if (!(enabled)) {
			WTextView wtextView = (WTextView) this.getView().findViewById(
					R.id.fragment_settings_txt_autostart_wifi);
			wtextView.setTextColor(this.getResources().getColor(
					R.color.primary_greyed));

			this.getView().findViewById(R.id.snippet_autostart_wifi)
					.setEnabled(false);

			ImageView imageView = (ImageView) this.getView().findViewById(
					R.id.fragment_settings_btn_autostart_wifi);
			imageView.getDrawable().setColorFilter(
					this.getResources().getColor(R.color.primary_greyed),
					PorterDuff.Mode.SRC_ATOP);
		} else {
			WTextView wtextView = (WTextView) this.getView().findViewById(
					R.id.fragment_settings_txt_autostart_wifi);
			wtextView
					.setTextColor(this.getResources().getColor(
							R.color.brand_green));

			this.getView().findViewById(R.id.snippet_autostart_wifi)
					.setEnabled(true);

			ImageView imageView = (ImageView) this.getView().findViewById(
					R.id.fragment_settings_btn_autostart_wifi);
			imageView.getDrawable().clearColorFilter();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_settings,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Fields are loaded before bindListeners, whose first step copies them onto the switches.
		this.autostartEnabled = SettingsStore
				.isUseActivity(this.getActivity());

		this.mobileDataEnabled = SettingsStore
				.isUseMobileData(this.getActivity());

		this.wifiEnabled = SettingsStore
				.isUseWifiOnly(this.getActivity());

		this.autostartWifiEnabled = SettingsStore
				.isDisableAutostartOnWifi(this.getActivity());

		// Bluetooth autostart is switched off each time this screen's activity is created.
		SettingsStore.setUseBluetoothAutostart(
				this.getActivity(), false);

		this.bindListeners();

		WTextView t = (WTextView) this.getView().findViewById(
				R.id.fragment_settings_txt_version);

		// Version text comes from the fragment_settings_version format string filled with the
		// stored version code.
		t.setText(this.getResources().getString(
				R.string.fragment_settings_version,
				SettingsStore.getVersionCode(this.getActivity())));
	}
}
