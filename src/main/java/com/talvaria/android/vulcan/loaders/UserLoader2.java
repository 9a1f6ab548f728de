/*
 * Loads the user row through a CursorLoader and hands it to a listener as a BadgeInfo. loadUser
 * starts loader 0 on the activity's LoaderManager, onCreateLoader queries the user provider URI
 * with every UserTable column, and onLoadFinished copies fixed columns into fixed setters, such as
 * user_id into setLevel.
 */
package com.talvaria.android.vulcan.loaders;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.talvaria.android.vulcan.dataobjects.BadgeInfo;
import com.talvaria.android.vulcan.sqlite.ProviderUser;
import com.talvaria.android.vulcan.sqlite.UserTable;

public class UserLoader2 implements LoaderManager.LoaderCallbacks<Cursor> {

    FragmentActivity activity;
    UserListener2 listener;

    public UserLoader2(FragmentActivity activity, UserListener2 listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        return new CursorLoader(activity,
        ProviderUser.userUri,
        UserTable.COLUMNS,
        null,
        null,
        null);
    }

    public void loadUser() {
        // If loader 0 already exists, LoaderManager reuses it, so a repeat call delivers its
        // existing cursor rather than building a new query.
        activity.getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The listener gets this object even when the cursor is null or empty, so it may arrive
        // unfilled.
        BadgeInfo userInfo = new BadgeInfo();
        if(activity != null && cursor != null) {
            // Only the first row is read, and any later rows are ignored.
            if (cursor.moveToFirst()){
                userInfo.setLevel(cursor.getInt(cursor.getColumnIndex("user_id")));
                userInfo.setTitle(cursor.getString(cursor.getColumnIndex("first_name")));
                userInfo.setImageUrl(cursor.getString(cursor.getColumnIndex("email")));
                userInfo.setCount(cursor.getInt(cursor.getColumnIndex("dob")));
                userInfo.setCategory(cursor.getString(cursor.getColumnIndex("county")));
                userInfo.setColour(cursor.getString(cursor.getColumnIndex("nickname")));
                userInfo.setDescription(cursor.getString(cursor.getColumnIndex("surname")));
                userInfo.setIconUrl(cursor.getString(cursor.getColumnIndex("vrm")));
            }
        }
        if(listener != null) {
            if(activity !=  null) {
                listener.onUserLoaded(userInfo);
            }
        }
    }
}
