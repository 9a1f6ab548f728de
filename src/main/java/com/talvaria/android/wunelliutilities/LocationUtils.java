package com.talvaria.android.wunelliutilities;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Settings;

import java.util.List;

/**
 * Wraps one LocationManager and is also its own LocationListener. Each fix it receives goes to the
 * ResultReceiver as LOCATION_RESULT_CODE, with the Location stored under LOCATION_KEY.
 */
public class LocationUtils implements LocationListener {
    // Declarations

    /***
     * PROVIDERS
     */
    public static final int PASSIVE = 1;
    /**
     * The provider values are separate powers of two, but requestUpdates takes exactly one of
     * them. A combination such as NETWORK | GPS (6) is rejected.
     */
    public static final int NETWORK = 2;
    public static final int GPS = 4;

    /***
     * LOCATION UPDATE RESULT RESULT/ERROR CODES
     */
    public static final int PROVIDER_DISABLED = 8;
    /**
     * PROVIDER_DISABLED comes with the provider name under PROVIDER_NAME_KEY. UNKNOWN_PROVIDER
     * comes with no data bundle.
     */
    public static final int UNKNOWN_PROVIDER = 16;

    /***
     * INTENT RESULT EXTRA KEYS
     */
    public static final String RESULT_CODE_KEY = "result_code";
    public static final String PROVIDER_NAME_KEY = "provider_name";
    public static final String LOCATION_KEY = "location";

    /***
     * STATIC CONSTANTS USED TO TRANSFER DATA
     */
    public static final int LOCATION_RESULT_CODE = 24576;

    /**
     * The radius is in miles and is converted to metres with a whole-number factor. So one mile of
     * arc comes back as exactly 1609 m.
     */
    private static double earthRadiusMiles = 3958.75;
    private static int metersPerMile = 1609;

    /**
     * Never null after construction. resultReceiver may be null, and then every result is dropped
     * by sendResult.
     */
    private LocationManager locationManager;
    private ResultReceiver resultReceiver;

    // Constructors
    public LocationUtils(LocationManager locationManager, ResultReceiver resultReceiver) {
        // Check for Null
        if (locationManager == null) {
            throw new IllegalArgumentException("Null LocationManager passed to Location Utilities");
        }

        // Initialise
        this.locationManager = locationManager;
        this.resultReceiver = resultReceiver;
    }

    // Methods
    public static double haversineDistance(double initialLatitude, double initialLongitude, double finalLatitude, double finalLongitude) {
        // Calculate Values for formula
        double dLat = Math.toRadians(finalLatitude - initialLatitude);
        // The longitude difference is not normalised. It does not need to be, because only sin² of
        // half of it is used, so 179 to -179 gives the same result as a 2-degree gap.
        double dLng = Math.toRadians(finalLongitude - initialLongitude);

        // Calculate according to formula
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(initialLatitude)) * Math.cos(Math.toRadians(finalLatitude)) *
                        Math.sin(dLng / 2) * Math.sin(dLng / 2);

        // c is the central angle in radians. For 1 degree of latitude along a meridian, c =
        // 0.017453, which gives 69.09 miles and about 111,170 m.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        // Return Result in metres
        return (earthRadiusMiles * c) * metersPerMile;
    }

    /**
     * Both headings must be within 0 to 360 inclusive. The result is the smallest unsigned turn,
     * from 0 to 180. For example, 0 to 360 gives 0.
     */
    public static float angleDifference(float initialHeading, float finalHeading) {
        // Check heading values
        if (initialHeading > 360 || initialHeading < 0) {
            throw new IllegalArgumentException("Invalid Initial Heading Value");
        } else if (finalHeading > 360 || finalHeading < 0) {
            throw new IllegalArgumentException("Invalid Final Heading Value");
        }

        // Creates an easier reference to the difference in the values
        float difference = finalHeading - initialHeading;

        // If absolute difference is 180 degrees, then the default to choose is positive
        if (Math.abs(difference) <= 180) {
            // If the gap is 180 or less, the raw difference already is the shorter turn in either
            // sign. Only its size is returned below.
            if (Math.abs(difference) != 180) {
                difference = finalHeading - initialHeading; // Can be positive or negative
            }
        }
        // Otherwise, if the smallest difference is larger than 180, then it will be
        // shorter in the opposite direction
        else {
            if (finalHeading > initialHeading) {
                // For example, 10 to 350 gives 340 - 360 = -20, which is returned as 20.
                difference = finalHeading - initialHeading - 360; // difference will be forwards and negative
            } else {
                // For example, 350 to 10 gives 360 - 340 = 20.
                difference = 360 + (finalHeading - initialHeading); // difference taken the other way round
            }
        }

        // Set all values to positive
        return Math.abs(difference);
    }

    /**
     * Same rules and results as the float version. The inputs are bounded, so the int arithmetic
     * cannot overflow.
     */
    public static int angleDifference(int initialHeading, int finalHeading) {
        // Check heading values
        if (initialHeading > 360 || initialHeading < 0) {
            throw new IllegalArgumentException("Invalid Initial Heading Value");
        }
        else if (finalHeading > 360 || finalHeading < 0) {
            throw new IllegalArgumentException("Invalid Final Heading Value");
        }

        // Creates an easier reference to the difference in the values
        int difference = finalHeading - initialHeading;

        // If absolute difference is 180 degrees, then the default to choose is positive
        if (Math.abs(difference) <= 180) {
            if (Math.abs(difference) != 180) {
                difference = finalHeading - initialHeading; // Can be positive or negative
            }
        }
        // Otherwise, if the smallest difference is larger than 180, then it will be
        // shorter in the opposite direction
        else {
            if (finalHeading > initialHeading) {
                difference = finalHeading - initialHeading - 360; // difference will be forwards and negative
            }
            else {
                difference = 360 + (finalHeading - initialHeading); // difference taken the other way round
            }
        }

        // Set all values to positive
        return Math.abs(difference);
    }

    /***
     * Sends a result code and its data to the ResultReceiver, if one was given.
     */

    private void sendResult(int resultCode, Bundle resultData) {
        // Check whether resultReceiver defined
        if (resultReceiver != null) {
            resultReceiver.send(resultCode, resultData);
        }
    }

    public static boolean isMockLocationEnabled(Context context) {
        // True only when the setting is exactly "1". A missing setting reads as null and gives
        // false.
        return "1".equals(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION));
    }

    public static boolean isGpsEnabled(Context context) {
        // Uses its own LocationManager from the context, not the one held by an instance.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * validThresholdTime is compared with Location.getTime(), so it is an absolute timestamp, not
     * an age. Returns null if no provider has a last known fix.
     */
    public Location getBestLastKnownLocation(long validThresholdTime) {
        // Check validThresholdTime is positive
        if (validThresholdTime < 0) {
            throw new IllegalArgumentException("Negative value used to indicate time in milliseconds");
        }

        Location bestLocationResult = null;
        long providerTimeValue = Long.MIN_VALUE;
        // MAX_VALUE here means that no fix newer than the threshold has been chosen yet.
        float providerAccuracyMetres = Float.MAX_VALUE;

        // Iterate through providers
        List<String> allProviders = locationManager.getAllProviders();
        // Covers every provider, whether or not it is enabled.
        for (String currentProvider : allProviders) {
            // Get last known location
            Location currentLocationResult = locationManager.getLastKnownLocation(currentProvider);

            // Check value exists
            if (currentLocationResult != null) {
                // Get Current Accuracy and Time
                float currentAccuracyMetres = currentLocationResult.getAccuracy();
                long currentTime = currentLocationResult.getTime();

                // Check if within time and has greater accuracy
                if (currentTime > validThresholdTime && currentAccuracyMetres < providerAccuracyMetres) {
                    // Update values
                    providerAccuracyMetres = currentAccuracyMetres;
                    // The fix must be strictly newer than the threshold and strictly more
                    // accurate. On equal accuracy, the earlier provider in the list is kept.
                    providerTimeValue = currentTime;
                    bestLocationResult = currentLocationResult;
                }

                // Check if resulting time is more recent, and that the accuracy was never within
                // valid threshold - so is probably worst current result
                else if (currentTime < validThresholdTime && providerAccuracyMetres == Float.MAX_VALUE &&
                        currentTime > providerTimeValue) {
                    // Update values
                    providerTimeValue = currentTime;
                    // This fallback only applies while no newer fix has been chosen, and it keeps
                    // the latest older fix. Any later newer fix replaces it. A fix timed exactly
                    // at the threshold matches neither branch.
                    bestLocationResult = currentLocationResult;
                }
            }
        }

        // Return Result of Search
        return bestLocationResult;
    }

    public void stopUpdates() {
        // Removes only registrations made with this object as the listener. Other listeners passed
        // to requestSingleUpdate keep their requests.
        locationManager.removeUpdates(this);
    }

    /**
     * A zero minimum time or distance is allowed. A disabled provider is reported to the receiver
     * and no request is made.
     */
    public void requestUpdates(int provider, long timeMillisecondsMinimum, float distanceMetresMinmum) {
        // Null value to be set based on provider selection
        String providerRequested = null;

        // Perform validation
        if (provider == PASSIVE || provider == NETWORK || provider == GPS) {
            // No action required
        }
        else {
            throw new IllegalArgumentException("Unknown Provider Level Requested");
        }

        // Check for Values less than 0
        if (timeMillisecondsMinimum < 0) {
            throw new IllegalArgumentException("Negative value given for time in milliseconds");
        }
        else if (distanceMetresMinmum < 0) {
            throw new IllegalArgumentException("Negative value given for distance in metres");
        }

        switch (provider) {
            case PASSIVE:
                providerRequested = LocationManager.PASSIVE_PROVIDER;
                break;
            case NETWORK:
                providerRequested = LocationManager.NETWORK_PROVIDER;
                break;
            case GPS:
                providerRequested = LocationManager.GPS_PROVIDER;
                break;
        }

        // Set Provider Requested
        if (providerRequested != null) {
            // Check if provider is enabled and request updates
            if (!locationManager.isProviderEnabled(providerRequested)) {
                // Cache the provider name
                Bundle bundleData = new Bundle();
                // The name tells the receiver which provider was disabled.
                bundleData.putString(PROVIDER_NAME_KEY, providerRequested);

                // Forward Result
                sendResult(PROVIDER_DISABLED, bundleData);
            }
            else {
                // Fixes arrive on the calling thread's Looper, so that thread must have one.
                locationManager.requestLocationUpdates(providerRequested, timeMillisecondsMinimum,
                        distanceMetresMinmum, this);
            }
        }

        // Otherwise, forward an unknown provider result
        else {
            // Sent with a null data bundle.
            sendResult(UNKNOWN_PROVIDER, null);
        }
    }

    /***
     *
     * @param provider
     * @param resultReceiver
     * @return Returns TRUE is the query returned was accepted; FALSE otherwise
     */
    public boolean requestSingleUpdate(int provider, LocationListener resultReceiver) {
        // Fall back to this listener if none given
        if (resultReceiver == null) {
            // The parameter hides the field of the same name. With no listener given, the fix is
            // forwarded through onLocationChanged to the ResultReceiver field.
            resultReceiver = this;
        }

        // Declare provider variable
        String providerRequested = null;

        // Null value to be set based on provider selection
        switch (provider) {
            case PASSIVE:
                providerRequested = LocationManager.PASSIVE_PROVIDER;
                break;
            case NETWORK:
                providerRequested = LocationManager.NETWORK_PROVIDER;
                break;
            case GPS:
                providerRequested = LocationManager.GPS_PROVIDER;
                break;
        }

        // Set Provider Requested
        if (providerRequested != null) {
            // Check if provider is enabled and request updates
            if (locationManager.isProviderEnabled(providerRequested)) {
                // Provider requested is enabled, so request update and return success
                locationManager.requestSingleUpdate(providerRequested, resultReceiver, null);
                // True only means the request was registered, and the fix arrives later. A null
                // Looper uses the calling thread's Looper. Unknown or disabled providers return
                // false without sending anything to the receiver.
                return true;
            }
            else {
                // return false
                return false;
            }
        }

        // Otherwise, cant't locate a result
        else {
            // Return false
            return false;
        }
    }

    /***
     * LOCATION LISTENER IMPLEMENTATION
     */
    @Override
    public void onLocationChanged(Location location) {
        // Initialise bundle to pass data
        if (resultReceiver != null) {
            Bundle bundleData = new Bundle();
            // Location is Parcelable, so it can be carried in the Bundle.
            bundleData.putParcelable(LOCATION_KEY, location);

            // Forward result
            sendResult(LOCATION_RESULT_CODE, bundleData);
        }
    }

    /**
     * Status and provider events are not forwarded to the receiver.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // No Implementation
    }

    @Override
    public void onProviderEnabled(String provider) {
        // No Implementation
    }

    @Override
    public void onProviderDisabled(String provider) {
        // No Implementation
    }
}
