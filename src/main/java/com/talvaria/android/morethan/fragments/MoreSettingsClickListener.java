package com.talvaria.android.morethan.fragments;

import android.content.Intent;
import android.view.View;

import com.talvaria.android.morethan.ActivitySettings;

class MoreSettingsClickListener implements View.OnClickListener
{
    final MoreFragment fragment;
    
    MoreSettingsClickListener(final MoreFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view)
    {
        Intent i = new Intent(fragment.getActivity(), ActivitySettings.class);
        // getActivity() supplies both the Intent's context and the startActivity call, so it must be
        // non-null on click.
        fragment.getActivity().startActivity(i);

    }
}
