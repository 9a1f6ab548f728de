/*
 * A square view that draws either a filled green circle or a bitmap stretched over its whole area,
 * as chosen by setType. onMeasure fixes the side length and the bounds rectangle that onDraw uses.
 */
package com.talvaria.android.wunelliui.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talvaria.android.wunelliui.DrawableIds;

public class WMapRouteMarkerDisc extends View {
    /**
     * These are the type codes setType accepts; any other value falls back to typeCircle.
     */
    public static final int typeCircle = 1;
    public static final int typeBitmap = 2;

    private Paint paint;
    private RectF bounds;
    /**
     * Side length in pixels, taken from the measured width. It stays 1 until the first measure.
     */
    private int size = 1;
    private Bitmap bitmap;
    private int type = typeCircle;

    public WMapRouteMarkerDisc(Context context) {
        super(context);
        setupReusables(context);
    }

    public WMapRouteMarkerDisc(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupReusables(context);
    }

    public WMapRouteMarkerDisc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupReusables(context);
    }

    private void setupReusables(Context context) {
        bounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (type) {
            case typeCircle:
                // The halves use integer division, so a size of 41 gives centre (20, 20) and
                // radius 20.
                canvas.drawCircle(size / 2, size / 2, size / 2, paint);
                break;
            case typeBitmap:
                // Stretches the whole bitmap over bounds, the square set in onMeasure.
                canvas.drawBitmap(bitmap, null, bounds, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //keep circular dimensions
        size = getMeasuredWidth();
        bounds.set(0, 0, size, size);
        // The height is forced to equal the measured width, so a 40 by 60 measure becomes 40 by
        // 40.
        setMeasuredDimension(size, size);
    }

    /**
     * Unknown types become typeCircle. The bitmap type decodes the end-marker drawable on every
     * call, and the circle type drops the bitmap reference.
     */
    public void setType(int marker_type) {
        if (marker_type != typeCircle && marker_type != typeBitmap)
            type = typeCircle;
        else
            type = marker_type;

        switch (type) {
            case typeBitmap:
                bitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.ic_marker_fill_end);
                break;
            default:
                bitmap = null;
                break;
        }
    }
}
