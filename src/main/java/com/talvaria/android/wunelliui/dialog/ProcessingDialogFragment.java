package com.talvaria.android.wunelliui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvaria.android.wunelliui.LayoutIds;
import com.talvaria.android.wunelliui.ViewIds;
import com.talvaria.android.wunelliutilities.StreamUtils;

/**
 * @summary Dialog that shows a processing message.
 */
public class ProcessingDialogFragment extends DialogFragment {

    /**
     * No message argument is stored, so the layout's default text is shown.
     */
    public static ProcessingDialogFragment newInstance() {
        return new ProcessingDialogFragment();
    }

    public static ProcessingDialogFragment newInstanceWithMessage(String pMessage) {
        // generates a string bundle that onCreateView reads to fill the values in the
        // layout.
        ProcessingDialogFragment f = new ProcessingDialogFragment();
        Bundle args = new Bundle();
        // This uses the same "dialog-message" key that onCreateView reads.
        args.putString("dialog-message", pMessage);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(LayoutIds.wdialog_processing, container);

        // validates the existence of a message when the dialog is generated
        if (getArguments() != null) {
            // A message that StreamUtils.isBlank treats as blank leaves the layout's text in
            // place.
            if (!StreamUtils.isBlank(getArguments().getString("dialog-message"))) {
                // gets the label for the dialog box and set the text in the label.
                TextView txtTitle = (TextView) view.findViewById(ViewIds.wdialog_processing_message);
                txtTitle.setText(getArguments().getString("dialog-message"));
            }
        }
        return view;
    }

    public void setMessage(String pMessage) {
        // When getView() is null, the text is dropped, not stored. A view created later still shows the
        // argument message.
        if (getView() != null) {
            TextView txtTitle = (TextView) getView().findViewById(ViewIds.wdialog_processing_message);
            txtTitle.setText(pMessage);
        }
    }
}
