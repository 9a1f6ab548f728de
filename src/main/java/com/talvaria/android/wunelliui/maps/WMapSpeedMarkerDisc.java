/*
 * A square view that draws a speed-limit sign: a red disc, a white disc inset inside it, and the
 * limit number centred in black. onMeasure sets the side length that onDraw reads. setLimit only
 * stores the number shown at the next draw.
 */
package com.talvaria.android.wunelliui.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class WMapSpeedMarkerDisc extends View {

    private Paint strokePaint;
    private Paint fillPaint;
    private int size = 1;
    /**
     * Used as the white disc's inset in raw pixels; only the paint's stroke width is scaled by
     * density.
     */
    private float strokeWidth = 3;
    private RectF bounds;
    private Paint textPaint;
    /**
     * Given in dp and multiplied by density whenever it is set on textPaint.
     */
    private float textSize = 10;
    /**
     * This value is shown until setLimit is called.
     */
    private int limit = 30;
    private float largeTextSize = 8;
    private float density;

    public WMapSpeedMarkerDisc(Context context) {
        super(context);
        setupReusables(context);
    }

    public WMapSpeedMarkerDisc(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupReusables(context);
    }

    public WMapSpeedMarkerDisc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupReusables(context);
    }

    private void setupReusables(Context context) {
        density = context.getResources().getDisplayMetrics().density;

        bounds = new RectF();

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(Color.RED);
        strokePaint.setDither(true);
        strokePaint.setStrokeWidth(strokeWidth * density);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        // The layout editor skips the font asset; at run time the font is loaded from the app's
        // assets.
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Transport-Heavy.ttf");
            if (tf != null)
                textPaint.setTypeface(tf);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(size / 2, size / 2, size / 2, strokePaint);
        // The inset leaves a red ring; for example, a size of 60 gives a white disc of radius 27
        // inside a 3 pixel ring.
        canvas.drawCircle(size / 2, size / 2, size / 2 - strokeWidth, fillPaint);
        //for text
        // Limits of 100 or more use largeTextSize, 8 dp instead of 10, so that three digits fit
        // the disc.
        if (limit >= 100) {
            textPaint.setTextSize(largeTextSize * density);
        } else {
            textPaint.setTextSize(textSize * density);
        }
        // The baseline sits at the centre plus half the text size. With size 60 and density 2, a
        // limit of 30 gives 20 px text with baseline 40, and a limit of 120 gives 16 px text with
        // baseline 38.
        int textY = (int) ((size / 2) + (textPaint.getTextSize() / 2));
        canvas.drawText(String.valueOf(limit), size / 2, textY, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //keep circular dimensions
        size = getMeasuredWidth();
        // bounds is the square inset by strokeWidth on each side, so a size of 60 gives 3 to 57.
        bounds.set(strokeWidth, strokeWidth, size - strokeWidth, size - strokeWidth);
        setMeasuredDimension(size, size);
    }

    public void setLimit(int speedLimit) {
        limit = speedLimit;
    }
}
