package com.talvaria.android.morethan.fragments;

import android.view.View;

class RecordButtonClickListener implements View.OnClickListener
{
    final RecordingFragment fragment;
    
    RecordButtonClickListener(final RecordingFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view)
    {
        // callbacks is null until onAttach(Activity) runs, so a click before then throws
        // NullPointerException.
        fragment.callbacks.onSecondaryAction();
    }
}
