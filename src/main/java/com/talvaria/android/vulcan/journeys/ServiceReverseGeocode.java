/*
 * Fills in the start and end place names and postal codes of a stored journey by reverse geocoding
 * the positions of its first and last pulses. Callers enqueue with a bitmask of components.
 * processIntent decodes the bits, asks findCoordinates for the start or end pulse position, passes
 * it to geocodeLocation, and gathers the chosen address fields into one ContentValues that is
 * written to the journey row in a single update. geocodeLocation tries the platform Geocoder first
 * and, only when that throws IOException, makes an HTTP geocoding request parsed by GeocodeParser;
 * some failures send the receiver a null address.
 */
package com.talvaria.android.vulcan.journeys;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.android.gms.maps.model.LatLng;
import com.talvaria.android.vulcan.payload.GeocodeParser;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderJourneys;
import com.talvaria.android.vulcan.sqlite.ProviderPulses;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ServiceReverseGeocode extends AsyncServiceBase {

    // Service Identification
    private static final String TAG = ServiceReverseGeocode.class.getSimpleName();

    // Result Code
    public static final int RESULT_GEOCODE = 6100;

    // Intent Extras and Result Keys
    public static final String EXTRA_ADDRESS = "address";
    /**
     * The locale is put as a Serializable extra by enqueue and read back by processIntent with
     * getSerializableExtra.
     */
    public static final String EXTRA_LOCALE = "locale";
    public static final String EXTRA_LOCATION = "location";
    public static final String EXTRA_JOURNEY_ID = "journey_id";
    /**
     * Holds the OR-combined COMPONENT_ bit flags; a value of 0 makes processIntent do no work.
     */
    public static final String EXTRA_COMPONENTS = "components";

    // Constants
    public static final int COMPONENT_START_LOCALITY = 1; // Set to get start city/town
    /**
     * The flags are distinct bits meant to be OR-ed together; for example 1 | 8 = 9 asks for the
     * start locality and the end postcode only.
     */
    public static final int COMPONENT_START_POSTCODE = 2; // Set to get start zip
    public static final int COMPONENT_END_LOCALITY = 4; // Set to get end city/town
    public static final int COMPONENT_END_POSTCODE = 8; // Set to get end zip

    /**
     * Nothing is started when the context or locale is null; journey_id and components are not
     * checked here, so a components value of 0 still starts the service and processIntent returns
     * false for it.
     */
    public static void enqueue(Context ctx, ResultReceiver receiver, Locale locale, long journey_id, int components) {
        if (ctx != null && locale != null) {
            Intent enqueue = new Intent(ctx, ServiceReverseGeocode.class);
            enqueue.putExtra(EXTRA_RESULT_RECEIVER, receiver);
            enqueue.putExtra(EXTRA_LOCALE, locale);
            enqueue.putExtra(EXTRA_JOURNEY_ID, journey_id);
            enqueue.putExtra(EXTRA_COMPONENTS, components);
            ctx.startService(enqueue);
        }
    }

    public ServiceReverseGeocode() {
        super(TAG);
    }

    @Override
    protected boolean processIntent(ResultReceiver receiver, Intent intent) {
        Locale locale = (Locale) intent.getSerializableExtra(EXTRA_LOCALE);
        Long journey_id = intent.getExtras().getLong(EXTRA_JOURNEY_ID);
        int components = intent.getIntExtra(EXTRA_COMPONENTS, 0);
        // A components value of 0 means nothing was requested, so the method returns false without
        // querying or geocoding anything.
        if (components != 0) {
            // Each test matches one COMPONENT_ constant; with components 9, start_area and end_zip
            // are true, so the start and end are each geocoded once.
            boolean start_area  = (components & 1) != 0;
            boolean start_zip   = (components & 2) != 0;
            boolean end_area    = (components & 4) != 0;
            boolean end_zip     = (components & 8) != 0;

            // One ContentValues collects the fields from both endpoints, so the journey row gets
            // at most one update.
            ContentValues cv = new ContentValues();
            Address address;

            // If either of the start flags are set, retrieve the coordinates of the first pulse of the given journey and
            // use a geocoder to return the nearest address.
            if (start_area || start_zip) {
                // A single lookup per endpoint serves both the locality and the postcode; a null
                // position from findCoordinates makes geocodeLocation return null and skip this
                // block.
                LatLng start_lat_lng = findCoordinates(journey_id, true);
                address = geocodeLocation(locale, start_lat_lng, receiver);
                if (address != null) {
                    if (start_area) {
                        // Locality is preferred and the admin area is the fallback; when both are
                        // blank no start_locality key is added, so the stored value is left
                        // unchanged.
                        if (!StreamUtils.isBlank(address.getLocality())) cv.put("start_locality", address.getLocality());
                        else if (StreamUtils.isBlank(address.getLocality()) && !StreamUtils.isBlank(address.getAdminArea()))
                            cv.put("start_locality", address.getAdminArea());
                    }
                    // The postal code is put as returned, even when it is null.
                    if (start_zip) cv.put("start_point", address.getPostalCode());
                }
            }

            // If either of the end flags are set, retrieve the coordinates of the last pulse of the given journey and
            // use a geocoder to return the nearest address.
            if (end_area || end_zip) {
                // Same as the start case, but using the journey's last pulse.
                LatLng end_lat_lng = findCoordinates(journey_id, false);
                address = geocodeLocation(locale, end_lat_lng, receiver);
                if (address != null) {
                    if (end_area) {
                        if (!StreamUtils.isBlank(address.getLocality()))
                            cv.put("end_locality", address.getLocality());
                        else if (StreamUtils.isBlank(address.getLocality()) && !StreamUtils.isBlank(address.getAdminArea()))
                            cv.put("end_locality", address.getAdminArea());
                    }
                    if (end_zip) cv.put("end_point", address.getPostalCode());
                }
            }

            // The update is skipped when nothing was collected, for example when both lookups
            // found no address.
            if (cv.size() > 0) getContentResolver().update(Uri.parse(ProviderJourneys.GET_URI + "/" + journey_id), cv, null, null);
            // Returns true whenever any component was requested, even when no field was written.
            return true;
        } else return false;
    }

    /**
     * Reads the first row from the START_URI or END_URI pulse query for the journey and builds a
     * LatLng from its latitude and longitude; returns null when the cursor is null or empty.
     */
    private LatLng findCoordinates(long journey_id, boolean get_first_pulse) {
        LatLng coordinates = null;
        String[] projection = {"_id", "latitude", "longitude"};
        Cursor journey_cursor;
        if (get_first_pulse) {
            journey_cursor = getContentResolver().query(Uri.parse(ProviderPulses.START_URI + "/" + journey_id), projection, null, null, null);
        } else {
            journey_cursor = getContentResolver().query(Uri.parse(ProviderPulses.END_URI + "/" + journey_id), projection, null, null, null);
        }
        try {
            if (journey_cursor != null && journey_cursor.moveToFirst()) {
                double latitude = journey_cursor.getDouble(journey_cursor.getColumnIndex("latitude"));
                double longitude = journey_cursor.getDouble(journey_cursor.getColumnIndex("longitude"));
                coordinates = new LatLng(latitude, longitude);
            }
        } finally {
            // The cursor is closed in finally, so it is released even when a column read throws.
            if (journey_cursor != null) journey_cursor.close();
        }
        return coordinates;
    }

    /**
     * Returns the first address found for the coordinates, or null when the coordinates are null,
     * no address comes back, or both lookups fail.
     */
    private Address geocodeLocation(Locale locale, LatLng coordinates, ResultReceiver receiver) {
        Address address = null;
        if (coordinates != null) {
            List<Address> addresses = null;

            Geocoder primary = new Geocoder(this, locale);
            try {
                // Asks for at most one result, because only the first address is ever used.
                addresses = primary.getFromLocation(coordinates.latitude, coordinates.longitude, 1);
            } catch (IOException e) {

                // Prepare the request - Google Maps API geocoding endpoint.
                String request_url = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + coordinates.latitude + "," + coordinates.longitude + "&sensor=true";
                InputStream stream_result;
                boolean network_status = HttpUtils.isNetworkAvailable(this, SettingsStore.isUseWifiOnly(this));
                // When no allowed network is available, the receiver is not notified and the
                // address stays null.
                if (network_status) {

                    // Perform the request. If the request fails, send a failure message
                    StreamResult result = HttpUtils.get(this, request_url, false);
                    if (result != null && result.getError() == null) {

                        // If the response was successful, read the json result into a string.
                        if (result.getStatusCode() == 200) {
                            stream_result = result.getStream();
                            String response = StreamUtils.readString(this, stream_result, StreamUtils.defaultCharset);
                            if (!StreamUtils.isBlank(response)) {
                                JSONObject json = JsonUtils.parseObject(this, response);
                                if (json != null) addresses = GeocodeParser.parseGeocodeResults(this, json);
                            }
                        } else {
                            // A response other than 200 sends RESULT_GEOCODE with a null
                            // EXTRA_ADDRESS, so the caller learns that no address was found.
                            AppLogger.logErrorTagged(this, TAG, "Unable to Geocode Location");
                            e.printStackTrace();
                            Bundle failure_data = new Bundle();
                            failure_data.putParcelable(EXTRA_ADDRESS, null);
                            if (receiver != null) receiver.send(RESULT_GEOCODE, failure_data);
                        }
                    } else {
                        // Reached when the request returned null or carried an error; the receiver
                        // gets the same null-address result.
                        AppLogger.logErrorTagged(this, TAG, "Unable to Geocode Location");
                        e.printStackTrace();
                        Bundle failure_data = new Bundle();
                        failure_data.putParcelable(EXTRA_ADDRESS, null);
                        if (receiver != null) receiver.send(RESULT_GEOCODE, failure_data);
                    }
                }
            }
            // An empty list is treated like no result, so null is returned.
            if (addresses != null && !addresses.isEmpty()) address = addresses.get(0);
        }
        return address;
    }
}
