package com.talvaria.android.wunelliui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talvaria.android.wunelliui.DialogAnimIds;
import com.talvaria.android.wunelliui.ViewIds;
import com.talvaria.android.wunelliui.widgets.WTextView;

/**
 * Alert dialog with a single button. Result routing (listener flag, target fragment, extra data,
 * tag) is kept in static fields, so the latest newInstance* call decides where the next instance
 * to attach sends its result. Creating a second alert before the first attaches overwrites the
 * first one's settings.
 */
public class AlertDialogFragment extends DialogFragment {
    private int gravity = -1;
    private WTextView titleView, messageView, okView;
    // indica si se debe conectar un listener que reciba el resultado del dialogo
    private static boolean hasListener = false;
    // fragment que recibe el resultado en lugar de la activity
    private static Fragment targetFragment = null;
    // dato adicional que se envia en el callback
    private static Object extraData = null;
    // mantiene el id del dialogo que se esta corriendo
    private static String dialogTag;

    /**
     * Make a new alertDialogFragment instance.
     * 
     * @param dialogTag
     *            the tag used to identify this dialog and its result
     * @param title
     *            the title of the alert dialog.
     * @param message
     *            the message in the alert dialog.
     * @param btn1Strin
     *            the first button string.
     * @param hsListener
     *            boolean variable to know whether or not returning the value back to the activity.
     * @return A new instance of the alertDialogFragment.
     */

    public static AlertDialogFragment newInstance(String dialogTag, String title, String message,
            String btn1Strin, boolean hsListener) {
        AlertDialogFragment f = new AlertDialogFragment();

        // generates a string bundle that onCreateView reads to fill the values in the
        // layout.
        Bundle args = new Bundle();
        args.putString("dialog-title", title);
        args.putString("dialog-message", message);
        args.putString("dialog-btn", btn1Strin);

        // These factories reset the target and extra data, so values left by an earlier
        // newInstanceWithTarget call cannot redirect this dialog's result.
        hasListener = hsListener;
        targetFragment = null;
        extraData = null;
        AlertDialogFragment.dialogTag = dialogTag;

        // sets the bundle as the dialog arguments
        f.setArguments(args);

        return f;
    }

    /**
     * A non-null pTarget receives the result instead of the activity. A non-null pExtraData
     * switches the callback to ExtendedAlertListener, which gets the data back.
     */
    public static AlertDialogFragment newInstanceWithTarget(String dialogTag, String title,
            String message, String btn1Strin, boolean hsListener, Object pExtraData,
            Fragment pTarget) {
        AlertDialogFragment f = new AlertDialogFragment();

        // generates a string bundle that onCreateView reads to fill the values in the
        // layout.
        Bundle args = new Bundle();
        args.putString("dialog-title", title);
        args.putString("dialog-message", message);
        args.putString("dialog-btn", btn1Strin);

        hasListener = hsListener;
        AlertDialogFragment.dialogTag = dialogTag;
        targetFragment = pTarget;
        extraData = pExtraData;

        // sets the bundle as the dialog arguments
        f.setArguments(args);

        return f;
    }

    /**
     * No "dialog-btn" key is stored, so the ok view keeps the text set in the layout.
     */
    public static AlertDialogFragment newInstanceNoPositive(String dialogTag, String title,
            String message, boolean hsListener) {
        AlertDialogFragment f = new AlertDialogFragment();

        // generates a string bundle that onCreateView reads to fill the values in the
        // layout.
        Bundle args = new Bundle();
        args.putString("dialog-title", title);
        args.putString("dialog-message", message);

        hasListener = hsListener;
        targetFragment = null;
        extraData = null;
        AlertDialogFragment.dialogTag = dialogTag;

        // sets the bundle as the dialog arguments
        f.setArguments(args);

        return f;
    }

    AlertListener listener;
    ExtendedAlertListener extendedListener;
    // This instance's tag and extra data, taken when it attaches
    private String attachedTag;
    private Object attachedExtraData;

    // summary: implements the onAttach to mark which activity is going to receive the response from
    // the dialog.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedTag = dialogTag;
        attachedExtraData = extraData;
        try {
            // When hsListener was false, both listeners stay null and no result is ever sent.
            // Otherwise, null extraData selects AlertListener and non-null selects
            // ExtendedAlertListener. Null targetFragment casts the activity; otherwise the
            // fragment is cast. Either failed cast is rethrown with the activity in the message.
            if (hasListener) {
                // si el fragment destino es null significa que la activity que ahora se trabaja
                // tiene una implementacion de la respuesta, por lo tanto se mantiene conectada la
                // actividad.
                if (targetFragment == null) {
                    if (extraData == null) {
                        listener = (AlertListener) activity;
                    } else {
                        extendedListener = (ExtendedAlertListener) activity;
                    }
                } else {
                    if (extraData == null) {
                        listener = (AlertListener) targetFragment;
                    } else {
                        extendedListener = (ExtendedAlertListener) targetFragment;
                    }
                }
            }
        } catch (ClassCastException e) {
            // la activity o el fragment no implementa el listener
            throw new ClassCastException(activity.toString()
                    + " must implement IAlertDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
    }

    public void setGravity(int pGravity) {
        gravity = pGravity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(
                com.talvaria.android.wunelliui.LayoutIds.wdialog_alert, container);

        titleView = (WTextView) view
                .findViewById(com.talvaria.android.wunelliui.ViewIds.wdialogalert_title);
        titleView.setText(getArguments().getString("dialog-title"));

        messageView = (WTextView) view
                .findViewById(com.talvaria.android.wunelliui.ViewIds.wdialogalert_messge);
        messageView.setText(getArguments().getString("dialog-message"));
        // -1 means keep the layout's gravity. setGravity only takes effect if it is called before
        // the view is created.
        if (gravity != -1)
            messageView.setGravity(gravity);

        okView = (WTextView) view.findViewById(com.talvaria.android.wunelliui.ViewIds.wdialogalert_ok);
        // Only the single-button factories store this key. Without it, the layout's own text is
        // shown.
        if (getArguments().containsKey("dialog-btn"))
            okView.setText(getArguments().getString("dialog-btn"));

        // attach a listener to click on ok button
        okView.setOnClickListener(new AlertOkClickListener(this));

        View close = view
                .findViewById(com.talvaria.android.wunelliui.ViewIds.wdialogalert_btn_close);
        // The close button is optional in the layout. The ok button is not, and a missing one
        // fails on setOnClickListener.
        if (close != null) {
            close.setOnClickListener(new AlertCloseClickListener(this));
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View bg = getView().findViewById(ViewIds.wdialogalert_faded_layout);
        View box = getView().findViewById(ViewIds.wdialogalert_box_layout);

        // A non-null tag on the faded layout turns off both the enter animation and the exit
        // animation in dismissAnimated. Views marked GONE are not animated.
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

    final void dismissAnimated() {
        // get containers and animations
        View bg = getView().findViewById(ViewIds.wdialogalert_faded_layout);
        View box = getView().findViewById(ViewIds.wdialogalert_box_layout);
        if (bg.getTag() == null) {
            // Both exit animations start, but only the box animation carries the listener. The
            // result and dismiss() wait for that animation to end.
            Animation animBG = AnimationUtils.loadAnimation(getActivity(), DialogAnimIds.dialog_bg_out);
            Animation animBox = AnimationUtils.loadAnimation(getActivity(), DialogAnimIds.dialog_box_out);

            bg.startAnimation(animBG);
            box.startAnimation(animBox);

            animBox.setAnimationListener(new AlertDismissAnimationListener(this));

        } else {
            // With animations off, the result is sent immediately, before dismiss().
            if (listener != null || extendedListener != null) {
                notifyResult(true);
            }
            dismiss();
        }
    }

    void notifyResult(boolean pResponse) {
        // extendedListener takes precedence. When it is null, listener must be non-null, so every
        // caller checks one of them first.
        if (extendedListener == null) {
            listener.onAlertResult(attachedTag, true);
        } else {
            extendedListener.onAlertResultWithData(attachedTag, pResponse, attachedExtraData);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only an AlertListener is told about a cancel. A dialog wired to ExtendedAlertListener
        // sends nothing on cancel.
        if (listener != null) {
            notifyResult(true);
        }
    }
}
