package com.talvaria.android.wunelliutilities;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

public class AudioRouteUtils {
    // Declarations

    public static final int UNKNOWN = -1;
    public static final int EARPIECE = 0;
    public static final int SPEAKER = 1;
    public static final int WIRED_HEADSET = 2;
    public static final int WIRED_HEADSET_MIC = 3;
    public static final int BLUETOOTH = 4;

    // Constructors - No Public Constructor

    // Methods

    /**
     * Returns the route the audio is currently played through
     */
    @SuppressLint("InlinedApi")
    public static int getAudioRoute(Context context) {
        // Check whether bluetooth is on or off
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Get Default Bluetooth Adapter
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // If an adapter exists and a headset is connected, then return bluetooth
            if (bluetoothAdapter != null && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                // The checks run in priority order: Bluetooth headset profile, then SCO, then
                // wired headset, then speakerphone, and finally earpiece.
                return BLUETOOTH;
            }
        }

        // Create AudioManager instance
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Check if bluetooth SCO is on
        if (audioManager != null && audioManager.isBluetoothScoOn()) {
            return BLUETOOTH;
        }

        // Otherwise check audio route here
        // Check whether headset plugged in and route audio accordingly
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        // A null receiver returns the last sticky ACTION_HEADSET_PLUG broadcast without
        // registering anything. The result is null if that broadcast was never sent.
        if (intent != null) {
            if (intent.getExtras() != null) {
                int state = intent.getExtras().getInt("state");
                int microphone = intent.getExtras().getInt("microphone");
                // state 1 means plugged in, and microphone 1 means the headset has a mic. Missing
                // extras read as 0.
                if (state == 1) {
                    return (microphone == 1) ? WIRED_HEADSET_MIC : WIRED_HEADSET;
                }
            }
        }

        // By default, use speaker or earpiece
        int result = EARPIECE;
        // The speakerphone check comes last, so any headset route takes priority over it.
        if (audioManager != null && audioManager.isSpeakerphoneOn()) {
            result = SPEAKER;
        }
        return result;
    }
}
