// Stand-in for the circleprogress library's DonutProgress: a ring whose arc and centre text show
// a percentage. Not the vendor's code.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {
	private static final int MAX = 100;
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int progress;

	public DonutProgress(Context context) {
		this(context, null);
	}

	/**
	 * Colours and sizes are fixed here and attrs go only to View, unlike the library, which also
	 * reads its own styled attributes, such as ring colours, from XML.
	 */
	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(4 * density);
		ringPaint.setColor(Color.rgb(204, 204, 204));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(4 * density);
		arcPaint.setColor(Color.rgb(66, 145, 241));
		textPaint.setColor(Color.rgb(66, 145, 241));
		textPaint.setTextSize(12 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float inset = ringPaint.getStrokeWidth() / 2;
		rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(rect, 0, 360, false, ringPaint);
		// The arc starts at the top and runs clockwise.
		canvas.drawArc(rect, -90, progress * 360f / MAX, false, arcPaint);
		float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(progress + "%", getWidth() / 2f, y, textPaint);
	}
}
