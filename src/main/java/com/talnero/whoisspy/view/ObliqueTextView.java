/*
 * Draws its text rotated 45 degrees counter-clockwise about the view's centre, by turning the
 * canvas before the normal TextView drawing.
 */
package com.talnero.whoisspy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倾斜的文本
 */
public class ObliqueTextView extends TextView {

	public ObliqueTextView(Context context) {
		super(context);
	}

	public ObliqueTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObliqueTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Integer halves of the measured size give the pivot, so for odd sizes it falls up to half
		// a pixel off centre.
		canvas.rotate(-45, this.getMeasuredWidth() / 2, this.getMeasuredHeight() / 2);
		super.onDraw(canvas);
	}
}
