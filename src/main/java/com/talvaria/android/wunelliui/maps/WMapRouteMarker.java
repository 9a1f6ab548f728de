/*
 * Wraps one inflated route-marker layout whose disc child can be switched between a circle and a
 * bitmap. Every constructor runs setUpReusables, which inflates the layout, looks up the disc,
 * sizes the layout on newer APIs and adds it as the only child.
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

public class WMapRouteMarker extends RelativeLayout {

    private WMapRouteMarkerDisc disc;
    private LayoutInflater inflater;
    /**
     * This bitmap is decoded only to read its pixel size for the child layout.
     */
    private static final int speedBackingIcon = DrawableIds.ic_marker_speed_backing;

    public WMapRouteMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpReusables(context);
    }

    public WMapRouteMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpReusables(context);
    }

    public WMapRouteMarker(Context context) {
        super(context);
        setUpReusables(context);
    }

    private void setUpReusables(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and attached later by addView at the end of this method.
        RelativeLayout spd_layout = (RelativeLayout)inflater.inflate(LayoutIds.wmarker_route, null);
        if (spd_layout != null) {
            disc = (WMapRouteMarkerDisc) spd_layout.findViewById(ViewIds.widget_mapicon_disc);
        }
        // On API 18 and up, the child takes the backing bitmap's unscaled pixel size. Because
        // inScaled is false there is no density scaling, so a 48 by 48 image gives a 48 by 48
        // child on any screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = false;
            Bitmap bmImg = BitmapFactory.decodeResource(getResources(), speedBackingIcon, opts);
            int width = bmImg.getWidth();
            int height = bmImg.getHeight();
            spd_layout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
        addView(spd_layout);
    }

    public void setType(int type) {
        // Ignored when the disc was not found in the inflated layout.
        if (disc != null)
            disc.setType(type);
    }
}
