/*
 * Adds a text header behind a Pullable child and lets the user drag that child down to reveal it.
 * onInterceptTouchEvent takes over the gesture only once the child reports it is at the top and
 * the finger has moved past the touch slop. onTouchEvent then moves the header and child together
 * by half the finger distance. Releasing beyond the header height calls the listener and holds the
 * header open until refreshFinish, which collapses it after a short delay.
 */
package com.symevo.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下拉刷新布局：包着一个实现Pullable的子View，子View在顶部时下拉，拉过头部高度后松手触发刷新
 */
public class PullToRefreshLayout extends RelativeLayout {
    /** 为false时不响应下拉（如正在拖动其中的ViewPager） */
    public boolean isRefresh = true;

    private TextView header;
    private int headerHeight;
    /**
     * The minimum downward movement in pixels before a move counts as a pull, taken from the
     * system configuration.
     */
    private final int touchSlop;
    private float downY;
    /**
     * The current translation of the child in pixels, compared against headerHeight to decide
     * whether a release refreshes.
     */
    private float offset;
    private boolean dragging;
    private boolean refreshing;
    private OnRefreshListener onRefreshListener;

    public PullToRefreshLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context);
    }

    private void init(Context context) {
        // 50 dp in pixels, for example 100 px at density 2.0.
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        header.setVisibility(View.INVISIBLE);
        // Index 0 draws the header first, beneath the content. content() skips the header because
        // a TextView here is not Pullable.
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /**
     * 刷新结束，收起头部
     *
     * @param result 0为成功
     */
    public void refreshFinish(int result) {
        refreshing = false;
        header.setText(result == 0 ? "刷新成功" : "刷新失败");
        // The 500 ms delay lets the result text show. The check skips the collapse if a new drag
        // or refresh started in the meantime.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing && !dragging) {
                    moveTo(0);
                }
            }
        }, 500);
    }

    /**
     * Returns the first Pullable child, or null when there is none. With no such child no pull can
     * start, and moveTo moves only the header.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefresh && !refreshing && content != null && ((Pullable) content).canPullDown()
                        && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    // downY is reset here so the drag distance starts at zero instead of jumping
                    // by the slop.
                    downY = ev.getY();
                }
                break;
        }
        // Returning true takes the rest of the gesture away from the child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming DOWN keeps the later MOVE and UP events coming here when no child
                // handled the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Halving the finger distance adds resistance: 240 px down moves the content
                    // 120 px. Upward movement is clamped at 0.
                    moveTo(Math.max(0, (ev.getY() - downY) / 2));
                    header.setText(offset > headerHeight ? "释放立即刷新" : "下拉刷新");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset > headerHeight && onRefreshListener != null) {
                        refreshing = true;
                        header.setText("正在刷新...");
                        moveTo(headerHeight);
                        onRefreshListener.onRefresh(this);
                    } else {
                        moveTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** 把内容下移distance，头部随之露出 */
    private void moveTo(float distance) {
        offset = distance;
        header.setVisibility(distance > 0 ? View.VISIBLE : View.INVISIBLE);
        header.setTranslationY(distance - headerHeight);
        View content = content();
        if (content != null) {
            content.setTranslationY(distance);
        }
    }

    /** 下拉刷新 */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);
    }
}
