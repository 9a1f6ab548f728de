/*
 * Shows the More menu and wires its five rows (profile, settings, help, contacts, tutorial) to
 * listeners. Each listener keeps this fragment and opens a separate activity on click. Profile is
 * started for a result with request code 50; the others are started without one.
 */
package com.talvaria.android.morethan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvaria.android.morethan.R;

public class MoreFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initClickListeners();

    }

    /**
     * Runs from onActivityCreated, once getView() is non-null; a missing row id would throw
     * NullPointerException here.
     */
    private void initClickListeners() {
        getView().findViewById(R.id.fragment_more_layout_profile).setOnClickListener(new MoreProfileClickListener(this));
        getView().findViewById(R.id.fragment_more_layout_settings).setOnClickListener(new MoreSettingsClickListener(this));
        getView().findViewById(R.id.fragment_more_layout_help).setOnClickListener(new MoreHelpClickListener(this));
        getView().findViewById(R.id.fragment_more_layout_contacts).setOnClickListener(new MoreContactsClickListener(this));
        getView().findViewById(R.id.fragment_more_layout_tutorial).setOnClickListener(new MoreTutorialClickListener(this));
    }
}
