/*
 * Merges profile fields passed as intent extras into the stored user row and marks the user as
 * logged in and unsynced. processIntent first reads the current values, then decides field by
 * field whether an extra is written: blank stored text accepts any supplied key, while non-blank
 * text is replaced only by a different non-null value. The collected ContentValues are applied in
 * one update to ProviderUser.userUri, and RESULT_LOCAL_USER_UPDATED is sent only when a row
 * changed.
 */
package com.talvaria.android.vulcan.users;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.ResultReceiver;

import com.talvaria.android.vulcan.sqlite.ProviderUser;
import com.talvaria.android.vulcan.sqlite.UserTable;
import com.talvaria.android.wunelliutilities.StreamUtils;
import com.talvaria.android.wunelliutilities.base.AsyncServiceBase;

public class ServiceUpdateLocalUser extends AsyncServiceBase
   {
   //Constants
   private static final String     TAG                           = ServiceUpdateLocalUser.class.getSimpleName();
   
   //Payload Keys
   public static final String      FIRST_NAME_KEY                = "first_name";
   public static final String      SURNAME_KEY                   = "surname";
   public static final String      DOB_KEY                       = "dob";
   public static final String      EMAIL_KEY                     = "email";
   public static final String      VRM_KEY                       = "vrm";
   public static final String      PASSWORD_KEY                  = "password";
   /**
    * Extra key that fills renewal_month; the other keys match their column names.
    */
   public static final String      RENEWAL_KEY                   = "renewal";
   public static final String      FACEBOOK_ID_KEY               = "facebook_id";
   public static final String      NICKNAME_KEY                  = "nickname";
   public static final String      COUNTY_KEY                    = "county";
   
   //Constants
   public static final String      EMPTY_STRING                  = "";
   
   //Results
   public static final int         RESULT_LOCAL_USER_UPDATED     = 530456;
   
   //Constructor
   public ServiceUpdateLocalUser()
      {
      super( TAG );
      }

   @Override
   protected boolean processIntent( ResultReceiver mCallback, Intent i )
      {
      // No selection is given, so only the first row returned is read; with no row every local
      // keeps the default below.
      Cursor c                                = getContentResolver().query( ProviderUser.userUri, UserTable.COLUMNS, null, null, null );
      String firstName                        = null;
      String surname                          = null;
      String email                            = null;
      String vrm                              = null;
      String password                        = null;
      // dob stays null only when no row was read, since getLong on a row yields a primitive value.
      Long dob                                = null;
      int renewalMonth                        = -1;
      // fbID starts at 0, so with no row the facebook_id extra is never written.
      long fbID                               = 0;
         
      if ( c != null )
         {
         try
            {
            if ( c.moveToFirst() )
               {
               //A.1) User First Name
               firstName                     = c.getString( c.getColumnIndex( "first_name" ) );
               //User Surname
               surname                       = c.getString( c.getColumnIndex( "surname" ) );
               //User Email
               email                         = c.getString( c.getColumnIndex( "email" ) );
               //User VRM
               vrm                           = c.getString( c.getColumnIndex( "vrm" ) );
               //User Password
               password                      = c.getString( c.getColumnIndex( "password" ) );
               //User DOB
               dob                           = c.getLong( c.getColumnIndex( "dob" ) );
               //User Renewal Month
               renewalMonth                  = c.getInt( c.getColumnIndex( "renewal_month" ) );
               //User Facebook ID
               fbID                          = c.getLong( c.getColumnIndex( "facebook_id" ) );
               }
            }
         finally
            {
            c.close();
            }
         }
      
      //Update Values
      ContentValues values                    = new ContentValues();
      
      //User Given
      String newfirstName                     = i.getStringExtra( FIRST_NAME_KEY );
      String newSurname                       = i.getStringExtra( SURNAME_KEY );
      String newEmail                         = i.getStringExtra( EMAIL_KEY );
      String newVRM                           = i.getStringExtra( VRM_KEY );
      String newPassword                      = i.getStringExtra( PASSWORD_KEY );
      String nickname                         = i.getStringExtra( NICKNAME_KEY );
      String county                           = i.getStringExtra( COUNTY_KEY );
      // getInt gives 0 when the key is absent, but the value is only used after containsKey
      // confirms the key.
      int newRenewalMonth                     = i.getExtras().getInt( RENEWAL_KEY );
            
      //Update Database
      if ( StreamUtils.isBlank( firstName ) )
         {
         // With a blank stored name any present key is written, even one holding null.
         if ( i.getExtras().containsKey( FIRST_NAME_KEY ) )
            {
            values.put( "first_name", newfirstName );
            }
         }
      else
         {
         // The comparison ignores case: stored "Sam" and new "sam" count as equal and nothing is
         // written.
         if ( newfirstName != null && !newfirstName.equalsIgnoreCase( firstName ) )
            {
            values.put( "first_name", newfirstName );
            }
         }
      
      if ( StreamUtils.isBlank( surname ) )
         {
         if ( i.getExtras().containsKey( SURNAME_KEY ) )
            {
            values.put( "surname", newSurname );
            }
         }
      else
         {
         if ( newSurname != null && !newSurname.equalsIgnoreCase( surname ) )
            {
            values.put( "surname", newSurname );
            }
         }
      // dob is written only when no row was read or the stored value is -1; an existing date is
      // not overwritten here.
      if ( ( dob == null || dob == -1 ) && i.getExtras().containsKey( DOB_KEY ) )
         {
         values.put( "dob", i.getExtras().getLong( DOB_KEY ) );
         }
      if ( StreamUtils.isBlank( email ) )
         {
         if ( i.getExtras().containsKey( EMAIL_KEY ) )
            {
            values.put( "email", newEmail );
            }
         }
      else
         {
         if ( newEmail != null && !newEmail.equalsIgnoreCase( email ) )
            {
            values.put( "email", newEmail );
            }
         }
      if ( StreamUtils.isBlank( vrm ) )
         {
         if ( i.getExtras().containsKey( VRM_KEY ) )
            {
            values.put( "vrm", newVRM );
            }
         }
      else
         {
         if ( newVRM != null && !newVRM.equalsIgnoreCase( vrm ) )
            {
            values.put( "vrm", newVRM );
            }
         }
      if ( StreamUtils.isBlank( password ) )
         {
         if ( i.getExtras().containsKey( PASSWORD_KEY ) )
            {
            values.put( "password", newPassword );
            }
         }
      else
         {
         // Passwords compare case-sensitively, unlike the other text fields, so "Abc" replacing
         // "abc" is written.
         if ( newPassword != null && !newPassword.equals( password ) )
            {
            values.put( "password", newPassword );
            }
         }
      // Nickname and county are written whenever their keys are present, with no comparison
      // against stored values.
      if ( i.getExtras().containsKey( NICKNAME_KEY ) )
         {
         values.put( "nickname", nickname );
         }
      if ( i.getExtras().containsKey( COUNTY_KEY ) )
         {
         values.put( "county", county );
         }
      // Example: stored 3 and extra 3 writes nothing, extra 4 writes 4; a stored -1, including the
      // no-row default, accepts any supplied value.
      if ( i.getExtras().containsKey( RENEWAL_KEY ) && ( renewalMonth == -1 || renewalMonth != newRenewalMonth ) )
         {
         values.put( "renewal_month", newRenewalMonth );
         }
      // Only a negative stored facebook_id is replaced.
      if ( fbID < 0 && i.getExtras().containsKey( FACEBOOK_ID_KEY ) )
         {
         values.put( "facebook_id", i.getExtras().getLong( FACEBOOK_ID_KEY ) );
         }
      // Because logged_in is always added, values is never empty and the size check below always
      // passes.
      values.put( "logged_in", 1 );
      
      //Change Values In Table
      if ( values.size() > 0 )
         {
         // Resetting user_synced to 0 makes ServiceSyncUser push the changed profile on its next
         // run, since it skips rows whose user_synced is 1.
         values.put( "user_synced", 0 );
         
         // An update that changes no rows returns false without a callback.
         if ( getContentResolver().update( ProviderUser.userUri, values, null, null ) > 0 ) 
            {
            //Success
            sendResult( mCallback, RESULT_LOCAL_USER_UPDATED, null );
            return true;
            }
         }
      
      return false;
      }
   }
