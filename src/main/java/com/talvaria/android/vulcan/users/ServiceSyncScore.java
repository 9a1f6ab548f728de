/*
 * Requests the user's score from the server and stores it through the score URI, unless the user
 * row already marks the score as synced. processIntent reads score_synced from ProviderUser, and
 * when it is not 1 builds a payload, posts it with the stored credentials, parses the score
 * figures from the JSON reply and writes them through ProviderUser.scoreUri. Success, whether
 * already synced or a score row updated, is reported as RESULT_SCORE_SYNCED with a bundle naming
 * this service as caller. Failures return false and send nothing to the receiver.
 */
package com.talvaria.android.vulcan.users;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Pair;

import com.talvaria.android.vulcan.payload.PayloadBuilder;
import com.talvaria.android.vulcan.settings.SettingsStore;
import com.talvaria.android.vulcan.sqlite.ProviderUser;
import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.HTTPAuthenticator;
import com.talvaria.android.wunelliutilities.HttpUtils;
import com.talvaria.android.wunelliutilities.JsonUtils;
import com.talvaria.android.wunelliutilities.StreamResult;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceSyncScore extends AsyncServiceBase
   {
   //Constants
   private static final String TAG                           = ServiceSyncScore.class.getSimpleName();
   
   //Endpoint
   private static final String SCORE_PATH                    = "device/getscore";
   
   //Returned Streams Keys
   private static final String RESULT_KEY                    = "res";
   /**
    * Key of the overall score in the reply; unlike the other figures it must be present, since
    * getDouble throws when it is missing.
    */
   private static final String SCORE_KEY                     = "scr";

   //Results
   public static final int     RESULT_SCORE_SYNCED           = 30738;
        
   //Constructor
   public ServiceSyncScore()
      {
      super( TAG );
      }

   @Override
   protected boolean processIntent( ResultReceiver resultReceiver, Intent i )
      {
      //Important Settings
      final Pair< String, String > credentials              = SettingsStore.getCredentials( this );
      final HTTPAuthenticator auth                          = new HTTPAuthenticator( credentials.first, credentials.second );
      // Defaults to true, so a missing cursor or an empty user table is reported as already synced
      // and no request is made.
      boolean scoreSynced                                   = true;
      
      Cursor cursor                                         = getContentResolver().query( ProviderUser.userUri, new String[]{ "score_synced" }, null, null, null );
      
      if ( cursor != null )
         {
         try 
            {
            if ( cursor.moveToFirst() ) 
               {
               //Get Sync Settings
               scoreSynced                       = cursor.getInt( cursor.getColumnIndex( "score_synced" ) ) == 1 ? true : false;
               }
            } 
         finally 
            {
            cursor.close();
            }
          }
            
      // Unlike the other sync services here, no connectivity check precedes the post; a failed
      // post simply ends with false.
      if ( !scoreSynced )
         {
         //A.2) Build Payload
          String payload                                    = PayloadBuilder.buildPayload( this, 9, null );
            
          // A null payload ends the method with false and no result is sent.
          if ( payload != null )
            {
            //B.3) Post Resource With Authentication Credentials
            StreamResult streamResponse                     = HttpUtils.post( this, SettingsStore.getBaseServiceUrl( this ) + "/" + SCORE_PATH, false, false, auth, payload );
            
            // A null or failed post falls through to the final return false without notifying the
            // receiver.
            if ( streamResponse != null && streamResponse.getError() == null  ) 
               {
               //B.4) Call Method In JSON Format In Order To Retrieve The Result Code Of HTTP Call
               int statusCode                               = streamResponse.getStatusCode();
               
               if ( statusCode == HttpURLConnection.HTTP_OK ) 
                  {
                  // The reply body is read as a string in the default charset before parsing; json
                  // may be null.
                  JSONObject json                           = JsonUtils.parseObject( this, StreamUtils.readString( this, streamResponse.getStream(), StreamUtils.defaultCharset ) );
                  
                  // Defaults apply when a figure is absent from the reply: the score starts at 1,
                  // the narrative empty and each factor at 0.0.
                  int resultCode                            = -1;
                  double score                              = 1;
                  String narrative                          = "";
                  double consistency                        = 0.0d;
                  double roadFamiliarity                    = 0.0d;
                  double roadType                           = 0.0d;
                  double smoothness                         = 0.0d;
                  double speedAdherence                     = 0.0d;
                  double timeOfDay                          = 0.0d;
                  
                  // resultCode only changes inside this null check, so json is non-null whenever
                  // the resultCode 0 branch below runs.
                  if ( json != null && json.has( RESULT_KEY ) )
                     { 
                     try 
                        {
                        resultCode                          = json.getInt( RESULT_KEY );
                        }
                     catch ( JSONException e ) 
                        {
                        AppLogger.logErrorTagged( this, TAG, "Unable to Cast Result Code from JSON Object to Int" );
                        e.printStackTrace();
                        }
                     }
                     
                  // Only a res of exactly 0 is accepted here, unlike the non-negative test in the
                  // user services; any other value ends with false.
                  if ( resultCode == 0 )
                     {
                     //Score
                     try 
                        {
                        // Any JSONException in this block, including a missing scr key, abandons
                        // the whole sync and returns false before anything is written.
                        score                               = json.getDouble( SCORE_KEY );
                        
                        //Narrative
                        if ( json.has( "narrative" ) )
                           {
                           narrative                        = json.getString( "narrative" );
                           }
                        //Speed Adherence
                        if ( json.has( "speeding" ) )
                           {
                           speedAdherence                   = json.getDouble( "speeding" );
                           }
                        //Road Type
                        if ( json.has( "roadusage" ) )
                           {
                           roadType                         = json.getDouble( "roadusage" );
                           }
                        //Consistency
                        if ( json.has( "reckless" ) )
                           {
                           consistency                      = json.getDouble( "reckless" );
                           }
                        //Road Familiarity
                        if ( json.has( "unfamiliar" ) )
                           {
                           roadFamiliarity                  = json.getDouble( "unfamiliar" );
                           }
                        //Time Of Day
                        if ( json.has( "nighttime" ) )
                           {
                           timeOfDay                        = json.getDouble( "nighttime" );
                           }
                        //Smoothness
                        if ( json.has( "smoothness" ) )
                           {
                           smoothness                       = json.getDouble( "smoothness" );
                           }
                        }
                     catch ( JSONException e ) 
                        {
                        AppLogger.logErrorTagged( this, TAG, "Unable to Cast Threshold from JSON Object to Int" );
                        e.printStackTrace();
                        return false;
                        }
                     
                     // Columns take reply keys under other names: speeding fills speed adherence,
                     // roadusage road type, reckless consistency, unfamiliar road familiarity and
                     // nighttime time of day.
                     ContentValues values                   = new ContentValues();
                     values.put( "score", score );
                     values.put( "score_narrative", narrative );
                     values.put( "score_consistency", consistency );
                     values.put( "score_road_familiarity", roadFamiliarity );
                     values.put( "score_road_type", roadType );
                     values.put( "score_smoothness", smoothness );
                     values.put( "score_speed_adherence", speedAdherence );
                     values.put( "score_time_of_day", timeOfDay );
                     // The result is sent only when at least one score row was updated; zero rows
                     // falls through to return false.
                     if ( getContentResolver().update( ProviderUser.scoreUri, values, null, null ) > 0 )
                        {
                        final Bundle RESULT                 = new Bundle();
                        RESULT.putString( EXTRA_SERVICE_CALLER, TAG );
                        sendResult( resultReceiver, RESULT_SCORE_SYNCED, RESULT );
                        return true;
                        }
                     }
                  }    
               }
            }
         }
      else
         {
         // Already-synced users get the same code and caller bundle as a fresh sync, so the
         // receiver cannot tell the two apart.
         final Bundle RESULT                    = new Bundle();
         RESULT.putString( EXTRA_SERVICE_CALLER, TAG );
   
         //Success, Score Synced Already
         sendResult( resultReceiver, RESULT_SCORE_SYNCED, RESULT );
         return true;
         }
      // Reached for a null payload, a failed post, a non-200 status, a res other than 0 or a
      // zero-row update.
      return false;
      }
   }
