/*
 * Callback that receives the list of badges once a fetch finishes.
 */
package com.talvaria.android.vulcan.badges;

import java.util.ArrayList;

public interface BadgesListener {

    public void onBadgesLoaded(ArrayList badgesResult);

}
