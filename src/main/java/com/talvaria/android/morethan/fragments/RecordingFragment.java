/*
 * Shows the journey-recording widget: a status line, a GPS-signal icon, a record button and four
 * ring segments that fade one after another. onActivityCreated positions the button, starts the
 * segment chain and wires the button, whose click reaches the host activity through callbacks.
 * onResume re-reads the recording service to choose the status text. The host can push updates
 * through setStatus and setGpsSignal, and both need the view to exist.
 */
package com.talvaria.android.morethan.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvaria.android.morethan.R;
import com.talvaria.android.morethan.interfaces.ActionHandler;
import com.talvaria.android.vulcan.journeys.ServiceRecordJourney;
import com.talvaria.android.wunelliui.widgets.WTextView;

public class RecordingFragment extends Fragment {

    /**
     * Signal codes accepted by setGpsSignal; any other value leaves the icon as it is.
     */
    public static final int GPS_SIGNAL_GOOD = 1;
    public static final int GPS_SIGNAL_MEDIUM = 2;
    public static final int GPS_SIGNAL_BAD = 3;
    public static final int GPS_SIGNAL_NONE = 4;

    /**
     * Status codes accepted by setStatus; other values are stored but leave the text unchanged.
     */
    public static final int STATE_LOCATING = 6;
    public static final int STATE_IN_PROGRESS = 7;

    /**
     * Starts as locating. onResume() keeps the last value unless a journey is recording.
     */
    private int status = STATE_LOCATING;

    /**
     * Segments and their fade animations are package-visible so the four segment listeners can
     * chain them.
     */
    ImageView topRightSegment;
    ImageView bottomRightSegment;
    ImageView bottomLeftSegment;
    ImageView topLeftSegment;

    /**
     * Each animation is loaded separately from the same resource so each can carry its own
     * listener.
     */
    Animation topRightAnimation;
    Animation bottomRightAnimation;
    Animation bottomLeftAnimation;
    Animation topLeftAnimation;

    private View recordLayout;

    /**
     * This is set only in onAttach(Activity) and stays null until then.
     */
    ActionHandler callbacks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recording, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // When arguments are given, they set the button's top margin from widget_top_pos; getInt
        // returns 0 if that key is absent.
        if(getArguments() != null) {

            params.setMargins(0, getArguments().getInt("widget_top_pos"), 0, 0);

            getView().findViewById(R.id.fragment_recording_record_layout).setLayoutParams(params);
            // The rule is added after setLayoutParams, but to the same params object the view now
            // holds, so it still applies at the next layout pass.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        initSegmentAnimations();
        initRecordButton();

    }

    private void initSegmentAnimations() {
        topRightSegment = (ImageView) getView().findViewById(R.id.fragment_recording_segment_top_right);
        bottomRightSegment = (ImageView) getView().findViewById(R.id.fragment_recording_segment_bottom_right);
        bottomLeftSegment = (ImageView) getView().findViewById(R.id.fragment_recording_segment_bottom_left);
        topLeftSegment = (ImageView) getView().findViewById(R.id.fragment_recording_segment_top_left);

        topRightAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.segment_fade_animation);
        bottomRightAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.segment_fade_animation);
        bottomLeftAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.segment_fade_animation);
        topLeftAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.segment_fade_animation);

        // Only the top-right segment is started here; the others start from the listeners' repeat
        // callbacks. Setting the listeners after this call still works because the animation's
        // callbacks fire during later drawing on the UI thread.
        topRightSegment.startAnimation(topRightAnimation);

        topRightAnimation.setAnimationListener(new SegmentTopRightAnimationListener(this));
        bottomRightAnimation.setAnimationListener(new SegmentBottomRightAnimationListener(this));
        bottomLeftAnimation.setAnimationListener(new SegmentBottomLeftAnimationListener(this));
        topLeftAnimation.setAnimationListener(new SegmentTopLeftAnimationListener(this));
    }

    private void initRecordButton() {
        recordLayout = getView().findViewById(R.id.fragment_recording_record_layout);
        recordLayout.setOnClickListener(new RecordButtonClickListener(this));
    }

    /**
     * Throws ClassCastException if the host activity does not implement ActionHandler.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        callbacks = (ActionHandler) activity;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Status is recomputed only while a journey is recording: with a fix it becomes
        // STATE_IN_PROGRESS, without one STATE_LOCATING. Otherwise the last value, initially
        // STATE_LOCATING, is shown again on the new view.
        if(ServiceRecordJourney.isRecording()) {
            if(ServiceRecordJourney.hasFix())
                status = STATE_IN_PROGRESS;
            else
                status = STATE_LOCATING;
        }

        setStatus(status);


    }

    /*
        Sets text
     */
    public void setStatus(final int status) {
        // The value is stored before the switch, so an unknown code still replaces status and is
        // reused by the next onResume. getView() must be non-null, so calls before onCreateView or
        // after the view is destroyed throw NullPointerException.
        this.status = status;
        WTextView statusTxt = (WTextView) getView().findViewById(R.id.fragment_recording_inprogress);
        switch (this.status) {
            case STATE_LOCATING:
                statusTxt.setText(R.string.fragment_record_status_locating);
                break;
            case STATE_IN_PROGRESS:
                statusTxt.setText(R.string.fragment_record_status_inprogress);
                break;
        }
    }

    public void setGpsSignal(final int signal) {
        ImageView img = (ImageView) getView().findViewById(R.id.fragment_recording_gps_img);

        // For example, GPS_SIGNAL_MEDIUM (2) shows the medium drawable and GPS_SIGNAL_NONE (4)
        // clears the image.
        switch (signal) {
            case GPS_SIGNAL_GOOD:
                img.setImageDrawable(getResources().getDrawable(R.drawable.ic_gps_signal_good));
                break;
            case GPS_SIGNAL_BAD:
                img.setImageDrawable(getResources().getDrawable(R.drawable.ic_gps_signal_bad));
                break;
            case GPS_SIGNAL_MEDIUM:
                img.setImageDrawable(getResources().getDrawable(R.drawable.ic_gps_signal_medium));
                break;
            case GPS_SIGNAL_NONE:
                img.setImageDrawable(null);
                break;
        }
    }
}
