/*
 * Inflates the speed-marker layout, keeps it in the layout field and adds it as the only child.
 * Speed limits are then forwarded to the disc found inside it. Every constructor runs
 * setUpReusables.
 */
package com.talvaria.android.wunelliui.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvaria.android.wunelliui.DrawableIds;
import com.talvaria.android.wunelliui.LayoutIds;
import com.talvaria.android.wunelliui.ViewIds;

public class WMapSpeedMarker extends RelativeLayout {

    private WMapSpeedMarkerDisc disc;
    private LayoutInflater inflater;
    /**
     * This bitmap is decoded only to read its pixel size for the child layout.
     */
    private static final int speedBackingIcon = DrawableIds.ic_marker_speed_backing;

    /**
     * The inflated child; on API 18 and up, its size is set from the backing bitmap.
     */
    ViewGroup layout;

    public WMapSpeedMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpReusables(context);
    }

    public WMapSpeedMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpReusables(context);
    }

    public WMapSpeedMarker(Context context) {
        super(context);
        setUpReusables(context);
    }

    private void setUpReusables(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (ViewGroup) inflater.inflate(LayoutIds.wmarker_speed, null);
        if (layout != null) {
            disc = (WMapSpeedMarkerDisc) layout.findViewById(ViewIds.widget_mapicon_disc);
        }
        // Because inScaled is false, the child gets the bitmap's raw pixel size, so a 64 by 64
        // image gives a 64 by 64 child at any density.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = false;
            Bitmap bmImg = BitmapFactory.decodeResource(getResources(), speedBackingIcon, opts);
            int width = bmImg.getWidth();
            int height = bmImg.getHeight();
            layout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
        addView(layout);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Requires the disc view to have been found in the inflated layout, and the new limit appears
     * at the disc's next draw.
     */
    public void setLimit(int limit) {
        disc.setLimit(limit);
    }
}
