/*
 * Steps the recording fragment's fading ring from top right to bottom right. Each repeat of the
 * top-right fade starts the bottom-right animation and shows that segment, so the chain advances
 * only if the fade resource repeats. The top-right segment is hidden when its fade finally ends.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;
import android.view.animation.Animation;

class SegmentTopRightAnimationListener implements Animation.AnimationListener
{
    final RecordingFragment fragment;
    
    SegmentTopRightAnimationListener(final RecordingFragment fragment)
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
        fragment.topRightSegment.setVisibility(View.INVISIBLE);
    
    }
    
    @Override
    public void onAnimationRepeat(Animation animation)
    {
        fragment.bottomRightSegment.startAnimation(fragment.bottomRightAnimation);
        fragment.bottomRightSegment.setVisibility(View.VISIBLE);
    }
}
