/*
 * Moves the recording fragment's fading ring from bottom left to top left. On each repeat of the
 * bottom-left fade it restarts the top-left animation and shows that segment. When the bottom-left
 * fade finally ends, it hides its own segment.
 */
package com.talvaria.android.morethan.fragments;

import android.view.View;
import android.view.animation.Animation;

class SegmentBottomLeftAnimationListener implements Animation.AnimationListener
{
    final RecordingFragment fragment;
    
    SegmentBottomLeftAnimationListener(final RecordingFragment fragment)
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
        fragment.bottomLeftSegment.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation)
    {
        fragment.topLeftSegment.startAnimation(fragment.topLeftAnimation);
        fragment.topLeftSegment.setVisibility(View.VISIBLE);
    }
}
