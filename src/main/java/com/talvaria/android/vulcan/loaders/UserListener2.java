/*
 * Callback that receives the user's details packed into a BadgeInfo.
 */
package com.talvaria.android.vulcan.loaders;

import com.talvaria.android.vulcan.dataobjects.BadgeInfo;

public interface UserListener2 {

    public void onUserLoaded(BadgeInfo userInfo);

}
