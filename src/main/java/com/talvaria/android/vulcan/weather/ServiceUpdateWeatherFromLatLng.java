package com.talvaria.android.vulcan.weather;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.talvaria.android.vulcan.payload.WeatherSaver;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import org.json.JSONObject;

/**
 * Fetches weather for one point and hands the JSON to WeatherSaver. A caller learns of success
 * only through RESULT_SUCCESS.
 */
public class ServiceUpdateWeatherFromLatLng extends AsyncServiceBase
{
	private static  final String TAG = ServiceUpdateWeatherFromLatLng.class.getSimpleName ();
	
	// + + + P U B L I C   M E M B E R S   + + + 
	
	public  static final String LATITUDE_EXTRA  = "latitude";
	public  static final String LONGITUDE_EXTRA = "longitude";
	
	// + + + P R I V A T E   M E M B E R S   + + +
	
	/**
	 * The weather feed used while the weather_url setting is blank.
	 */
	public  static final String WEATHER_URL     = "http://www.worldweatheronline.com/feed/premium-weather-v2.ashx?key=YOUR_API_KEY&feedkey=YOUR_FEED_KEY&format=json&q=";
	/**
	 * Result code sent to the receiver only after a save succeeds. This class sends no code on
	 * failure.
	 */
	private static final int    RESULT_SUCCESS  = 217088;
	
	// + + +	M E T H O D S      + + +

	public ServiceUpdateWeatherFromLatLng()
	{
		super ( TAG );
	}

	/**
	 * Packs the point as double extras under the keys that processIntent reads back with
	 * getDouble.
	 */
	public static void startWeatherUpdate ( Context context, double latitude, double longitude )
	{
		Intent t_intent = new Intent ( context, ServiceUpdateWeatherFromLatLng.class );

		// Add the lat /lng to the intent
		t_intent.putExtra(LATITUDE_EXTRA, latitude);
		t_intent.putExtra(LONGITUDE_EXTRA, longitude);

		context.startService ( t_intent );
	}

	/**
	 * Network check, fetch, read, parse and save run in that order. Each step runs only if the one
	 * before it succeeded, and the fetch must give no error and status 200.
	 */
	@Override protected boolean processIntent ( ResultReceiver receiver, Intent intent )
	{
		// Stays false on every failure path: no network, failed fetch, null text, unparsable JSON
		// or failed save.
		boolean l_success = false;
		StreamResult streamResult = null;
		JSONObject jsonObject = null;

		// Get the lat/ lng from intent
		final double latitude = intent.getExtras().getDouble(LATITUDE_EXTRA);
		// The query is "lat,lng", so 51.5 and -0.12 give q=51.5,-0.12. getDouble returns 0.0 for
		// an absent key.
		final double longitude = intent.getExtras().getDouble(LONGITUDE_EXTRA);

		// Build the URL from the raw values
		final String url = SettingsStore.getWeatherUrl(this) + (Double.toString(latitude) + "," + Double.toString(longitude));

		// is the network available?
		if (HttpUtils.isNetworkAvailable(this, SettingsStore.isUseWifiOnly(this)) == true)
		{
			// get result from the URL
			streamResult = HttpUtils.get(this, url, false);

			// did we get one?
			if (streamResult != null &&
					streamResult.getError () == null &&
					streamResult.getStatusCode () == 200)
			{
				// get the contents from the stream
				final String responseText = StreamUtils.readString(this, streamResult.getStream(), StreamUtils.defaultCharset);
				if (responseText != null)
				{
					// turn it into JSON
					jsonObject = JsonUtils.parseObject(this, responseText);
					if (jsonObject != null)
					{
						l_success = WeatherSaver.saveWeather(this, jsonObject);
						// Nothing is sent to the receiver unless the save succeeded.
						if (l_success)
							sendResult (receiver, RESULT_SUCCESS, null);
					}
				}
			}
		}

		return ( l_success );
	}
}
