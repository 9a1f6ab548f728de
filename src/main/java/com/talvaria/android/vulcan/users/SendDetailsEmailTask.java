/*
 * Builds a support email on a background thread from the stored user's name and email, the app
 * version code and the device details. On the main thread it then opens a chooser of email apps
 * addressed to the first service contact. buildEmailBody runs in doInBackground, and its string
 * reaches sendEmail through onPostExecute. The constructor's subject becomes the email subject.
 */
package com.talvaria.android.vulcan.users;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;

import com.talvaria.android.vulcan.policy.PolicyManager;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderDevices;
import com.talvaria.android.vulcan.sqlite.ProviderUser;

//Generates a customer feedback email and opens a chooser for the device mail client.

public class SendDetailsEmailTask extends AsyncTask<Void, Void, String>{
	
	private String subject;
	private Context context;

	public SendDetailsEmailTask(Context ctx, String s){
		this.context = ctx;
		this.subject = s;
	}
	
	protected String buildEmailBody(Void... params) {

		StringBuilder sb = new StringBuilder();
		sb.append("\n\n");
		sb.append("Customer Details:\n\n");

		// Get user details
		Cursor userCur = context.getContentResolver().query(ProviderUser.userUri, null, null, null, null);
		try{
		    // Only the first user row is read; a null or empty cursor leaves the customer section
		    // with just its heading.
		    if(userCur != null && userCur.moveToFirst()){    	
		    	sb.append("Customer: " + userCur.getString(userCur.getColumnIndex("first_name")) + " " + userCur.getString(userCur.getColumnIndex("surname")) + "\n");
		    	sb.append("Registered Email: " + userCur.getString(userCur.getColumnIndex("email")) + "\n");
		    }
		} finally {
		    // Closing in finally releases the cursor even when a column lookup throws.
		    if(userCur != null){
		    	userCur.close();
		    }
		}
		
		sb.append("\n");
		sb.append("App Version: " + SettingsStore.getVersionCode(context) + "\n");
		sb.append("\n");
		sb.append("Device Details:\n\n");

		// Get device details
		Cursor deviceCur = context.getContentResolver().query(ProviderDevices.URI_DEVICE_GET_DETAILS, null, null, null, null);
		try{
		    // Device details follow the same first-row rule; the last line has no trailing newline
		    // because it ends the body.
		    if(deviceCur != null && deviceCur.moveToFirst()){    	
		    	sb.append("Phone Manufacturer: " + deviceCur.getString(deviceCur.getColumnIndex("device_type")) + "\n");
		    	sb.append("Phone Make: " + deviceCur.getString(deviceCur.getColumnIndex("device_model")) + "\n");
		    	sb.append("Phone Operating System: " + deviceCur.getString(deviceCur.getColumnIndex("device_os")));
		    }
		} finally {
		    if(deviceCur != null){
		    	deviceCur.close();
		    }
		}
		
		return sb.toString();
	}
	
	protected void sendEmail(String emailBody){
		
		super.onPostExecute(emailBody);
		
		// Only the first of the two contacts is used, as the mailto recipient.
		Pair<String, String> emails = PolicyManager.getServiceContacts(context);
		
	    // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
	    Intent intent = new Intent(Intent.ACTION_SENDTO).setData(Uri.fromParts("mailto", emails.first, null));		
	    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
	    intent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
	    context.startActivity(Intent.createChooser(intent, "Send email..."));
	
	    return;
		
	}

	@Override
	protected String doInBackground(Void... params) {
		return buildEmailBody(params);
	}

	@Override
	protected void onPostExecute(String result) {
		sendEmail(result);
	}
	
}
