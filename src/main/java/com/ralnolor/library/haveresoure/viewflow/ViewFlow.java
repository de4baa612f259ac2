/*
 * Lays out every adapter item side by side, each one screen wide, and moves between them by
 * scrolling this whole view horizontally. setAdapter creates all child views at once, onLayout
 * places child i at i times the width, and mCurrentScreen sets the resting scroll offset. A drag
 * scrolls the view directly; on release, snapToScreen picks the page, clamps it and animates there
 * with a Scroller that computeScroll drives frame by frame. An attached FlowIndicator hears of
 * every scroll change and of each page change.
 */
package com.ralnolor.library.haveresoure.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 横向翻页的视图：适配器的每一项占满一屏，手指左右滑动翻到上一页或下一页
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * 翻到某一页后回调
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	private FlowIndicator mIndicator;
	private Scroller mScroller;
	/**
	 * Page the view rests on or is animating to; setSelection and snapToScreen keep it between 0
	 * and count - 1.
	 */
	private int mCurrentScreen;
	private int mSideBuffer = 2;
	/**
	 * Pixels a horizontal move must exceed before the gesture is taken away from the children.
	 */
	private int mTouchSlop;
	/**
	 * X where the current gesture began; compared with the release point to choose the page.
	 */
	private float mDownX;
	/**
	 * X of the previous event; each move scrolls by the change since then.
	 */
	private float mLastX;
	private boolean mDragging;

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		// Every adapter view is built up front with no recycling, so the child count equals the
		// adapter count, and the old children are dropped first.
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				addViewInLayout(adapter.getView(i, null, this), -1,
						new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
			}
		}
		mCurrentScreen = 0;
		requestLayout();
	}

	/**
	 * 两侧预留的页数
	 */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		// The indicator gets this view right away so it can read the page count when it draws.
		mIndicator.setViewFlow(this);
	}

	public int getViewsCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	@Override
	public View getSelectedView() {
		// Returns null when that page has no child, e.g. before any adapter is set.
		return mCurrentScreen < getChildCount() ? getChildAt(mCurrentScreen) : null;
	}

	@Override
	public void setSelection(int position) {
		mScroller.forceFinished(true);
		// Clamps to a valid page; with an empty adapter min gives -1 and max lifts it back to 0.
		mCurrentScreen = Math.max(0, Math.min(position, getViewsCount() - 1));
		scrollTo(mCurrentScreen * getWidth(), 0);
		switched();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child is forced to exactly this view's size so every page fills one screen.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
		}
		// Resets the scroll only when no animation is running, so a layout pass does not cut a
		// snap short.
		if (mScroller.isFinished()) {
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = mLastX = ev.getX();
			mDragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
			mDragging = true;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = ev.getX();
				return true;
			case MotionEvent.ACTION_MOVE:
				// Scrolling by last minus current makes the content follow the finger: a 10px move
				// left scrolls right by 10.
				scrollBy((int) (mLastX - ev.getX()), 0);
				mLastX = ev.getX();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 滑过三分之一屏翻页，否则回到当前页
				float moved = mDownX - ev.getX();
				int target = mCurrentScreen;
				// Width 900 makes the threshold 300 by integer division, so a 350px drag left
				// picks the next page and a 200px drag springs back.
				if (moved > getWidth() / 3) {
					target++;
				} else if (moved < -getWidth() / 3) {
					target--;
				}
				snapToScreen(target);
				mDragging = false;
				return true;
		}
		return super.onTouchEvent(ev);
	}

	private void snapToScreen(int screen) {
		// Clamps so a drag past either end settles on the first or last page.
		int target = Math.max(0, Math.min(screen, getViewsCount() - 1));
		boolean changed = target != mCurrentScreen;
		mCurrentScreen = target;
		// Animates over 300 ms from the current offset to the page's offset, e.g. from 1000 to
		// page 1 at width 900 is a delta of -100.
		mScroller.startScroll(getScrollX(), 0, target * getWidth() - getScrollX(), 0, 300);
		invalidate();
		// The indicator hears of a switch only when the page actually changed, not when it springs
		// back.
		if (changed) {
			switched();
		}
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame jumps to its current position and asks for another
		// frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	private void switched() {
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), mCurrentScreen);
		}
	}
}
