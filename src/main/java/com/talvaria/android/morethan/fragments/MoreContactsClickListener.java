package com.talvaria.android.morethan.fragments;

import android.content.Intent;
import android.view.View;

import com.talvaria.android.morethan.ActivityContacts;

class MoreContactsClickListener implements View.OnClickListener
{
    final MoreFragment fragment;
    
    MoreContactsClickListener(final MoreFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view)
    {
        // The intent needs getActivity() to be non-null, because an Intent built from a null context throws.
        Intent i = new Intent(fragment.getActivity(), ActivityContacts.class);
        fragment.getActivity().startActivity(i);
    }
}
