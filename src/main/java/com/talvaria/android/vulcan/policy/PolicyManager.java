package com.talvaria.android.vulcan.policy;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.ResultReceiver;
import android.util.Pair;

import com.talvaria.android.vulcan.devices.RegisteredDevice;
import com.talvaria.android.vulcan.sqlite.ProviderPolicies;

import java.util.HashMap;

/**
 * Contains various helper methods for managing user-data storage.
 */
public class PolicyManager
{
	/**
	 * Standard user mode.
	 */
	public static final int MODE_STANDARD = 1;
	/**
	 * Elevated user mode.
	 */
	public static final int MODE_ELEVATED = 2;

	/**
	 * Starts a registration without any policy details.
	 *
	 * @param context        the context within which the command is being called.
	 * @param callback       the class to return when the operation has completed.
	 */
	public static void startBlankRegistration(Context context, final ResultReceiver callback)
	{
		// Each of the seven policy detail extras is put on the intent with a null value.
		startAddRegistration(context, callback, null, null, null, null, null, null, null);
	}

	/**
	 * Initiates the removal of a registered device.
	 *
	 * @param context  the context within which the command is being called.
	 * @param callback the class to return when the operation has completed.
	 * @param details  the registration details to remove.
	 */
	public static void startRemoveRegistration(Context context, final ResultReceiver callback, RegisteredDevice details)
	{
		Intent intent = new Intent(context, ServiceRemoveRegistration.class);
		intent.putExtra(ServiceRemoveRegistration.EXTRA_RESULT_RECEIVER, callback);
		// The extra keys here and in startAddRegistration are string literals, not constants on
		// the service, so renaming one means renaming it wherever the intent is read.
		intent.putExtra("registered_device", details);
		context.startService(intent);
	}

	/**
	 * Initiates the registration of a policy.
	 *
	 * @param context    the context within which the command is being called.
	 * @param callback   the class to return when the operation has completed.
	 * @param policyId   the ID of the policy to add.
	 * @param vrm        the vehicle registration number associated with the policy.
	 * @param title      the user's title.
	 * @param firstName  the user's first name.
	 * @param lastName   the user's surname
	 * @param gender     the user's gender.
	 * @param postCode   the user's postcode.
	 */
	public static void startAddRegistration(Context context, final ResultReceiver callback,
			 								String policyId, String vrm, String title,
			 								String firstName, String lastName,
			 								String gender, String postCode)
	{
		Intent intent = new Intent(context, ServiceAddRegistration.class);
		intent.putExtra(ServiceAddRegistration.EXTRA_RESULT_RECEIVER, callback);
		intent.putExtra("policy_id", policyId);
		intent.putExtra("vrm", vrm);
		intent.putExtra("ttl", title);
		intent.putExtra("fnm", firstName);
		intent.putExtra("snm", lastName);
		intent.putExtra("gdr", gender);
		intent.putExtra("pcd", postCode);
		// This returns at once. The registration outcome is reported later, only through callback.
		context.startService(intent);
	}

	/**
	 * Updates the URL of the policy dashboard.
	 *
	 * @param context the context in which the command is called.
	 * @param dashboardUrl the URL of the dashboard associated with the policy, if any.
	 */
	public static void updateDashboardUrl(final Context context, final String dashboardUrl)
	{
		final ContentValues cv = new ContentValues();
		cv.put("dashboard_url", dashboardUrl);
		// There is no selection, so the update covers whatever rows the provider maps to
		// UPDATE_LOCAL_URI. A null URL is put as a null value, and the row count is discarded.
		context.getContentResolver().update(ProviderPolicies.UPDATE_LOCAL_URI, cv, null, null);
	}

	/**
	 * Updates the service contacts of the policy.
	 *
	 * @param context          the context in which the command is called.
	 * @param serviceEmail     the email address to contact for service details.
	 * @param serviceTelephone the phone number to contact for service details.
	 */
	public static void updateServiceContact(final Context context, final String serviceEmail, final String serviceTelephone)
	{
		final ContentValues cv = new ContentValues();
		cv.put("service_email", serviceEmail);
		cv.put("service_telephone", serviceTelephone);
		// Both columns are written in one update. A null argument is put as null rather than left
		// out.
		context.getContentResolver().update(ProviderPolicies.UPDATE_LOCAL_URI, cv, null, null);
	}

	/**
	 * Determines if the current user is running in elevated user mode.
	 *
	 * @param context the context in which the command is called.
	 * @return true if the user is in elevated user mode, false if not.
	 */
	public static boolean isElevatedUserMode(Context context)
	{
		boolean isUserMode = false;
		// Only the first row is read. A null cursor or an empty result keeps the default false, so
		// a missing mode reads as standard.
		Cursor cursor = context.getContentResolver().query(ProviderPolicies.GET_MODE_URI, null, null, null, null);
		try
		{
			if (cursor != null && cursor.moveToFirst())
			{
				// The provider's result must include user_mode, since getColumnIndex returns -1
				// for an absent column.
				isUserMode = cursor.getInt(cursor.getColumnIndex("user_mode")) == MODE_ELEVATED;
			}
		}
		finally
		{
			// This closes the cursor even when a column lookup throws.
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return isUserMode;
	}

	/**
	 * Retrieves a list of registered devices from the server.
	 *
	 * @param context  the context within which the call is called.
	 * @param callback the class that is to be called when the operation is complete.
	 */
	public static void retrieveRegisteredDevices(final Context context, final ResultReceiver callback)
	{
		Intent intent = new Intent(context, ServiceRetrieveRegisteredDevices.class);
		intent.putExtra(ServiceRetrieveRegisteredDevices.EXTRA_RESULT_RECEIVER, callback);
		context.startService(intent);
	}

	/**
	 * Resets the registration state of the current user data.
	 *
	 * @param context the context within which the call is called.
	 * @return true if exactly one row was updated.
	 */
	public static boolean markUnregistered(Context context)
	{
		ContentResolver resolver = context.getContentResolver();
		// The result is true only when exactly one row changed. Zero rows, or several, both give
		// false.
		int rowsAffected = resolver.update(ProviderPolicies.RESET_URI, null, null, null);
		return rowsAffected == 1;
	}

	/**
	 * Returns the incident contact details of the current policy.
	 *
	 * @param context The context within which the call is made.
	 * @return A pair instance, with the email address in the first member, and the phone number in the second.
	 */
	public static Pair<String, String> getIncidentContacts(Context context)
	{
		// Empty strings are returned when no row exists. A stored null column still comes back as
		// null, so callers may see either.
		String email = "";
		String telephone = "";
		Cursor cursor = context.getContentResolver().query(ProviderPolicies.GET_DETAILS_URI, null, null, null, null);
		try
		{
			if (cursor != null && cursor.moveToFirst())
			{
				email = cursor.getString(cursor.getColumnIndex("incident_email"));
				telephone = cursor.getString(cursor.getColumnIndex("incident_telephone"));
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return new Pair<>(email, telephone);
	}

	/**
	 * Returns the service contact details of the current policy.
	 *
	 * @param context The context within which the call is made.
	 * @return A pair instance, with the email address in the first member, and the phone number in the second.
	 */
	public static Pair<String, String> getServiceContacts(Context context)
	{
		String email = "";
		String telephone = "";
		// This reads the same details row as getIncidentContacts, taking the service columns
		// instead.
		Cursor cursor = context.getContentResolver().query(ProviderPolicies.GET_DETAILS_URI, null, null, null, null);
		try
		{
			if (cursor != null && cursor.moveToFirst())
			{
				email = cursor.getString(cursor.getColumnIndex("service_email"));
				telephone = cursor.getString(cursor.getColumnIndex("service_telephone"));
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return new Pair<>(email, telephone);
	}

	/**
	 * Returns the details of the current user.
	 *
	 * @param context The context within which the call is made.
	 * @return A map of the details of the current user, empty if none are stored.
	 */
	public static HashMap getPolicyDetails(Context context)
	{
		// The keys are the column names and the values are Strings, possibly null. The map is
		// empty when there is no row.
		Cursor cursor = context.getContentResolver().query(ProviderPolicies.GET_DETAILS_URI, null, null, null, null);
		HashMap policyDetails = new HashMap();
		try
		{
			if (cursor != null && cursor.moveToFirst())
			{
				policyDetails.put("user_policy", cursor.getString(cursor.getColumnIndex("user_policy")));
				policyDetails.put("user_vrm", cursor.getString(cursor.getColumnIndex("user_vrm")));
				policyDetails.put("user_title", cursor.getString(cursor.getColumnIndex("user_title")));
				policyDetails.put("user_fname", cursor.getString(cursor.getColumnIndex("user_fname")));
				policyDetails.put("user_sname", cursor.getString(cursor.getColumnIndex("user_sname")));
				policyDetails.put("user_gender", cursor.getString(cursor.getColumnIndex("user_gender")));
				policyDetails.put("user_postcode", cursor.getString(cursor.getColumnIndex("user_postcode")));
				policyDetails.put("service_email", cursor.getString(cursor.getColumnIndex("service_email")));
				policyDetails.put("service_telephone", cursor.getString(cursor.getColumnIndex("service_telephone")));
				policyDetails.put("incident_email", cursor.getString(cursor.getColumnIndex("incident_email")));
				policyDetails.put("incident_telephone", cursor.getString(cursor.getColumnIndex("incident_telephone")));
				policyDetails.put("dashboard_url", cursor.getString(cursor.getColumnIndex("dashboard_url")));
				// This is read as text whatever the column type, so callers get its string form.
				policyDetails.put("registered", cursor.getString(cursor.getColumnIndex("registered")));
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return policyDetails;
	}

	/**
	 * Gets the dashboard URL associated with the current policy, if there is one.
	 * @param context the context in which the method is being called.
	 * @return the URL, or empty string if none was set.
	 */
	public static String getDashboardUrl(Context context)
	{
		// The empty default covers a missing row only. A stored null is returned as null.
		String url = "";
		Cursor cursor = context.getContentResolver().query(ProviderPolicies.GET_DETAILS_URI, null, null, null, null);
		try
		{
			if (cursor != null && cursor.moveToFirst())
			{
				url = cursor.getString(cursor.getColumnIndex("dashboard_url"));
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return url;
	}
}
