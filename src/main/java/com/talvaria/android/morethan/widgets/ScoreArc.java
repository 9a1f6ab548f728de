/*
 * Draws a filled pie wedge, clockwise from the top of the circle, inside a size-by-size square at
 * the view's origin; the wedge covers progress out of max of the full circle.
 */
package com.talvaria.android.morethan.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.talvaria.android.morethan.R;

public class ScoreArc extends View{

	Context context;

	int progress;
	int max;
	int size;

	public ScoreArc(Context context, int progress, int max, int size) {
		super(context);
		this.context = context;
		this.progress = progress;
		this.max = max;
		this.size = size;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 270 degrees is the top of the circle, because canvas angles start at three o'clock and
		// run clockwise.
		int startAngle = 270;
		// For example, max 8 and progress 2 give 360/8*2 = 90 degrees, a quarter circle; the float
		// result is truncated to an int.
		int sweepAngle = (int) (((((float) 360) / ((float) max)) * ((float) progress)));

		int cx = 0, cy = 0;
		float width = (float) size;
		float height = (float) size;

		Paint arcPaint = new Paint();
		arcPaint.setColor(getResources().getColor(R.color.brand_green));
		arcPaint.setStyle(Paint.Style.FILL);
		arcPaint.setAntiAlias(true);

		RectF square = new RectF();
		square.set(cx + 0, cy + 0, cx + width, cy + height);

		/** Draw the arc **/
		canvas.drawArc(square, startAngle, sweepAngle, true, arcPaint);

	}

}
