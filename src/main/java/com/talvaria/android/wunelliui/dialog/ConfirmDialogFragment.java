/*
 * Shows a frameless two-button question and sends the answer through ConfirmListener. newInstance
 * puts the texts in the arguments and the tag in a static field, and onAttach copies the tag into
 * attachedTag. onCreateView fills the layout and wires the positive, negative and optional close
 * buttons, which all end in dismissWithResult. When the faded background view has no tag, enter
 * and exit animations run, and the answer and dismiss() wait for the box exit animation. Otherwise
 * both happen at once. Cancelling reports false.
 */
package com.talvaria.android.wunelliui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talvaria.android.wunelliui.DialogAnimIds;
import com.talvaria.android.wunelliui.LayoutIds;
import com.talvaria.android.wunelliui.ViewIds;
import com.talvaria.android.wunelliui.widgets.WTextView;

/**
 * Two-button confirmation dialog. The hosting activity must implement ConfirmListener. dialogTag
 * is static; each instance reports the value it held when it attached.
 */
public class ConfirmDialogFragment extends DialogFragment {
    /**
     * -1 means the message keeps its layout gravity. Only onCreateView applies this value, so
     * setGravity must be called before the view is created.
     */
    private int gravity = -1;
    private WTextView titleView, messageView, positiveView, negativeView;
    /**
     * Package-visible so the button listeners can read it. It holds the tag from the most recent
     * newInstance call, which may belong to a different dialog.
     */
    static String dialogTag;

    /**
     * The tag is kept outside the Bundle. Each dialog must attach before the next newInstance
     * call, or it copies the newer tag: after newInstance("a") and newInstance("b"), showing the
     * first dialog reports "b".
     */
    public static ConfirmDialogFragment newInstance(String dialogTag, String title,
            String message, String btn1Strin, String btn2Strin) {
        ConfirmDialogFragment f = new ConfirmDialogFragment();

        // generates a string bundle that onCreateView reads to fill the values in the
        // layout.
        Bundle args = new Bundle();
        // These keys must match the ones onCreateView reads back.
        args.putString("dialog-title", title);
        args.putString("dialog-message", message);
        args.putString("dialog-positive", btn1Strin);
        args.putString("dialog-negative", btn2Strin);

        // sets the bundle as the dialog arguments
        f.setArguments(args);
        ConfirmDialogFragment.dialogTag = dialogTag;

        return f;
    }

    /**
     * Set in onAttach. Every reporting path calls it without a null check, so they rely on attach
     * having run.
     */
    ConfirmListener listener;
    // This instance's tag, taken when it attaches
    String attachedTag;

    // summary: implements the onAttach to mark which activity is going to receive the response from
    // the dialog.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Copies the static tag now so later newInstance calls do not change what this instance
        // reports.
        attachedTag = dialogTag;
        try {
            // makes sure the activity is exposing a callback method.
            listener = (ConfirmListener) activity;
        } catch (ClassCastException e) {
            // Rethrows with the activity's name so the missing ConfirmListener is easy to spot.
            throw new ClassCastException(activity.toString()
                    + " must implement IConfirmDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no frame and the transparent window below, the layout draws its own faded
        // background and box.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
    }

    public void setGravity(int pGravity) {
        gravity = pGravity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(LayoutIds.wdialog_confirm, container);

        titleView = (WTextView) view.findViewById(ViewIds.wdialogconfirm_title);
        titleView.setText(getArguments().getString("dialog-title"));

        messageView = (WTextView) view.findViewById(ViewIds.wdialogconfirm_message);
        messageView.setText(getArguments().getString("dialog-message"));
        // Applied only when setGravity gave a value other than the -1 default.
        if (gravity != -1)
            messageView.setGravity(gravity);

        positiveView = (WTextView) view
                .findViewById(ViewIds.wdialogconfirm_positive);
        positiveView.setText(getArguments().getString("dialog-positive"));
        // attach a listener to click on positive button
        positiveView.setOnClickListener(new ConfirmPositiveClickListener(this));

        negativeView = (WTextView) view
                .findViewById(ViewIds.wdialogconfirm_negative);
        negativeView.setText(getArguments().getString("dialog-negative"));
        // attach a listener to click on negative button
        negativeView.setOnClickListener(new ConfirmNegativeClickListener(this));

        // The close button is optional in the layout; when present, it answers false like the
        // negative button.
        View close = view
                .findViewById(ViewIds.wdialogconfirm_btn_close);
        if (close != null) {
            close.setOnClickListener(new ConfirmCloseClickListener(this));
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View bg = getView().findViewById(ViewIds.wdialogconfirm_faded_layout);
        View box = getView().findViewById(ViewIds.wdialogconfirm_box_layout);

        // A tag on the background view turns the enter animations off. Views that are GONE get no
        // animation.
        if (bg.getTag() == null) {
            if (bg.getVisibility() != View.GONE) {
                Animation animBG = AnimationUtils.loadAnimation(getActivity(), DialogAnimIds.dialog_bg_in);
                bg.startAnimation(animBG);
            }

            if (box.getVisibility() != View.GONE) {
                Animation animBox = AnimationUtils.loadAnimation(getActivity(), DialogAnimIds.dialog_box_in);
                box.startAnimation(animBox);
            }
        }
    }

    /**
     * Reports attachedTag, not the label passed in by the button listeners. result is carried into
     * the animation listener when animations run.
     */
    void dismissWithResult(String label, boolean result) {
        // get containers and animation
        View bg = getView().findViewById(ViewIds.wdialogconfirm_faded_layout);
        View box = getView().findViewById(ViewIds.wdialogconfirm_box_layout);

        // Same switch as in onActivityCreated: no tag means animate, any tag means close at once.
        if (bg.getTag() == null) {
            Animation animBG = AnimationUtils.loadAnimation(getActivity(), DialogAnimIds.dialog_bg_out);
            Animation animBox = AnimationUtils.loadAnimation(getActivity(), DialogAnimIds.dialog_box_out);

            bg.startAnimation(animBG);
            box.startAnimation(animBox);

            // Only the box animation carries the listener, so the answer and dismiss() follow the
            // end of the box animation, not the background one.
            animBox.setAnimationListener(new ConfirmDismissAnimationListener(this, result));

        } else {
            // With animations off, the answer is reported immediately, then dismiss() is called.
            listener.onConfirmResult(attachedTag, result);
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog, for example with the back key, counts as a negative answer under
        // this instance's tag.
        listener.onConfirmResult(attachedTag, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(ConfirmDialogFragment.class.getSimpleName(),
                ConfirmDialogFragment.class.getSimpleName());
        super.onSaveInstanceState(outState);
    }
}
