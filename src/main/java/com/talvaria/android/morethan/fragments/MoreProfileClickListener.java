/*
 * Opens the registration activity in its profile form when the More menu's profile row is tapped.
 */
package com.talvaria.android.morethan.fragments;

import android.content.Intent;
import android.view.View;

import com.talvaria.android.morethan.ActivityRegister;
import com.talvaria.android.morethan.FormLayoutType;

class MoreProfileClickListener implements View.OnClickListener
{
    final MoreFragment fragment;
    
    MoreProfileClickListener(final MoreFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view)
    {
        Intent i = new Intent(fragment.getActivity(), ActivityRegister.class);
        i.putExtra("form_layout_type", FormLayoutType.PROFILE);
        // Started through the fragment, not its activity, so the result for request code 50 comes
        // back to the fragment's onActivityResult.
        fragment.startActivityForResult(i, 50);
    }
}
