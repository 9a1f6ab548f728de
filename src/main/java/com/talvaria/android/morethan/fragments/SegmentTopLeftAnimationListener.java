/*
 * Closes the recording fragment's ring loop. Each repeat of the top-left fade restarts the
 * top-right animation and shows that segment, so the chase keeps cycling clockwise. When the
 * top-left fade ends, its segment is hidden.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;
import android.view.animation.Animation;

class SegmentTopLeftAnimationListener implements Animation.AnimationListener
{
    final RecordingFragment fragment;
    
    SegmentTopLeftAnimationListener(final RecordingFragment fragment)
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
        fragment.topLeftSegment.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation)
    {
        fragment.topRightSegment.startAnimation(fragment.topRightAnimation);
        fragment.topRightSegment.setVisibility(View.VISIBLE);
    }
}
