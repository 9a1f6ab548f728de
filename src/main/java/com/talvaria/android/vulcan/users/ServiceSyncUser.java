/*
 * Pushes the stored user to the server when the user row is not yet marked as synced, choosing
 * between adding a user, updating one, or joining a league. processIntent checks connectivity,
 * reads user_synced, then reads the profile into a Registration and derives a service value from
 * is_in_league, registered, nickname and county. That value and whether a user_id was read pick
 * the payload type and the endpoint; an accepted reply stores the returned id and promo code and
 * marks the row as registered and synced. The callback hears RESULT_USER_SYNCED,
 * RESULT_USER_SYNC_FAILED or 98304 depending on the outcome, while several outcomes send nothing.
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

public class ServiceSyncUser extends AsyncServiceBase
   {
   //Constants
   public static final String RESULT_CODE_KEY                = "result_code";
   private static final String TAG                           = ServiceSyncUser.class.getSimpleName();
   
   //Services
   public static final int     LEAGUE_NONE                   = 0;
   public static final int     REGISTER                      = 1;
   public static final int     JOIN_LEAGUE                   = 2;
   
   //Endpoint
   private static final String ADD_USER_PATH                 = "tbyb/adduser";
   /**
    * Used when a user_id was read and the service is not JOIN_LEAGUE.
    */
   private static final String UPDATE_USER_PATH              = "tbyb/updateuser";
   private static final String JOIN_LEAGUE_PATH              = "league/joinleague";
   
   //Returned Streams Keys
   private static final String RESULT_KEY                    = "res";
   private static final String PROMO_KEY                     = "promo";

   //Results
   public static final int     RESULT_USER_SYNCED            = 200790;
   /**
    * Sent only when the server answers with res -5.
    */
   public static final int     RESULT_USER_SYNC_FAILED       = 200791;
      
   //Constructor
   public ServiceSyncUser()
      {
      super( TAG );
      }
   
   @Override
   protected boolean processIntent( ResultReceiver callback, Intent i ) 
      {
      // Returned as is: false when offline at the start, when the row is already synced, or when
      // the request did not succeed; true after success and also when the payload is blank or the
      // network drops before posting.
      boolean result                              = false;
      String urlPath                              = null;
      
      //Check Internet Connection
      if ( HttpUtils.isNetworkAvailable( this, false ) ) 
         {
         //Important Settings
         final Pair< String, String > credentials        = SettingsStore.getCredentials( this );
         final HTTPAuthenticator auth                    = new HTTPAuthenticator( credentials.first, credentials.second );
         // Defaults to false, so a missing cursor or an empty table still leads to a sync attempt.
         boolean userSynced                              = false;
         
         Cursor cursor                                   = getContentResolver().query( ProviderUser.userUri, new String[]{ "user_synced" }, null, null, null );
         
         if ( cursor != null )
            {
            try 
               {
               if ( cursor.moveToFirst() ) 
                  {
                  //Get Sync Settings
                  userSynced                                = cursor.getInt( cursor.getColumnIndex( "user_synced" ) ) == 1 ? true : false;
                  }
               } 
            finally 
               {
               cursor.close();
               }
             }
         
         if ( !userSynced ) 
            {
            //A.1) Read From Database The Data
            String[] projection                          = 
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
               "county",
               "is_in_league",
               "registered"
               };

            // The first cursor was closed above, so the variable is reused for the profile query.
            cursor                                       = getContentResolver().query( ProviderUser.userUri, projection, null, null, null );
            Registration registration                    = null;
            String nickname                              = "";
            String county                                = "";
            // userID stays -1 when no row is read, which selects the add-user payload and endpoint
            // below.
            int service                                  = LEAGUE_NONE;
            int userID                                   = -1;
            
            if ( cursor != null )
               {
               try 
                  {
                  if ( cursor.moveToFirst() ) 
                     {
                     int isInLeague                      = cursor.getInt( cursor.getColumnIndex( "is_in_league" ) );
                     int registrationStatus              = cursor.getInt( cursor.getColumnIndex( "registered" ) );
                     nickname                            = cursor.getString( cursor.getColumnIndex( "nickname" ) );
                     county                              = cursor.getString( cursor.getColumnIndex( "county" ) );
                     
                     // Example: is_in_league 0 with nickname and county both non-blank gives
                     // REGISTER when registered is 0 and JOIN_LEAGUE otherwise; a user already in
                     // a league or missing either field gets LEAGUE_NONE.
                     if ( isInLeague == 0 && !StreamUtils.isBlank( nickname ) && !StreamUtils.isBlank( county ) )
                        {
                        if ( registrationStatus == 0 )
                           {
                           service                       = REGISTER;
                           }
                        else
                           {
                           service                       = JOIN_LEAGUE;
                           }
                        }
                     else
                        {
                        service                          = LEAGUE_NONE;
                        }
                     
                     userID                                = cursor.getInt( cursor.getColumnIndex( "user_id" ) );
                     // Fields are converted as in ServiceResetPassword: dob as UTC text in the
                     // default locale and renewal_month raised by one; any stored id other than -1
                     // later takes the update or join path.
                     registration                          = new Registration( userID, 
                                                                              cursor.getString( cursor.getColumnIndex( "first_name" ) ), 
                                                                              cursor.getString( cursor.getColumnIndex( "surname" ) ), 
                                                                              UnitConverter.formatUtc( cursor.getLong( cursor.getColumnIndex( "dob" ) ), Locale.getDefault() ), 
                                                                              cursor.getString( cursor.getColumnIndex( "email" ) ), 
                                                                              cursor.getString( cursor.getColumnIndex( "vrm" ) ), 
                                                                              cursor.getInt( cursor.getColumnIndex( "renewal_month" ) ) + 1,
                                                                              cursor.getLong( cursor.getColumnIndex( "facebook_id" ) ),
                                                                              nickname,
                                                                              county, service );
                     }
                  } 
               finally 
                  {
                  cursor.close();
                  }
               }
         
            String payload;
            //A.2) Build Payload
            if ( userID == -1 )
               {
               // The payload type number depends only on userID; the service value travels inside
               // the Registration.
               payload                                   = PayloadBuilder.buildPayload( this, 23, registration );
               }
            else
               {
               payload                                   = PayloadBuilder.buildPayload( this, 24, registration );
               }
               
            //B.2) Checking For Internet Availability
            if ( StreamUtils.isBlank( payload ) || !HttpUtils.isNetworkAvailable( this, false ) ) 
               {
               //NO HTTP
               result                                    = true;
               }
            else 
               {
               //B.3) Post Resource With Authentication Credentials
               urlPath                                    = SettingsStore.getBaseServiceUrl( this ) + "/" + ADD_USER_PATH;
               // Endpoint choice: userID -1 posts to tbyb/adduser; otherwise JOIN_LEAGUE posts to
               // league/joinleague, and REGISTER and LEAGUE_NONE post to tbyb/updateuser. For
               // example userID 42 with registered 0, not in a league and a nickname and county
               // gives REGISTER, which still goes to updateuser.
               String url                                 = userID != -1 ? ( service == JOIN_LEAGUE ? SettingsStore.getBaseServiceUrl( this ) + "/" + JOIN_LEAGUE_PATH : SettingsStore.getBaseServiceUrl( this ) + "/" + UPDATE_USER_PATH ) : urlPath;
               StreamResult streamResponse                = HttpUtils.post( this, url, false, false, auth, payload );
               
               // A null or failed post sends 98304; a non-200 status below sends nothing and
               // leaves result false.
               if ( streamResponse != null && streamResponse.getError() == null  ) 
                  {
                  //B.4) Call Method In JSON Format In Order To Retrieve The Result Code Of HTTP Call
                  int statusCode                            = streamResponse.getStatusCode();
                  
                  if ( statusCode == HttpURLConnection.HTTP_OK ) 
                     {
                     // The body is read as a string in the default charset; a null json leaves
                     // resultCode at -1 and promoCode empty.
                     JSONObject json                        = JsonUtils.parseObject( this, StreamUtils.readString( this, streamResponse.getStream(), StreamUtils.defaultCharset ) );
                     
                     int resultCode                         = -1;
                     // promoCode stays empty unless the reply carries one, and an empty code is
                     // not written below.
                     String promoCode                       = "";
                     
                     if ( json != null )
                        { 
                        if ( json.has( RESULT_KEY ) )
                           {
                           try 
                              {
                              // A non-int res is logged and treated as -1, so the run ends as a
                              // failure without a callback.
                              resultCode                     = json.getInt( RESULT_KEY );
                              }
                           catch ( JSONException e ) 
                              {
                              AppLogger.logErrorTagged( this, TAG, "Unable to Cast Result Code from JSON Object to Int" );
                              e.printStackTrace();
                              }
                           }
                           
                        if ( json.has( PROMO_KEY ) )
                           {
                           try 
                              {
                              promoCode                      = json.getString( PROMO_KEY );
                              }
                           catch ( JSONException e ) 
                              {
                              AppLogger.logErrorTagged( this, TAG, "Unable to Cast Promo Code from JSON Object to Int" );
                              e.printStackTrace();
                              }
                           }
                        }
                        
                     //Check Install Exception
                     if ( resultCode == -5 && callback != null )
                        {
                        // Only -5 is reported as a failure; other negative codes end with result
                        // false and no callback.
                        callback.send( RESULT_USER_SYNC_FAILED, null );
                        }
                     
                     //Fantastic, User Has Been Registered And Everything Can Be Synced
                     if ( resultCode >= 0 ) 
                        {   
                        ContentValues values                = new ContentValues();
                        // A positive res replaces user_id, e.g. res 1234 stores 1234; res 0 leaves
                        // the stored id as it is.
                        if ( resultCode > 0 )
                           {
                           values.put( "user_id", resultCode );
                           }
                        if ( !StreamUtils.isBlank( promoCode ) ) 
                           {
                           values.put( "promo_code", promoCode );
                           }
                        // The league flag is set whenever nickname and county are non-blank,
                        // whatever service was sent, so it is also set for LEAGUE_NONE users
                        // already in a league.
                        if ( !StreamUtils.isBlank( nickname ) && !StreamUtils.isBlank( county ) )
                           {
                           values.put( "is_in_league", 1 );
                           }
                        // registered and user_synced are set on every accepted reply, which stops
                        // the next run at the user_synced check above.
                        values.put( "registered", 1 );
                        values.put( "user_synced", 1 );
                        // No selection is given, so every row under userUri receives these values.
                        getContentResolver().update( ProviderUser.userUri, values, null, null );
                        
                        //Notify Caller
                        if ( callback != null )
                           {
                           callback.send( RESULT_USER_SYNCED, null );
                           }
                        result                              = true;
                        }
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
         }

         return result;
      }
   }
