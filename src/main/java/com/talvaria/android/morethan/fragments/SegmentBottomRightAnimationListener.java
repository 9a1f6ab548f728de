/*
 * Moves the recording fragment's fading ring from bottom right to bottom left. Each repeat of the
 * bottom-right fade restarts the bottom-left animation and makes that segment visible. The
 * bottom-right segment is hidden once its own fade ends.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;
import android.view.animation.Animation;

class SegmentBottomRightAnimationListener implements Animation.AnimationListener
{
    final RecordingFragment fragment;
    
    SegmentBottomRightAnimationListener(final RecordingFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onAnimationStart(Animation animation)
    {
    
    }
    
    @Override
    public void onAnimationEnd(Animation animation)
    {
        fragment.bottomRightSegment.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation)
    {
        fragment.bottomLeftSegment.startAnimation(fragment.bottomLeftAnimation);
        fragment.bottomLeftSegment.setVisibility(View.VISIBLE);
    }
}
