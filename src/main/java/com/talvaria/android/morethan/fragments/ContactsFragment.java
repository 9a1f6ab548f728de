/*
 * Shows a contacts screen whose text views and buttons open web links or the phone dialer. The
 * layout is inflated in onCreateView, and the click listeners are attached only in
 * onActivityCreated, once getView() is available; each listener is built with this fragment.
 * openUrl and dialNumber hand the user off to another app, both through this fragment's
 * startActivity.
 */
package com.talvaria.android.morethan.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvaria.android.morethan.R;
import com.talvaria.android.wunelliui.widgets.WTextView;

public class ContactsFragment extends Fragment {

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to
     * container itself; passing container still lets the root's layout parameters resolve against
     * it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are wired here rather than in onCreateView because they use getView(), which
        // returns null until onCreateView has returned.
        initClickListeners();
    }

    /**
     * Each row has up to three clickable views (text, extension and button), and each gets its own
     * listener instance. A missing id makes findViewById return null, which throws
     * NullPointerException. A view whose type differs from the cast throws ClassCastException.
     */
    private void initClickListeners() {
        ((RelativeLayout) getView().findViewById(R.id.fragment_contacts_close_layout)).setOnClickListener(new DismissClickListener(this));

        ((WTextView) getView().findViewById(R.id.fragment_contacts_txt_access)).setOnClickListener(new MyPolicyLinkClickListener(this));
        ((WTextView) getView().findViewById(R.id.fragment_contacts_btn_access)).setOnClickListener(new MyPolicyLinkSecondaryClickListener(this));

        ((WTextView) getView().findViewById(R.id.fragment_contacts_txt_callus)).setOnClickListener(new ClaimsPhoneClickListener(this));
        ((WTextView) getView().findViewById(R.id.fragment_contacts_ext_callus)).setOnClickListener(new ClaimsPhoneSecondaryClickListener(this));
        ((WTextView) getView().findViewById(R.id.fragment_contacts_btn_callus)).setOnClickListener(new ClaimsPhoneTertiaryClickListener(this));

        ((WTextView) getView().findViewById(R.id.fragment_contacts_txt_accident)).setOnClickListener(new AccidentLinkClickListener(this));
        ((WTextView) getView().findViewById(R.id.fragment_contacts_ext_accident)).setOnClickListener(new AccidentLinkSecondaryClickListener(this));
        ((WTextView) getView().findViewById(R.id.fragment_contacts_btn_accident)).setOnClickListener(new AccidentLinkTertiaryClickListener(this));

        ((WTextView) getView().findViewById(R.id.fragment_contacts_txt_windscreen)).setOnClickListener(new ContactPhoneClickListener(this));
        ((WTextView) getView().findViewById(R.id.fragment_contacts_ext_windscreen)).setOnClickListener(new ContactPhoneAltClickListener(this));
        ((WTextView) getView().findViewById(R.id.fragment_contacts_btn_windscreen)).setOnClickListener(new ContactPhoneThirdClickListener(this));

        ((WTextView) getView().findViewById(R.id.fragment_contacts_txt_windscreen_online)).setOnClickListener(new ContactLinksClickListener(this));
        ((WTextView) getView().findViewById(R.id.fragment_contacts_btn_windscreen_online)).setOnClickListener(new ContactLinksAltClickListener(this));

        ((WTextView) getView().findViewById(R.id.fragment_contacts_txt_pet)).setOnClickListener(new ContactPetLinksClickListener(this));
        ((WTextView) getView().findViewById(R.id.fragment_contacts_btn_pet)).setOnClickListener(new PetLinkClickListener(this));

        ((WTextView) getView().findViewById(R.id.fragment_contacts_txt_travel)).setOnClickListener(new TravelLinkClickListener(this));
        ((WTextView) getView().findViewById(R.id.fragment_contacts_btn_travel)).setOnClickListener(new TravelLinkSecondaryClickListener(this));

        ((WTextView) getView().findViewById(R.id.fragment_contacts_txt_life)).setOnClickListener(new LifeLinkClickListener(this));
        ((WTextView) getView().findViewById(R.id.fragment_contacts_btn_life)).setOnClickListener(new LifeLinkSecondaryClickListener(this));

        ((WTextView) getView().findViewById(R.id.fragment_contacts_txt_home)).setOnClickListener(new HomeLinkClickListener(this));
        ((WTextView) getView().findViewById(R.id.fragment_contacts_btn_home)).setOnClickListener(new HomeLinkSecondaryClickListener(this));
    }

    /**
     * Package-private, so listener classes in this package can call it. The URI goes to whatever
     * app handles ACTION_VIEW for it; if none can, startActivity throws ActivityNotFoundException.
     */
    void openUrl(String link) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(link));
        startActivity(i);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    void dialNumber(String number) {
        Intent i = new Intent(Intent.ACTION_DIAL);
        // The tel: scheme is added here, so callers pass the bare number: "0800123456" becomes
        // tel:0800123456.
        i.setData(Uri.parse("tel:" + number));
        startActivity(i);
    }

}
