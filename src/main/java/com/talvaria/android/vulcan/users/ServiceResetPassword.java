/*
 * Requests a server-side password reset for the stored user and saves the password the server
 * returns. processIntent checks connectivity, reads the first user row from ProviderUser into a
 * Registration, turns it into a payload with PayloadBuilder, and posts it with the stored
 * credentials to the reset endpoint. A reply with HTTP 200 and a non-negative res code writes the
 * new password back to the user row and reports RESULT_PASSWORD_RESET. When a callback is given,
 * every other outcome reports either RESULT_PASSWORD_RESET_FAILED or the 98304 code also used when
 * there is no network.
 */
package com.talvaria.android.vulcan.users;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.ResultReceiver;
import android.util.Pair;

import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.payload.Registration;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderUser;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.UnitConverter;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import java.net.HttpURLConnection;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceResetPassword extends AsyncServiceBase
   {
   //Constants
   private static final String     TAG = ServiceResetPassword.class.getSimpleName();
   
   //Endpoint
   private static final String     RESET_PASSWORD_PATH              = "policy/resetpassword";
   
   //Returned Streams Keys
   private static final String     RESULT_KEY                       = "res";
   /**
    * Key of the new password in the reset reply; its value is written to the local password column
    * on success.
    */
   private static final String     NEW_PASSWORD_KEY                 = "newpass";

   //Results
   public static final int         RESULT_PASSWORD_RESET            = 200808;
   /**
    * Sent for a blank payload, a non-200 status, a missing or unreadable json body, or a negative
    * or missing res code.
    */
   public static final int         RESULT_PASSWORD_RESET_FAILED     = 200809;
      
   //Constructor
   public ServiceResetPassword()
      {
      super( TAG );
      }
   
   @Override
   protected boolean processIntent( ResultReceiver callback, Intent i ) 
      {
      // Stays false unless the server confirmed the reset and the new password was written; it is
      // the method's return value.
      boolean result                              = false;
      
      // Checked up front so no database or payload work is done offline; the callback gets 98304,
      // the same code sent later when the post itself fails.
      if ( !HttpUtils.isNetworkAvailable( this, false ) ) 
         {
         //NO NETWORK
         if ( callback != null )
            {
            callback.send( 98304, null );
            }
         }
      else
         {
         //Important Settings
         final Pair< String, String > credentials        = SettingsStore.getCredentials( this );
         // The credential pair from SettingsStore is wrapped once here and used to authenticate
         // the post further down.
         final HTTPAuthenticator auth                    = new HTTPAuthenticator( credentials.first, credentials.second );

         //A.1) Read From Database The Data
         String[] projection                             =
            {
            "user_id",
            "first_name", 
            "surname", 
            "dob", 
            "email", 
            "vrm", 
            "renewal_month",
            "facebook_id",
            "nickname",
            "county"
            };
            
         // No selection is given, so moveToFirst below reads only the first user row the provider
         // returns.
         Cursor cursor                                   = getContentResolver().query( ProviderUser.userUri, projection, null, null, null );
         // Stays null when the cursor is null or empty, and buildPayload then receives null.
         Registration registration                       = null;
            
         if ( cursor != null )
            {
            try 
               {
               if ( cursor.moveToFirst() ) 
                  {
                  String firstName                       = cursor.getString( cursor.getColumnIndex( "first_name" ) );
                  // A blank first name is replaced by the surname, e.g. first_name empty and
                  // surname "Lee" sends Lee in both name fields.
                  if ( StreamUtils.isBlank( firstName ) )
                     {
                     firstName                            = cursor.getString( cursor.getColumnIndex( "surname" ) );
                     }
                  
                  // dob is stored as a long and sent as UTC text in the default locale;
                  // renewal_month is sent one higher than stored, so a stored 0 goes out as 1. The
                  // final 0 is the same value as ServiceSyncUser.LEAGUE_NONE.
                  registration                            = new Registration( cursor.getInt( cursor.getColumnIndex( "user_id" ) ), 
                                                                              firstName, cursor.getString( cursor.getColumnIndex( "surname" ) ), 
                                                                              UnitConverter.formatUtc( cursor.getLong( cursor.getColumnIndex( "dob" ) ), Locale.getDefault() ), 
                                                                              cursor.getString( cursor.getColumnIndex( "email" ) ), 
                                                                              cursor.getString( cursor.getColumnIndex( "vrm" ) ), 
                                                                              cursor.getInt( cursor.getColumnIndex( "renewal_month" ) ) + 1,
                                                                              cursor.getLong( cursor.getColumnIndex( "facebook_id" ) ),
                                                                              cursor.getString( cursor.getColumnIndex( "nickname" ) ),
                                                                              cursor.getString( cursor.getColumnIndex( "county" ) ), 
                                                                              0 );
                  }
               } 
            finally 
               {
               // Closed in finally so the cursor is released even if a column read throws.
               cursor.close();
               }
            }
         
         //A.2) Build Payload
         String payload                                  = PayloadBuilder.buildPayload( this, 32, registration );
            
         //B.2) Checking For Internet Availability
         if ( StreamUtils.isBlank( payload ) || !HttpUtils.isNetworkAvailable( this, false ) ) 
            {
            //NO HTTP
            if ( callback != null )
               {
               // A blank payload fails here without any request being sent, as does connectivity
               // lost since the first check.
               callback.send( RESULT_PASSWORD_RESET_FAILED, null );
               }
            }
         else 
            {
            //B.3) Post Resource With Authentication Credentials
            StreamResult streamResponse                  = HttpUtils.post( this, SettingsStore.getBaseServiceUrl( this ) + "/" + RESET_PASSWORD_PATH, false, false, auth, payload );
            
            // A null result or one carrying an error sends 98304, whereas a non-200 status falls
            // through to the failure report below.
            if ( streamResponse != null && streamResponse.getError() == null  ) 
               {
               //B.4) Call Method In JSON Format In Order To Retrieve The Result Code Of HTTP Call
               int statusCode                            = streamResponse.getStatusCode();
               
               if ( statusCode == HttpURLConnection.HTTP_OK ) 
                  {
                  // The body is read as a string in the default charset and parsed; a null json
                  // leaves resultCode at -1, which counts as failure.
                  JSONObject json                        = JsonUtils.parseObject( this, StreamUtils.readString( this, streamResponse.getStream(), StreamUtils.defaultCharset ) );
                  
                  // -1 stands for no usable res value; only values of 0 or more count as success.
                  int resultCode                         = -1;
                  String newPassword                     = null;
                  
                  if ( json != null )
                     { 
                     if ( json.has( RESULT_KEY ) )
                        {
                        try 
                           {
                           // A res value that is not an int is logged and leaves resultCode at -1.
                           resultCode                     = json.getInt( RESULT_KEY );
                           }
                        catch ( JSONException e ) 
                           {
                           AppLogger.logErrorTagged( this, TAG, "Unable to Cast Result Code from JSON Object to Int" );
                           e.printStackTrace();
                           }
                        }
                     
                     //Capture New Password
                     if ( json.has( NEW_PASSWORD_KEY ) )
                        {
                        try 
                           {
                           // Read only when the key is present; otherwise newPassword keeps its
                           // initial null.
                           newPassword                    = json.getString( NEW_PASSWORD_KEY );
                           }
                        catch ( JSONException e ) 
                           {
                           AppLogger.logErrorTagged( this, TAG, "Unable to Cast New Password from JSON Object to Int" );
                           e.printStackTrace();
                           }
                        }
                     }
                  
                  //Password Has Been Reset, Store The New One
                  if ( resultCode >= 0 ) 
                     {   
                     // The new password is written and the row marked as synced, with no
                     // selection, so the update applies to every row under userUri.
                     ContentValues values                = new ContentValues();
                     values.put( "password", newPassword );
                     values.put( "user_synced", 1 );
                     getContentResolver().update( ProviderUser.userUri, values, null, null );
                     
                     //Notify Caller
                     if ( callback != null )
                        {
                        callback.send( RESULT_PASSWORD_RESET, null );
                        }
                     // Setting result here also suppresses the failure report below.
                     result                              = true;
                     }
                  }
               
               //Notify Caller Of Failure
               if ( !result && callback != null )
                  {
                  // Reached for a non-200 status, a null json, or a negative or missing res code.
                  callback.send( RESULT_PASSWORD_RESET_FAILED, null );
                  }
               }
            else
               {
               //NO NETWORK
               if ( callback != null )
                  {
                  callback.send( 98304, null );
                  }
               }
            }
         }

         // True only after the new password was written; when a callback is given it has received
         // exactly one code on every path.
         return result;
      }
   }
