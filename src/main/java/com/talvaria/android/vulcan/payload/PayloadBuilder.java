/*
 * Builds JSON request bodies as strings for each kind of upload. Callers pass buildPayload one of
 * the integer type constants together with a matching data object. buildPayload switches on the
 * type and hands the data to one private builder; an unknown type or data of the wrong class gives
 * null. Most builders start with the device id from DeviceStorage, then append short-keyed fields
 * by string concatenation, passing free text through escape. getDeviceJson reads its fields from a
 * content provider query instead, and the journey-points builder reads rows from the cursor inside
 * a JourneyCursor.
 */
package com.talvaria.android.vulcan.payload;

import android.content.Context;
import android.database.Cursor;

import com.talvaria.android.vulcan.devices.DeviceStorage;
import com.talvaria.android.vulcan.devices.RegisteredDevice;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderDevices;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.UnitConverter;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Has only static members and keeps no state between calls, so every payload is rebuilt from its
 * inputs and DeviceStorage on each call.
 */
public class PayloadBuilder {
	
	/**
	 * Payload type codes for buildPayload. The values aren't contiguous, and several codes route
	 * to the same builder.
	 */
	public final static int DEVICE_INFO = 1;
	public final static int JOURNEY_POINTS = 2;
	
	public final static int DEVICE_ID = 3;	
	public final static int JOURNEY_ID = 4;
	/**
	 * No case in buildPayload handles this code, so it falls to default and yields null.
	 */
	public final static int UNUSED_5 = 5;
	/**
	 * Handled exactly like JOURNEY_ID.
	 */
	public final static int JOURNEY_ID_ALT = 6;
	public final static int TRANSMISSION_ID = 7;
	
	public final static int TRIP_START = 8;
	/**
	 * Handled like DEVICE_ID, as are the three DEVICE_ID_OBJECT codes below.
	 */
	public final static int DEVICE_ID_ALT = 9;

	public final static int DEVICE_DETAILS = 16;
	public final static int PERSONAL_DETAILS = 17;
	public final static int DEVICE_ID_OBJECT = 18;
	public final static int DEVICE_ID_OBJECT_ALT = 19;
	public final static int INCIDENT = 20;	
	public final static int PHOTO = 21;	
	public final static int PHOTO_ID = 22;
	public final static int REGISTRATION = 23;
	public final static int REGISTRATION_UPDATE = 24;
	public final static int BOOKING = 25;
	public final static int EMAIL_CONTACT = 32;
	public final static int BUSINESS_TRIP = 33;
	public final static int DEVICE_ID_OBJECT_THIRD = 34;
	public final static int USER_ID = 35;
	public final static int USER_ID_DELETE = 36;
	public final static int FAMILY_MEMBER = 37;
	public final static int USER_RELATION = 38;
	public final static int DEVICE_NAME = 39;
	public final static int EMAIL_NICKNAMES = 40;

	/**
	 * JSONObject.quote escapes quotes, backslashes and control characters and wraps the text in
	 * quotes, which are then stripped so the caller can add its own. For input a"b, quote gives
	 * "a\"b" and the result is a\"b. A null value becomes the text null through String.valueOf.
	 */
	private static String escape(Object value) {
		String quoted = JSONObject.quote(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}

	private static String getDeviceJson(Context context) {
		// Stays null when the query returns no cursor or no rows.
		String jsonPayload = null;
		
		Cursor cursor = context.getContentResolver().query(ProviderDevices.URI_DEVICE_GET_DETAILS, null, null, null, null);
		try {
			if (cursor != null) {		
				// Only the first row is read; any further rows are ignored.
				if (cursor.moveToFirst()) {			
					String deviceId = "\"did\":\"" + escape(cursor.getString(cursor.getColumnIndex("device_id"))) + "\",";					
					String deviceType = "\"ty\":\"" + escape(cursor.getString(cursor.getColumnIndex("device_type"))) + "\",";
					String deviceModel = "\"mo\":\"" + escape(cursor.getString(cursor.getColumnIndex("device_model"))) + "\",";
					String deviceOs = "\"os\":\"" + escape(cursor.getString(cursor.getColumnIndex("device_os"))) + "\",";
					String phoneName = "\"nn\":\"" + escape(cursor.getString(cursor.getColumnIndex("phone_name"))) + "\",";
					// The token is the last field, so it carries no trailing comma before the
					// closing brace.
					String gcmToken = "\"dt\":\"" + escape(cursor.getString(cursor.getColumnIndex("gcm_token"))) + "\"";

					jsonPayload = "{" + deviceId + deviceType + deviceModel + 
							deviceOs + phoneName + gcmToken + "}";
				}
			}	
		}
		finally {
			// Runs even if a column read throws, so the cursor is closed on every path once the
			// query has returned one.
			if (cursor != null) {
				cursor.close();
			}
		}		
		
		return jsonPayload;
	}
	
	/**
	 * Returns the JSON text for the given type, or null when the type is unknown or payloadData
	 * isn't of the class its case expects.
	 */
	public static String buildPayload(Context context, int payloadType, Object payloadData) {
		String jsonPayload = null;
		
		switch (payloadType) {
		case DEVICE_INFO:	
			jsonPayload = getDeviceJson(context);
			
			break;
			
		case JOURNEY_POINTS:			
			// instanceof is false for null, so null data skips the builder and the result stays
			// null.
			if (payloadData instanceof JourneyCursor) {
				if (payloadData != null) {
					jsonPayload = buildJourneyPointsJson(context, (JourneyCursor) payloadData);
				}
			}

			break;
			
		case DEVICE_ID:
		case DEVICE_ID_ALT:
		case DEVICE_ID_OBJECT:
		case DEVICE_ID_OBJECT_ALT:
		case DEVICE_ID_OBJECT_THIRD:
			// The only case that accepts any payloadData, including null, which buildDeviceIdJson
			// replaces with the stored device id.
			jsonPayload = buildDeviceIdJson(context, payloadData);
			
			break;
			
		case TRIP_START:
			if (payloadData instanceof JourneySummary) {
				if (payloadData != null) {
					jsonPayload = buildTripStartJson(context, (JourneySummary) payloadData);					
				}
			}
			
			break;
			
		case JOURNEY_ID:
		case JOURNEY_ID_ALT:

			if (payloadData instanceof Long) {
				if (payloadData != null) {
					jsonPayload = buildJourneyIdJson(context, (Long) payloadData);
				}
			}
			
			break;
			
		case TRANSMISSION_ID:
			if (payloadData instanceof Integer) {
				if (payloadData != null) {
					jsonPayload = buildTransmissionIdJson(context, (Integer) payloadData);
				}
			}
			
			break;

		case DEVICE_DETAILS:
			if (payloadData instanceof DeviceDetails) {
				if (payloadData != null) {
					jsonPayload = buildDeviceDetailsJson(context, (DeviceDetails) payloadData);
				}
			}
			
			break;
			
		case PERSONAL_DETAILS:
			if (payloadData instanceof PersonalDetails) {
				if (payloadData != null) {
					jsonPayload = buildPersonalDetailsJson(context, (PersonalDetails) payloadData);
				}
			}
			
			break;
			
		case INCIDENT:
			if (payloadData instanceof Incident) {
				if (payloadData != null) {
					jsonPayload = buildIncidentJson((Incident) payloadData);
				}
			}
			
			break;

		case PHOTO:
			if (payloadData instanceof IncidentPayload) {
				if (payloadData != null) {
					jsonPayload = buildPhotoJson((IncidentPayload) payloadData);
				}
			}
			
			break;

		case PHOTO_ID:
			if (payloadData instanceof IncidentPayload) {
				if (payloadData != null) {
					jsonPayload = buildPhotoIdJson((IncidentPayload) payloadData);
				}
			}
			
			break;

		case REGISTRATION:
			if (payloadData instanceof Registration) {
				if (payloadData != null) {
					jsonPayload = buildRegistrationJson(context, (Registration) payloadData);
				}
			}
			
			break;
			
		case REGISTRATION_UPDATE:
			if (payloadData instanceof Registration) {
				if (payloadData != null) {
					jsonPayload = buildRegistrationUpdateJson(context, (Registration) payloadData);
				}
			}
			
			break;
			
		case BOOKING:
			if (payloadData instanceof BookingRef) {
				if (payloadData != null) {
					jsonPayload = buildBookingJson(context, (BookingRef) payloadData);
				}
			}
			
			break;
			
		case EMAIL_CONTACT:
			if (payloadData instanceof Registration) {
				if (payloadData != null) {
					jsonPayload = buildEmailContactJson(context, (Registration) payloadData);
				}
			}
			
			break;
			
		case BUSINESS_TRIP:
			if (payloadData instanceof BusinessTripInfo) {
				if (payloadData != null) {
					jsonPayload = buildBusinessTripJson(context, (BusinessTripInfo) payloadData);
				}
			}
			
			break;
			
		case USER_ID:
			if (payloadData instanceof Integer) {
				if (payloadData != null) {
					jsonPayload = buildUserIdJson(context, (Integer) payloadData);
				}
			}
			
			break;

		case USER_ID_DELETE:
			if (payloadData instanceof Integer) {
				if (payloadData != null) {
					jsonPayload = buildUserIdDeleteJson(context, (Integer) payloadData);
				}
			}
			
			break;
			
		case FAMILY_MEMBER:
			if (payloadData instanceof FamilyMember) {
				if (payloadData != null) {
					jsonPayload = buildFamilyMemberJson(context, (FamilyMember) payloadData);
				}
			}
			
			break;
			
		case USER_RELATION:
			if (payloadData instanceof UserRelation) {
				if (payloadData != null) {
					jsonPayload = buildUserRelationJson(context, (UserRelation) payloadData);
				}
			}
			
			break;
			
		case DEVICE_NAME:
			if (payloadData instanceof String) {
				if (payloadData != null) {
					jsonPayload = buildDeviceNameJson(context, (String) payloadData);
				}
			}
			
			break;
			
		case EMAIL_NICKNAMES:
			if (payloadData instanceof EmailNicknames) {
				if (payloadData != null) {
					jsonPayload = buildEmailNicknamesJson(context, (EmailNicknames) payloadData);
				}
			}
			
			break;
			
		// Unmatched codes, such as UNUSED_5, leave the result null.
		default:
			break;
		}	
		
		return jsonPayload;
	}
	
	/**
	 * The ids are written as bare JSON numbers, not strings.
	 */
	private static String buildBookingJson(Context context, BookingRef bookingRef) {
		StringBuilder builder = new StringBuilder();
		
		builder.append("{");
		builder.append("\"did\":\"" + DeviceStorage.getDeviceId(context) + "\",");
		
		// The journey id is sent only when positive. For booking 7 with journey 0 the result is
		// {"did":"<id>","bid":7}; with journey 12 it gains ,"jid":12.
		if (bookingRef.getJourneyId() > 0) {
			builder.append("\"bid\":" + bookingRef.getBookingId() + ",");
			builder.append("\"jid\":" + bookingRef.getJourneyId());
		}
		else {
			builder.append("\"bid\":" + bookingRef.getBookingId());
		}
		
		builder.append("}");
		return builder.toString();
	}

	private static String buildDeviceDetailsJson(Context context, DeviceDetails deviceDetails) {		
		String deviceId = "\"did\":\"" +  DeviceStorage.getDeviceId(context) + "\",";
		// Here "dt" carries the device type, whereas getDeviceJson uses "dt" for the token and
		// "ty" for the type.
		String deviceType = "\"dt\":\"" + escape(deviceDetails.getDeviceType()) + "\",";
		String fileType = "\"ft\":\"" + escape(deviceDetails.getFileType()) + "\",";
		String deviceDetail = "\"dd\":\"" + escape(deviceDetails.getDeviceDetail()) + "\"";

		return "{" + deviceId + deviceType + 				
				fileType + deviceDetail + "}";	
	}
	
	/**
	 * Unlike the booking payload, all values here are written as JSON strings, so user ids 3 and 9
	 * become "3" and "9".
	 */
	private static String buildUserRelationJson(Context context, UserRelation userRelation) {
		StringBuilder builder = new StringBuilder();
		
		builder.append("{");
		builder.append("\"did\":\"" +  DeviceStorage.getDeviceId(context) + "\",");				
		builder.append("\"uid\":\"" + userRelation.getUserId() + "\",");
		builder.append("\"ruid\":\"" + userRelation.getRelatedUserId() + "\",");
		// The flag is sent as the string "1" or "0".
		builder.append("\"a\":\"" + (userRelation.isSharing() ? 1 : 0) + "\"");
		builder.append("}");
		
		return builder.toString();
	}
	
	private static String buildFamilyMemberJson(Context context, FamilyMember familyMember) {
		String deviceId = "\"did\":\"" +  DeviceStorage.getDeviceId(context) + "\",";
		String userId = "\"uid\":\"" + familyMember.getUserId() + "\",";			
		String emailAddress = "\"fem\":\"" + escape(familyMember.getEmailAddress()) + "\",";
		String firstName = "\"fnm\":\"" + escape(familyMember.getFirstName()) + "\"";
	
		return "{" + deviceId + userId + 				
				emailAddress + firstName + "}";
	}
	
	/**
	 * Emits "emails" and "nicknames" arrays only for non-null, non-empty lists. With emails [a,b]
	 * and no nicknames, the result is {"did":"<id>","uid":"5","emails":["a","b"]}.
	 */
	private static String buildEmailNicknamesJson(Context context, EmailNicknames emailNicknames) {
		StringBuilder emailBuilder = new StringBuilder();
		
		emailBuilder.append("{");
		emailBuilder.append("\"did\":\"" + DeviceStorage.getDeviceId(context) + "\",");
		emailBuilder.append("\"uid\":\"" + emailNicknames.getUserId() + "\",");
		
		if (emailNicknames.getEmails() != null && emailNicknames.getEmails().size() > 0) {
			emailBuilder.append("\"emails\":[");
			
			// Every element but the last is written with a trailing comma; the last is appended
			// after the loop with the closing bracket.
			for (int i = 0; i < emailNicknames.getEmails().size() - 1; i++) {
				emailBuilder.append("\"" + escape((String)emailNicknames.getEmails().get(i)) + "\",");
			}
			
			emailBuilder.append("\"" + escape((String)emailNicknames.getEmails().get(emailNicknames.getEmails().size() - 1)) + "\"]");
		}
		
		// A separating comma is needed only when both arrays are present.
		if ((emailNicknames.getEmails() != null && emailNicknames.getEmails().size() > 0) &&
				(emailNicknames.getNicknames() != null && emailNicknames.getNicknames().size() > 0)) {
			emailBuilder.append(",");
		}
		
		if (emailNicknames.getNicknames() != null && emailNicknames.getNicknames().size() > 0) {
			emailBuilder.append("\"nicknames\":[");
			
			for (int i = 0; i < emailNicknames.getNicknames().size() - 1; i++) {
				emailBuilder.append("\"" + escape((String)emailNicknames.getNicknames().get(i)) + "\",");
			}
			
			emailBuilder.append("\"" + escape((String)emailNicknames.getNicknames().get(emailNicknames.getNicknames().size() - 1)) + "\"]");
		}		
		
		// With both lists empty, the text ends with the comma after "uid". Trimming it keeps the
		// object valid as {"did":"<id>","uid":"5"}.
		if (emailBuilder.charAt(emailBuilder.length() - 1) == ',') {
			emailBuilder.setLength(emailBuilder.length() - 1);
		}
		
		emailBuilder.append("}");
		
		return emailBuilder.toString();
	}
	
	/**
	 * Every value is sent as a JSON string through escape.
	 */
	private static String buildPersonalDetailsJson(Context context, PersonalDetails personalDetails) {		
		String deviceId = "\"did\":\"" +  DeviceStorage.getDeviceId(context) + "\",";
		String personId = "\"pid\":\"" + escape(personalDetails.getPersonId()) + "\",";			
		String vehicleRegistration = "\"vrm\":\"" + escape(personalDetails.getVehicleRegistration()) + "\",";
		// The device name comes from DeviceStorage, not from personalDetails.
		String deviceName = "\"dnn\":\"" + escape(DeviceStorage.getPhoneName(context)) + "\",";
		String title = "\"ttl\":\"" + escape(personalDetails.getTitle()) + "\",";
		String firstName = "\"fnm\":\"" + escape(personalDetails.getFirstName()) + "\",";
		String secondName = "\"snm\":\"" + escape(personalDetails.getSecondName()) + "\",";
		String passengerCount = "\"pcd\":\"" + escape(personalDetails.getPassengerCount()) + "\",";
		String gender = "\"gdr\":\"" + escape(personalDetails.getGender()) + "\"";

		return "{" + deviceId + personId + vehicleRegistration + 
				deviceName + title + firstName +secondName + 
				passengerCount + gender + "}";	
	}
	
	/**
	 * Counts and ids are quoted strings, while the auto start and stop flags are bare 1 or 0.
	 */
	private static String buildTripStartJson(Context context, JourneySummary journeySummary) {
		StringBuilder builder = new StringBuilder();
		
		builder.append("{");
		builder.append("\"did\":\"" + DeviceStorage.getDeviceId(context) + "\",");
		builder.append("\"jid\":\"" + journeySummary.getJourneyId() + "\",");
		builder.append("\"tct\":\"" + journeySummary.getTransmissionCount() + "\",");
		builder.append("\"pfm\":\"Android\",");
		
		// The call counts are added only while call monitoring is enabled in settings; otherwise
		// the keys are absent.
		if(SettingsStore.isCallMonitoring(context)) {
			builder.append("\"pcm\":\"" + journeySummary.getPhoneCallsMade() + "\",");
			builder.append("\"pcr\":\"" + journeySummary.getPhoneCallsReceived() + "\",");
		}
		
		// Both press times go through UnitConverter.formatUtc with the default locale.
		builder.append("\"startpressdtm\":\"" + UnitConverter.formatUtc(journeySummary.getStartPressTime(), Locale.getDefault()) + "\",");
		builder.append("\"stoppressdtm\":\"" + UnitConverter.formatUtc(journeySummary.getStopPressTime(), Locale.getDefault()) + "\",");
		builder.append("\"astart\":" + (journeySummary.isAutoStart() ? 1 : 0) + ",");
		builder.append("\"astop\":" + (journeySummary.isAutoStop() ? 1 : 0) + ",");
		// The version code is the last field, so it has no trailing comma.
		builder.append("\"apv\":\"" + SettingsStore.getVersionCode(context) + "\"");
		builder.append("}");
		
		return builder.toString();
	}
	
	/**
	 * Returns null for an empty cursor. Otherwise it returns
	 * {"jid":..,"did":"..","tid":..,"pls":[...]}, with one string per row in "pls".
	 */
	private static String buildJourneyPointsJson(Context context, JourneyCursor journeyCursor) {
		
		String jsonPayload = null;
		Cursor cursor = journeyCursor.getCursor();
		// Moving to the first row makes the method read from the start, whatever position the
		// caller left the cursor in.
		if (cursor.moveToFirst()) {
			StringBuilder jsonBuilder = new StringBuilder();				
			
			// The journey and transmission ids are taken from the first row only and written as
			// bare numbers.
			String jid = "\"jid\":" + cursor.getLong(cursor.getColumnIndex("journey_id")) + ",";
			String did = "\"did\":\"" + DeviceStorage.getDeviceId(context) + "\",";
			String tid = "\"tid\":" + cursor.getInt(cursor.getColumnIndex("transmission_id")) + ",";
			
			jsonBuilder.append("{" + jid + did + tid  + "\"pls\":[");				
						
			// Each row becomes one comma-separated string of 18 values in a fixed order, from the
			// creation time through the SMS sent count. The receiving side depends on that
			// position, so the order must not change.
			while (!cursor.isAfterLast()) {
				StringBuilder journeyPointBuilder = new StringBuilder();	

				
				// Formatted with UnitConverter.formatUtc and the default locale.
				String julianDtm = UnitConverter.formatUtc(
						cursor.getLong(cursor.getColumnIndex("created_date")), 
						Locale.getDefault()) + ",";
				
				journeyPointBuilder.append(julianDtm);	

				// The local date text is copied as stored in the row.
				String julianLocalDtm = cursor.getString(
						cursor.getColumnIndex("created_local_date")) + ",";
				journeyPointBuilder.append(julianLocalDtm);	

				String lat = cursor.getDouble(
						cursor.getColumnIndex("latitude")) + ",";
				journeyPointBuilder.append(lat);
				
				String lng = cursor.getDouble(
						cursor.getColumnIndex("longitude")) + ",";
				journeyPointBuilder.append(lng);
				
				// Speed, heading, both accuracies and altitude are rounded to whole numbers with
				// Math.round, so a speed of 12.6 is sent as 13.
				String spd = Math.round(cursor.getDouble(
						cursor.getColumnIndex("speed"))) + ",";
				journeyPointBuilder.append(spd);
				
				String head = Math.round(cursor.getDouble(
						cursor.getColumnIndex("heading"))) + ",";
				journeyPointBuilder.append(head);
				
				String hAc = Math.round(cursor.getDouble(
						cursor.getColumnIndex("horizontal_accuracy"))) + ",";
				journeyPointBuilder.append(hAc);
				
				String alt = Math.round(cursor.getDouble(
						cursor.getColumnIndex("altitude"))) + ",";
				journeyPointBuilder.append(alt);
						
				String vAc = Math.round(cursor.getDouble(
						cursor.getColumnIndex("vertical_accuracy"))) + ",";
				journeyPointBuilder.append(vAc);	
				
				String batLvl = cursor.getInt(
						cursor.getColumnIndex("battery_level")) + ",";
				journeyPointBuilder.append(batLvl);
				
				String batChg = cursor.getInt(
						cursor.getColumnIndex("battery_charging")) + ",";
				journeyPointBuilder.append(batChg);
				
				String batType = cursor.getInt(
						cursor.getColumnIndex("battery_charging_type")) + ",";
				journeyPointBuilder.append(batType);
				
				String batHel = cursor.getInt(
						cursor.getColumnIndex("battery_health")) + ",";
				journeyPointBuilder.append(batHel);
					
				String scrOn = cursor.getInt(
						cursor.getColumnIndex("screen_on")) + ",";
				journeyPointBuilder.append(scrOn);	
				
				String phnState = cursor.getInt(
						cursor.getColumnIndex("calling_state")) + ",";
				journeyPointBuilder.append(phnState);
				
				String extAcc = cursor.getInt(
						cursor.getColumnIndex("accesory_connected")) + ",";
				journeyPointBuilder.append(extAcc);
				
				String smsReceived = cursor.getInt(
						cursor.getColumnIndex("sms_received")) + ",";
				journeyPointBuilder.append(smsReceived);
				
				// The last value takes no trailing comma, so the row string ends cleanly.
				String smsSent = String.valueOf(cursor.getInt(
						cursor.getColumnIndex("sms_sent")));
				journeyPointBuilder.append(smsSent);
				// isLast decides whether a comma follows this row's string, so the array has no
				// trailing comma.
				if(cursor.isLast()) {		
					jsonBuilder.append("\"" + journeyPointBuilder.toString() + "\"");					
				}
				else {
					jsonBuilder.append("\"" + journeyPointBuilder.toString() + "\",");	
				}
				
				// Advancing past the last row makes isAfterLast true and ends the loop.
				cursor.moveToNext();
			}
			
			jsonBuilder.append("]}");			
			
			jsonPayload = jsonBuilder.toString();
		}

		return jsonPayload;		
	}
	
	private static String buildBusinessTripJson(Context context, BusinessTripInfo tripInfo) {
		StringBuilder builder = new StringBuilder();
		
		builder.append("{");
		builder.append("\"did\":\"" + DeviceStorage.getDeviceId(context) + "\",");
		builder.append("\"jid\":\"" + tripInfo.getJourneyId() + "\",");
		// The flag is sent as the string "1" or "0", and the journey id is also quoted.
		builder.append("\"btrip\":\"" + (tripInfo.isBusinessTrip() ? 1 : 0) + "\"");
		builder.append("}");
		
		return builder.toString();
	}
	
	/**
	 * The fleet id and registration type are bare numbers; the other fields are escaped strings.
	 */
	private static String buildRegistrationJson(Context context, Registration registration) {
		StringBuilder registrationBuilder = new StringBuilder();
		
		registrationBuilder.append("{");
		registrationBuilder.append("\"did\":\"" + DeviceStorage.getDeviceId(context) + "\",");							
		registrationBuilder.append("\"fid\":" + registration.getFleetId() + ",");
		registrationBuilder.append("\"fn\":\"" + escape(registration.getFirstName()) + "\",");
		registrationBuilder.append("\"sn\":\"" + escape(registration.getSurname()) + "\",");
		registrationBuilder.append("\"dob\":\"" + escape(registration.getDateOfBirth()) + "\",");
		registrationBuilder.append("\"em\":\"" + escape(registration.getEmail()) + "\",");
		registrationBuilder.append("\"vrm\":\"" + escape(registration.getVehicleRegistration()) + "\",");
		registrationBuilder.append("\"rm\":\"" + escape(registration.getRegistrationMode()) + "\",");
		registrationBuilder.append("\"nm\":\"" + escape(registration.getNickname()) + "\",");
		
		// The country is included only when not blank. Its trailing comma is safe because "rt"
		// always follows.
		if (!StreamUtils.isBlank(registration.getCountry())) {
			registrationBuilder.append("\"ct\":\"" + escape(registration.getCountry()) + "\",");
		}
				
		registrationBuilder.append("\"rt\":" + registration.getRegistrationType());
		registrationBuilder.append("}");
		
		return registrationBuilder.toString();	
	}
	
	/**
	 * Builds the same shape as buildUserIdDeleteJson; the two payloads differ only in their type
	 * code.
	 */
	private static String buildUserIdJson(Context context, Integer userId) {
		return "{\"did\":\"" + DeviceStorage.getDeviceId(context) + "\"," + "\"uid\":" + userId + "}";		
	}
	
	/**
	 * The journey id is written as a bare number.
	 */
	private static String buildJourneyIdJson(Context context, Long journeyId) {
		return "{\"did\":\"" + DeviceStorage.getDeviceId(context) + "\"," + "\"jid\":" + journeyId + "}";		
	}
	
	/**
	 * Non-null data is cast to RegisteredDevice, so anything else throws ClassCastException. Null
	 * falls back to this device's stored id.
	 */
	private static String buildDeviceIdJson(Context context, Object device) {
		if (device != null) {
			return "{\"did\":\"" + ((RegisteredDevice)device).getDeviceId() + "\"}";
		}
		else {
			return "{\"did\":\"" + DeviceStorage.getDeviceId(context) + "\"}";
		}
	}
	
	private static String buildDeviceNameJson(Context context, String deviceName) {
		String deviceId = "\"did\":\"" +  DeviceStorage.getDeviceId(context) + "\",";
		String deviceNewName = "\"nm\":\"" + escape(deviceName) + "\"";			

		return "{" + deviceId + deviceNewName + "}";	
	}	
	
	/**
	 * The device id comes from the incident itself rather than DeviceStorage.
	 */
	private static String buildIncidentJson(Incident incident) {
		StringBuilder builder = new StringBuilder();
		
		builder.append("{");
		
		builder.append("\"did\":\"" + escape(incident.getDeviceId()) + "\",");
		builder.append("\"ihe\":\"" + escape(incident.getHelpRequired()) + "\",");
		builder.append("\"cn\":\"" + escape(incident.getContactName()) + "\",");
		// No trailing comma here, since each optional field below adds its own leading comma.
		builder.append("\"cpn\":\"" + escape(incident.getContactPhoneNumber()) + "\"");
		
		// The notes are sent only when not blank.
		if (!StreamUtils.isBlank(incident.getNotes())) {
			builder.append(",\"notes\":\"" + escape(incident.getNotes()) + "\"");
		}
		
		// A value of -1 means absent, and the field is then left out; the same holds for longitude
		// and incident type.
		if (incident.getLatitude() != -1) {
			builder.append(",\"lat\":" + incident.getLatitude());
		}
		
		if (incident.getLongitude() != -1) {
			builder.append(",\"lng\":" + incident.getLongitude());
		}
		
		if (incident.getIncidentType() != -1) {
			builder.append(",\"incidenttype\":" + incident.getIncidentType());
		}
		
		builder.append("}");
		
		return builder.toString();		
	}
	
	private static String buildPhotoJson(IncidentPayload incidentPayload) {
		String deviceId = "\"did\":\"" +  incidentPayload.getDeviceId() + "\",";
		String incidentId = "\"iid\":\"" + incidentPayload.getIncidentId() + "\",";
		// The photo text is inserted as is, without escape.
		String photoBase64String = "\"photo\":\"" + incidentPayload.getPhoto() + "\"";

		return "{" + deviceId + incidentId + photoBase64String + "}";	
	}
	
	private static String buildRegistrationUpdateJson(Context context, Registration registration) {
		StringBuilder registrationBuilder = new StringBuilder();
		
		registrationBuilder.append("{");
		registrationBuilder.append("\"did\":\"" + DeviceStorage.getDeviceId(context) + "\",");
		// The user id is escaped as a string, unlike the numeric "uid" in buildUserIdJson.
		registrationBuilder.append("\"uid\":\"" + escape(registration.getUserId()) + "\",");							
		registrationBuilder.append("\"fid\":" + registration.getFleetId() + ",");
		registrationBuilder.append("\"fn\":\"" + escape(registration.getFirstName()) + "\",");
		registrationBuilder.append("\"sn\":\"" + escape(registration.getSurname()) + "\",");
		registrationBuilder.append("\"dob\":\"" + escape(registration.getDateOfBirth()) + "\",");
		registrationBuilder.append("\"em\":\"" + escape(registration.getEmail()) + "\",");
		registrationBuilder.append("\"vrm\":\"" + escape(registration.getVehicleRegistration()) + "\",");
		registrationBuilder.append("\"rm\":\"" + escape(registration.getRegistrationMode()) + "\",");
		registrationBuilder.append("\"nm\":\"" + escape(registration.getNickname()) + "\",");
		
		// As in buildRegistrationJson, the optional country keeps a trailing comma because "rt"
		// always follows.
		if (!StreamUtils.isBlank(registration.getCountry())) {
			registrationBuilder.append("\"ct\":\"" + escape(registration.getCountry()) + "\",");
		}
				
		registrationBuilder.append("\"rt\":" + registration.getRegistrationType());
		registrationBuilder.append("}");
		
		return registrationBuilder.toString();	
	}
	
	private static String buildUserIdDeleteJson(Context context, Integer userId) {	
	
		return "{\"did\":\"" + DeviceStorage.getDeviceId(context) + "\"," + "\"uid\":" + userId + "}";	
	}
	
	/**
	 * The same as buildPhotoJson without the photo field.
	 */
	private static String buildPhotoIdJson(IncidentPayload incidentPayload) {
		String deviceId = "\"did\":\"" +  incidentPayload.getDeviceId() + "\",";
		String incidentId = "\"iid\":\"" + incidentPayload.getIncidentId() + "\"";		

		return "{" + deviceId + incidentId + "}";	
	}	
	
	/**
	 * Uses only the email address and first name of the registration, under the keys "email" and
	 * "name".
	 */
	private static String buildEmailContactJson(Context context, Registration registration) {
	
		String deviceId = "\"did\":\"" +  DeviceStorage.getDeviceId(context) + "\",";
		String emailAddress = "\"email\":\"" + escape(registration.getEmail()) + "\",";			
		String firstName = "\"name\":\"" + escape(registration.getFirstName()) + "\"";
	
		return "{" + deviceId + emailAddress + firstName + "}";	
	}

	/**
	 * The transmission id is written as a bare number.
	 */
	private static String buildTransmissionIdJson(Context context, Integer transmissionId) {	
	
		return "{\"did\":\"" + DeviceStorage.getDeviceId(context) + "\"," + "\"tid\":" + transmissionId + "}";	
	}	
}
