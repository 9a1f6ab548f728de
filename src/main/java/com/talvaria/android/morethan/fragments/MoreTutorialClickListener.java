package com.talvaria.android.morethan.fragments;

import android.content.Intent;
import android.view.View;

import com.talvaria.android.morethan.ActivityTutorial;

class MoreTutorialClickListener implements View.OnClickListener
{
    final MoreFragment fragment;
    
    MoreTutorialClickListener(final MoreFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view)
    {
        Intent i = new Intent(fragment.getActivity(), ActivityTutorial.class);
        // Unlike settings, help and contacts, this starts through the fragment's startActivity(i) rather than
        // getActivity().startActivity.
        fragment.startActivity(i);
    }
}
