/*
 * A square view that paints a speed-limit disc: a red circle, a white circle inset by strokeWidth,
 * and the limit number centred in black text. onMeasure records the side length that onDraw reads,
 * and setLimit stores the number drawn next time.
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

public class WMarkerSpeedDisc extends View {

    private Paint strokePaint;
    private int size = 1;
    private Paint fillPaint;
    private float strokeWidth = 3;
    private RectF bounds;
    private Paint textPaint;
    /**
     * Given in dp; it is scaled by density each time it is applied to textPaint.
     */
    private float textSize = 10;
    /**
     * This value is drawn until setLimit replaces it.
     */
    private int limit = 30;
    private float largeTextSize = 8;
    private float density;

    public WMarkerSpeedDisc(Context context) {
        super(context);
        setupReusables(context);
    }

    public WMarkerSpeedDisc(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupReusables(context);
    }

    public WMarkerSpeedDisc(Context context, AttributeSet attrs, int defStyle) {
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
        // The font asset is not loaded in the layout editor; at run time it is read from the app's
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
        // strokeWidth is used here as raw pixels, so a size of 50 gives a white radius of 22
        // inside a 3 pixel red ring.
        canvas.drawCircle(size / 2, size / 2, size / 2 - strokeWidth, fillPaint);
        //for text
        // Three-digit limits switch to the smaller 8 dp text.
        if (limit >= 100) {
            textPaint.setTextSize(largeTextSize * density);
        } else {
            textPaint.setTextSize(textSize * density);
        }
        // Puts the baseline half a text height below the centre. With size 50 and density 1.5, a
        // limit of 50 gives 15 px text with baseline 32, and a limit of 110 gives 12 px text with
        // baseline 31.
        int textY = (int) ((size / 2) + (textPaint.getTextSize() / 2));
        canvas.drawText(String.valueOf(limit), size / 2, textY, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //keep circular dimensions
        size = getMeasuredWidth();
        // The inset square runs from 3 to size minus 3 on both axes.
        bounds.set(strokeWidth, strokeWidth, size - strokeWidth, size - strokeWidth);
        setMeasuredDimension(size, size);
    }

    public void setLimit(int speedLimit) {
        // The new value shows at the next draw.
        limit = speedLimit;
    }
}
