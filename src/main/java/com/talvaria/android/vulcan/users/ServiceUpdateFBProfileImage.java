/*
 * Downloads the Facebook profile picture for the id given in the intent and saves it as
 * profile.jpeg in a Profile folder under the app's external cache. processIntent proceeds only
 * when external storage is mounted and the id is positive, then passes the opened image stream to
 * FileCrypto.decodeStreamToFile with 1280 and 1280 as its last two arguments. Success is reported
 * as RESULT_PROFILE_IMAGE_UPDATED with no bundle; every failure returns false and sends nothing.
 */
package com.talvaria.android.vulcan.users;

import android.content.Intent;
import android.os.Environment;
import android.os.ResultReceiver;

import com.talvaria.android.wunelliutilities.AppLogger;
import com.talvaria.android.wunelliutilities.FileCrypto;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class ServiceUpdateFBProfileImage extends AsyncServiceBase
   {
   //Constants
   private static final String TAG                           = ServiceUpdateFBProfileImage.class.getSimpleName();
   
   //Payload Keys
   public static final String  FB_ID_EXTRA                   = "fbID";
   
   //Results
   public static final int     RESULT_PROFILE_IMAGE_UPDATED  = 8487269;
   
   //Constructor
   public ServiceUpdateFBProfileImage()
      {
      super( TAG );
      }

   @Override
   protected boolean processIntent( ResultReceiver mCallback, Intent i )
      {
      boolean result                             = false;
      // Check if we can write to the external storage.
      if ( Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() ) ) 
         {
         // -1 marks a missing id; both an absent extra and the getLongExtra default leave it
         // there, and only ids above 0 are fetched.
         long fbID                                = -1;
         //Check For Facebook ID
         if ( i.hasExtra( FB_ID_EXTRA ) )
            {
            fbID                                  = i.getLongExtra( FB_ID_EXTRA, -1 );
            }
         // The folder is created before the id is checked, so it is made even when no image is
         // fetched.
         String cachePath                         = getExternalCacheDir().getPath() + File.separator + "Profile" + File.separator;
         File profileFolder                       = new File( cachePath );
         profileFolder.mkdirs();
         File profileImageLocalStorageFile        = new File( profileFolder, "profile.jpeg" );
         
         //Ensure It's an Actual Facebook User
         if ( fbID > 0 )
            {
            //Facebook User, Fetch Data Image at High Res
            URL imageURL                          = null;
            try 
               {
               imageURL                           = new URL( "http://graph.facebook.com/" + fbID + "/picture?type=large" );
               } 
            catch ( MalformedURLException e ) 
               {
               AppLogger.logErrorTagged( this, TAG, "Unable to form Facebook Image URL" );
               e.printStackTrace();
               }
            
            if ( imageURL != null )
               {
               // Opening the connection, reading or decoding may throw IOException; result then
               // stays false and no result is sent.
               try
                  {
                  //Decode Input Stream Into The Local Profile Image File
                  FileCrypto.decodeStreamToFile( this, imageURL.openConnection().getInputStream(), profileImageLocalStorageFile, 1280, 1280 );
                  
                  //Success
                  sendResult( mCallback, RESULT_PROFILE_IMAGE_UPDATED, null );
                  result                        = true;
                  }
               catch ( IOException e )
                  {
                  AppLogger.logErrorTagged( this, TAG, "Unable to decode Facebook Image URL" );
                  e.printStackTrace();
                  } 
               }
            }
         }
      
      return result;
      }
   }
