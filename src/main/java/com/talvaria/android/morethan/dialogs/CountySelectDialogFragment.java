/*
 * Lets the user pick a county from a fixed list in a frameless, transparent dialog, and hands the
 * chosen name to a parent fragment. getCountyMap numbers the names from 1 to 96, and onCreateView
 * copies them into a list in key order and shows them in a ListView. A tap reads the row's text,
 * passes it to the listener and dismisses the dialog. onAttach sets that listener only when the
 * dialog has a parent fragment, so the dialog has to be shown as a child of a fragment that
 * implements CountySelectListener.
 */
package com.talvaria.android.morethan.dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvaria.android.morethan.R;
import com.talvaria.android.wunelliui.widgets.WTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CountySelectDialogFragment extends DialogFragment {

    /**
     * Assigned in onAttach from the parent fragment; it receives the tapped county name.
     */
    CountySelectListener listener;
    private View rootView;

    /**
     * Needs no arguments, because the county list is built in code each time the view is created.
     */
    public static CountySelectDialogFragment newInstance() {
        CountySelectDialogFragment fragment = new CountySelectDialogFragment();
        return fragment;
    }

    /**
     * Returns a raw HashMap that onCreateView treats as Integer to String. The keys run
     * contiguously from 1 to 96, which the indexed loop there relies on.
     */
    private HashMap getCountyMap() {
        HashMap<Integer, String> countyMap = new HashMap<>();
        countyMap.put(1, "Aberdeenshire");
        countyMap.put(2, "Anglesey");
        countyMap.put(3, "Angus/Forfarshire");
        countyMap.put(4, "Antrim");
        countyMap.put(5, "Argyllshire");
        countyMap.put(6, "Armagh");
        countyMap.put(7, "Ayrshire");
        countyMap.put(8, "Banffshire");
        countyMap.put(9, "Bedfordshire");
        countyMap.put(10, "Berkshire");
        countyMap.put(11, "Berwickshire");
        countyMap.put(12, "Brecknockshire");
        countyMap.put(13, "Buckinghamshire");
        countyMap.put(14, "Buteshire");
        countyMap.put(15, "Caernarfonshire");
        countyMap.put(16, "Caithness");
        countyMap.put(17, "Cambridgeshire");
        countyMap.put(18, "Cardiganshire");
        countyMap.put(19, "Carmarthenshire");
        countyMap.put(20, "Cheshire");
        countyMap.put(21, "Clackmannanshire");
        countyMap.put(22, "Cornwall");
        countyMap.put(23, "Cromartyshire");
        countyMap.put(24, "Cumberland");
        countyMap.put(25, "Denbighshire");
        countyMap.put(26, "Derbyshire");
        countyMap.put(27, "Devon");
        countyMap.put(28, "Dorset");
        countyMap.put(29, "Down");
        countyMap.put(30, "Dumfriesshire");
        countyMap.put(31, "Dunbartonshire/Dumbartonshire");
        countyMap.put(32, "Durham");
        countyMap.put(33, "East Lothian/Haddingtonshire");
        countyMap.put(34, "East Riding");
        countyMap.put(35, "Essex");
        countyMap.put(36, "Fermanagh");
        countyMap.put(37, "Fife");
        countyMap.put(38, "Flintshire");
        countyMap.put(39, "Glamorgan");
        countyMap.put(40, "Gloucestershire");
        countyMap.put(41, "Hampshire");
        countyMap.put(42, "Herefordshire");
        countyMap.put(43, "Hertfordshire");
        countyMap.put(44, "Huntingdonshire");
        countyMap.put(45, "Inverness-shire");
        countyMap.put(46, "Kent");
        countyMap.put(47, "Kincardineshire");
        countyMap.put(48, "Kinross-shire");
        countyMap.put(49, "Kirkcudbrightshire");
        countyMap.put(50, "Lanarkshire");
        countyMap.put(51, "Lancashire");
        countyMap.put(52, "Leicestershire");
        countyMap.put(53, "Lincolnshire");
        countyMap.put(54, "Londonderry");
        countyMap.put(55, "Merioneth");
        countyMap.put(56, "Middlesex");
        countyMap.put(57, "Midlothian/Edinburghshire");
        countyMap.put(58, "Monmouthshire");
        countyMap.put(59, "Montgomeryshire");
        countyMap.put(60, "Morayshire");
        countyMap.put(61, "Nairnshire");
        countyMap.put(62, "Norfolk");
        countyMap.put(63, "North Riding");
        countyMap.put(64, "Northamptonshire");
        countyMap.put(65, "Northumberland");
        countyMap.put(66, "Nottinghamshire");
        countyMap.put(67, "Orkney");
        countyMap.put(68, "Oxfordshire");
        countyMap.put(69, "Peeblesshire");
        countyMap.put(70, "Pembrokeshire");
        countyMap.put(71, "Perthshire");
        countyMap.put(72, "Radnorshire");
        countyMap.put(73, "Renfrewshire");
        countyMap.put(74, "Ross-shire");
        countyMap.put(75, "Roxburghshire");
        countyMap.put(76, "Rutland");
        countyMap.put(77, "Selkirkshire");
        countyMap.put(78, "Shetland");
        countyMap.put(79, "Shropshire");
        countyMap.put(80, "Somerset");
        countyMap.put(81, "Staffordshire");
        countyMap.put(82, "Stirlingshire");
        countyMap.put(83, "Suffolk");
        countyMap.put(84, "Surrey");
        countyMap.put(85, "Sussex");
        countyMap.put(86, "Sutherland");
        countyMap.put(87, "Tyrone");
        countyMap.put(88, "Warwickshire");
        countyMap.put(89, "West Lothian/Linlithgowshire");
        countyMap.put(90, "West Riding");
        countyMap.put(91, "Westmorland");
        countyMap.put(92, "Wigtownshire");
        countyMap.put(93, "Wiltshire");
        countyMap.put(94, "Worcestershire");
        countyMap.put(95, "York");
        countyMap.put(96, "Yorkshire");
        return countyMap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // style 2: no frame
        this.setStyle(2, R.style.ThemeDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_countyselect, null);
        ListView listView = (ListView) rootView.findViewById(R.id.dialog_countyselect_listview);

        // The unchecked conversion from the raw map is what lets get(i) below return a String.
        HashMap<Integer, String> countyMap = getCountyMap();
        List<String> countyList = new ArrayList<>();
        // HashMap has no defined iteration order, so the names are fetched by key to keep list
        // order. Position 0 gets key 1 "Aberdeenshire" and position 95 gets key 96 "Yorkshire". A
        // gap in the keys would add a null and leave out the highest key.
        for (int i = 1; i <= countyMap.size(); i++) {
            countyList.add(countyMap.get(i));
        }

        // Without a text view id, ArrayAdapter needs the row layout's root to be a TextView. For
        // the lookup below to find it, that root must be a WTextView with id
        // listitem_singletext_tv_value.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.listitem_spinner_dropdown, countyList);
        listView.setAdapter(arrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, final int position, long id) {
                // The name is taken from the tapped row's text, not looked up by position.
                String countySelected = ((WTextView) view.findViewById(R.id.listitem_singletext_tv_value)).getText().toString();
                // listener must already be set in onAttach; the dialog is dismissed only after the
                // callback returns.
                listener.onCountySelected(countySelected);
                CountySelectDialogFragment.this.dismiss();
            }
        });

        return rootView;
    }

    /**
     * If getParentFragment() does not implement CountySelectListener, attaching fails with a ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // listener is assigned only when getParentFragment() is non-null.
            if (getParentFragment() != null) {
                // The cast throws when the parent does not implement CountySelectListener, and the
                // catch rethrows it with a message that names the activity.
                listener = (CountySelectListener) getParentFragment();
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ICountySelectListener");
        }
    }
}
