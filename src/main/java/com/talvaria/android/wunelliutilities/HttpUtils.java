package com.talvaria.android.wunelliutilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * This class provides utility functions related to HTTP network requests
 * This one uses Apache HTTP libraries which are depreciated by Google,
 * but still work
 */
public class HttpUtils {
	//Utils Class
	private final static String logTag = HttpUtils.class.getSimpleName();
	
	//Constants
	private static final int timeout = 1000*30*3;
	/**
	 * Both timeouts are 1000*30*3 = 90000 ms, or 90 seconds. The first limits how long opening the
	 * connection may take, and socketTimeout limits each wait for incoming data.
	 */
	private static final int socketTimeout = 1000*30*3;
	/**
	 * 1024*96 = 98304 bytes.
	 */
	public final static int bufferSize = 1024*96;
	/**
	 * This is the charset for the JSON and gzip payloads in post and for form values. readStream
	 * names UTF-8 on its own.
	 */
	public final static String encoding = "UTF-8";
	
    //A form POST request using an HTTP client. Encoding errors are reported in the result
    public static StreamResult getWithParams(Context context, String url, HashMap<String, String> otherParams, boolean acceptCompression) {
    	//Check arguments
    	if(url == null)
    		throw new IllegalArgumentException();
    	else if(otherParams == null)
    		throw new IllegalArgumentException();
    	
    	//Initialize
    	StreamResult result = new StreamResult();
    	
    	//Make the request
    	try {
			// Only building the form entity can throw here. execute2 never throws for request
			// failures and reports them inside the result instead.
			HttpPost httppost = buildFormPost(url, otherParams);
			result = execute2(context, httppost, acceptCompression);
		} catch (UnsupportedEncodingException e) {
			AppLogger.logErrorTagged(context, logTag, "Argument Encoding Exception on HTTP Request " + e.toString());
			result.setError(e);
		}
    	
    	//Return the request result
    	return result;
    }
    
    //A basic HTTP GET request
    public static StreamResult get(Context context, String url, boolean acceptCompression) {
    	if(url == null)
        	throw new IllegalArgumentException();
    	
    	HttpGet httpget = new HttpGet(url);
    	return execute2(context, httpget, acceptCompression);
    }
    
    //Basic HTTP POST to a supplied url. Gzip flag set if the payload should be gzipped or not prior to sending
    //The authenticator is optional, and allows for a specified username and password for a basic HTTP Auth header
    //The payload to be sent
    public static StreamResult post(Context context, String url, boolean gzip, boolean acceptCompression, HTTPAuthenticator authenticator, String payload) {
    	//Init
    	if(StreamUtils.isBlank(url))
        	throw new IllegalArgumentException("Null or White Space URL");
    	HttpPost httppost = new HttpPost(url);
    	StreamResult result = new StreamResult();
    	
    	//GZIP or raw
    	if(gzip) {
    		httppost.addHeader("Content-Type", "raw");
    		byte[] gzipped = StreamUtils.gzip(context, payload, encoding);
    		ByteArrayEntity bEnt = new ByteArrayEntity(gzipped);
    		httppost.setEntity(bEnt);
    	} else {
    		httppost.addHeader("Content-Type", "application/json");
    		try {
				StringEntity sEnt = new StringEntity(payload, encoding);
	    		httppost.setEntity(sEnt);	
			} catch (UnsupportedEncodingException e) {
				AppLogger.logErrorTagged(context, logTag, "Argument Encoding Exception on HTTP Request " + e.toString());
				result.setError(e);
			} 
    	}
    	
    	//Auth Header
    	if(authenticator != null) {
    		// The credentials become bytes in the platform default charset. NO_WRAP keeps the
    		// Base64 text on one line, so it stays a single header value.
    		String header = authenticator.getUsername() + ":" + authenticator.getPassword();
    		byte[] encodedBytes = header.getBytes();
    		String authString = "Basic " + android.util.Base64.encodeToString(encodedBytes, android.util.Base64.NO_WRAP);
    		httppost.addHeader("Authorization", authString);
    	}
    	
    	//Submit the request
    	return execute2(context, httppost, acceptCompression);
    }
    
  //Execute an http request and translate the results into a StreamResult object, so that the consumer of this method will have both the stream and status code of the http request
    private static StreamResult execute2(Context context, HttpUriRequest request, boolean acceptCompression) {
    	//Check
    	if(request == null)
    		throw new IllegalArgumentException();
    	
    	//Create the result object
    	StreamResult result = new StreamResult();
    	
    	// Every failure below is caught and stored in the result. Callers must check the error
    	// before using the stream or status code.
    	try {
    		//Inject a special header announcing that we accept compressed responses
    		if(acceptCompression)
    			request.addHeader("Accept-Encoding", "gzip");
    		
    		//Add Timeouts by creating our own client here
    		DefaultHttpClient client = getClient();
    		
    		//Execute
    		HttpResponse response = client.execute(request);
	    	// The body stream is handed back without decoding, so when gzip was accepted it may
	    	// still be compressed. The caller owns this stream and must close it, for example
	    	// through readStream.
	    	HttpEntity entity = response.getEntity();
	    	result.setStream(entity.getContent());
	    	result.setStatusCode(response.getStatusLine().getStatusCode());
	    	// Callers read the body only on 200, so any other body is consumed here to free the
	    	// shared client's connection.
	    	if(result.getStatusCode() != HttpURLConnection.HTTP_OK)
	    		entity.consumeContent();
    	} catch (ConnectTimeoutException e) {
    		// ConnectTimeoutException and ClientProtocolException are subclasses of IOException,
    		// so these catches must stay ahead of the IOException catch.
    		AppLogger.logErrorTagged(context, logTag, "Timeout Exception on HTTP Request " + e.toString());
			result.setError(e);
    	} catch (ClientProtocolException e) {
    		AppLogger.logErrorTagged(context, logTag, "Protocol Exception on HTTP Request " + e.toString());
			result.setError(e);
		} catch (IOException e) {
			AppLogger.logErrorTagged(context, logTag, "IO Exception on HTTP Request " + e.toString());
			result.setError(e);
		} catch(Exception e) {
			// Anything else, including runtime exceptions, is also stored in the result rather
			// than thrown.
			AppLogger.logErrorTagged(context, logTag, "Exception on HTTP Request " + e.toString());
			result.setError(e);
		}
    	
    	//Return the result of the HTTP request
    	return result;
    }
    
    //Read the contents of an inputstream into a String
    public static String readStream(InputStream inputStream) throws UnsupportedEncodingException {
    	BufferedReader bReader = null;
    	String line = null;
    	StringBuilder builder = new StringBuilder();

    	// readLine drops line terminators, so "a\nb" comes back as "ab".
    	bReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
    	try {
			// An IOException partway through is rethrown unchecked once the stream is closed.
			while ((line = bReader.readLine()) != null) {
			    builder.append(line);
			}
		} catch (IOException e) {throw new RuntimeException(e);
		} finally {
		    try {
				// The stream is closed whether or not reading succeeded, so the caller cannot
				// reuse it.
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

    	//Return
    	return builder.toString();
    }
    
    //GET against a URL and return the results as a single string
    public static String fetch(String url) {
    	// Any failure, including a malformed URL, yields the empty string. An empty result
    	// therefore cannot be told apart from an empty body.
    	String response = "";
    	try {
    		URL mURL = new URL(url);
    	    URLConnection connection = mURL.openConnection();
    	    response = readStream(connection.getInputStream());
    	} catch (Exception e) {}
    	
    	return response;
    }
    
    //Build an HTTP post using form parameters
    private static HttpPost buildFormPost(String url, HashMap<String, String> parameters) throws UnsupportedEncodingException {
    	// A null map gives a POST with no body.
    	HttpPost post = new HttpPost(url);
    	
    	//Build a list of parameters
    	if(parameters != null) {
    		List <NameValuePair> nvps = new ArrayList <NameValuePair>(parameters.size());
    		// HashMap iteration order is unspecified, so the field order in the form body is
    		// unspecified too.
    		for(Map.Entry<String, String> param: parameters.entrySet())
    			nvps.add(new BasicNameValuePair(param.getKey(), param.getValue()));
    		
    		//Add the form entity
    		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, encoding);
    		post.setEntity(entity);
    	}
    	
    	return post;
    }
    
    //HTTP Client that is thread-safe and has appropriate timeouts set
    private static DefaultHttpClient httpClient;
    /**
     * The first call builds a thread-safe client from a plain DefaultHttpClient's params and
     * scheme registry, and stores it in httpClient. Later calls reuse that client.
     */
    private static synchronized DefaultHttpClient getClient() {
    	//Create or re-use the client
    	if(httpClient != null)
    		return httpClient;
    	httpClient = new DefaultHttpClient();
    		
    	ClientConnectionManager mgr = httpClient.getConnectionManager();
    	HttpParams params = httpClient.getParams();
		// The params object is shared, so these timeouts also apply to the client being replaced.
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, socketTimeout);
    	
		//Create Thread-Safe Client
		DefaultHttpClient newClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
		httpClient = newClient;
    	
    	//Return
    	return httpClient;
    }
    
    /** A method to check if the system is connected to a wifi network */
    public static boolean isWifiConnected(Context context) {
    	// This reports the state of the Wi-Fi network itself, whichever network is currently
    	// active.
    	ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return activeInfo != null && activeInfo.isConnected();
    }
    
    /** A method to check if there is a network connection available */
    public static boolean isNetworkAvailable(Context context, boolean wifiOnly) {
    	if(context == null)
    		throw new IllegalArgumentException("Null Context Used");
    	
    	boolean mobileConnected = false;
    	boolean wifiConnected = false;
    	
    	ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	
    	//Set mobile
    	if(!wifiOnly) {
    		// With wifiOnly set, mobile data is never checked, so only Wi-Fi can make the result
    		// true.
    		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    		// A missing NetworkInfo, as on a device without that radio, counts as not connected.
    		if(info != null) {
    			if(info.isAvailable() && info.isConnected())
    				mobileConnected = true;
    		}
    	}
    	
    	//Is wifi available
    	NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	if(wifiInfo != null) {
			if(wifiInfo.isAvailable() && wifiInfo.isConnected())
				wifiConnected = true;
    	}
    		
    	return mobileConnected || wifiConnected;
    }
}
