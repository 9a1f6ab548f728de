package com.talvaria.android.morethan;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talvaria.android.morethan.fragments.RecordingFragment;
import com.talvaria.android.morethan.interfaces.ActionHandler;
import com.talvaria.android.vulcan.journeys.RecordJourneyBinder;
import com.talvaria.android.vulcan.journeys.ServiceRecordJourney;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.wunelliutilities.ResultCallback;
import com.talvaria.android.wunelliutilities.TalvariaResultReceiver;

/**
 * The recording screen. It starts and binds ServiceRecordJourney, starts a journey unless one is
 * already recording, shows the fix and signal on RecordingFragment, and stops the journey on the
 * record button.
 */
public class ActivityRecord extends FragmentActivity implements ActionHandler, ServiceConnection,
		ResultCallback {

	private ServiceRecordJourney service;

	private TalvariaResultReceiver receiver;

	/** Metres; a fix better than this counts as a good signal, as the service counts it. */
	private float accuracyThreshold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default);
		if (savedInstanceState == null) {
			Fragment fragment = new RecordingFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_default_fragment_container, fragment).commit();
		}
		accuracyThreshold = SettingsStore.getLocationAccuracy(this);
		receiver = new TalvariaResultReceiver(new Handler());
		receiver.setListener(this);
		// Started as well as bound, so the journey goes on when this screen is left.
		Intent intent = new Intent(this, ServiceRecordJourney.class);
		startService(intent);
		bindService(intent, this, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		if (service != null) {
			service.setResultReceiver(null);
		}
		unbindService(this);
		super.onDestroy();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = ((RecordJourneyBinder) binder).getService();
		service.setResultReceiver(receiver);
		onPrimaryAction();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	/** Starts a journey unless one is recording already (an autostarted one, say). */
	@Override
	public void onPrimaryAction() {
		if (!ServiceRecordJourney.isRecording()) {
			service.startRecording(receiver, false);
		}
	}

	/** The record button: stops the journey and closes the screen. */
	@Override
	public void onSecondaryAction() {
		if (service != null) {
			service.stopRecording(false);
		}
		stopService(new Intent(this, ServiceRecordJourney.class));
		finish();
	}

	@Override
	public void onResult(int resultCode, Bundle resultData) {
		RecordingFragment fragment = (RecordingFragment) getSupportFragmentManager()
				.findFragmentById(R.id.activity_default_fragment_container);
		if (resultCode == ServiceRecordJourney.MSG_LOCATION_UPDATE) {
			Location location = resultData.getParcelable(ServiceRecordJourney.EXTRA_LOCATION);
			if (location.getAccuracy() < accuracyThreshold) {
				fragment.setGpsSignal(RecordingFragment.GPS_SIGNAL_GOOD);
			} else if (location.getAccuracy() < 2 * accuracyThreshold) {
				fragment.setGpsSignal(RecordingFragment.GPS_SIGNAL_MEDIUM);
			} else {
				fragment.setGpsSignal(RecordingFragment.GPS_SIGNAL_BAD);
			}
			fragment.setStatus(ServiceRecordJourney.hasFix() ? RecordingFragment.STATE_IN_PROGRESS
					: RecordingFragment.STATE_LOCATING);
		} else if (resultCode == ServiceRecordJourney.MSG_RECORDING_STOPPED) {
			finish();
		}
	}
}
