package com.talvaria.android.morethan.fragments;

import android.content.Intent;
import android.view.View;

import com.talvaria.android.morethan.ActivityHelp;

class MoreHelpClickListener implements View.OnClickListener
{
    final MoreFragment fragment;
    
    MoreHelpClickListener(final MoreFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view)
    {
        Intent i = new Intent(fragment.getActivity(), ActivityHelp.class);
        // This is started through getActivity(), as settings is, so a null getActivity() here throws
        // NullPointerException.
        fragment.getActivity().startActivity(i);
    }
}
