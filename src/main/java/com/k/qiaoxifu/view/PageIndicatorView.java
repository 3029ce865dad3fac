/*
 * Draws mCount dots four radii apart, centred in the view, with the one at mPosition white and the
 * rest grey. setCount and setPosition store the value and invalidate, so the next onDraw repaints.
 * The radius is 4 dp. The view takes the width it is offered and asks for 4 radii (16 dp) of
 * height.
 */
package com.k.qiaoxifu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page dots of a carousel: one dot per page, the current one white, the others grey.
 */
public class PageIndicatorView extends View {

	private int mCount;
	private int mPosition;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 4 * getResources().getDisplayMetrics().density;
	}

	public void setCount(int count) {
		mCount = count;
		invalidate();
	}

	public void setPosition(int position) {
		mPosition = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				resolveSize((int) (mRadius * 4), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = mRadius * 4;
		// Finds the first centre so the row is centred. With 3 dots and a 16 dp step, x = (width −
		// 32 dp) / 2. A count of 0 draws nothing.
		float x = (getWidth() - step * (mCount - 1)) / 2;
		for (int i = 0; i < mCount; i++) {
			mPaint.setColor(i == mPosition ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + step * i, getHeight() / 2f, mRadius, mPaint);
		}
	}
}
