/*
 * Draws one dot per page of a ViewFlow, filling the current page's dot white and the others gray.
 * The ViewFlow hands itself over through setViewFlow, then reports each scroll and each page
 * switch, and every one of these calls triggers a redraw. onDraw reads the page count from the
 * ViewFlow on every pass, so a changed adapter shows on the next draw.
 */
package com.ralnolor.library.haveresoure.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow 下方的圆点指示器，当前页的圆点实心
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private ViewFlow mViewFlow;
	/**
	 * Index of the dot drawn with the active paint; set only by onSwitched and 0 until the first
	 * switch.
	 */
	private int mCurrent;
	/**
	 * Dot radius in pixels, 4dp scaled by screen density, e.g. 8px at density 2.
	 */
	private float mRadius;
	private Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mActivePaint.setColor(Color.WHITE);
		mInactivePaint.setColor(Color.GRAY);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mCurrent = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mViewFlow == null ? 0 : mViewFlow.getViewsCount();
		// Dots are spaced four radii apart centre to centre and the row is centred: width 300,
		// radius 8 and 3 dots give gap 32 and a first centre at (300 - 64) / 2 = 118.
		float gap = mRadius * 4;
		float x = (getWidth() - gap * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * gap, getHeight() / 2f, mRadius, i == mCurrent ? mActivePaint : mInactivePaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is fixed at six radii, e.g. 48px for radius 8, and the width takes whatever size
		// the parent offers.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (mRadius * 6));
	}
}
