/*
 * Hides a header row with a negative top padding that cancels its height, then grows that padding
 * as the user drags down from the top; the footer row shows load status. onTouchEvent tracks the
 * pull and fires the refresh listener on a release past the header height. The scroll listener
 * fires the load listener when a user scroll reaches the last row. The refreshing, loading and
 * isLoadable flags keep the two from running together.
 */
package com.symevo.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头部和上拉加载底部的ListView。头部占第0行，点击位置须减1；
 * 拉过头部高度后松手触发刷新，滑到最后一行且isLoadable时触发加载
 */
public class RefreshLoadListView extends ListView {
    /** 还有下一页可加载；setLoadComplete()置为false，下拉刷新时恢复 */
    public boolean isLoadable = true;

    private TextView header;
    private TextView footer;
    private int headerHeight;
    private float downY = -1;
    private boolean pulling;
    private boolean readyToRefresh;
    private boolean refreshing;
    private boolean loading;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;

    public RefreshLoadListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        header.measure(0, 0);
        // measure(0,0) is unspecified, so the text's natural height is used. For example, 40 px of
        // text plus 30 px padding on each side gives 100.
        headerHeight = header.getMeasuredHeight() + 2 * pad;
        // A top padding of pad - headerHeight makes the total height (pad - headerHeight) + text +
        // pad = 0, so the header starts collapsed.
        header.setPadding(0, pad - headerHeight, 0, pad);
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, pad, 0, pad);
        footer.setText("上拉加载更多");
        addFooterView(footer, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // 只在用户滑动时判断，避免布局刷新时反复触发
                if (scrollState != SCROLL_STATE_IDLE && first + visible >= total
                        && total > getHeaderViewsCount() + getFooterViewsCount()) {
                    load();
                }
            }
        });
    }

    private void load() {
        // Prevents overlap: no load starts while another load or a refresh is running, or after
        // the last page.
        if (!isLoadable || loading || refreshing || onLoadListener == null) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        onLoadListener.onLoad();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // When no DOWN was recorded since the last release, the first MOVE becomes the
                // start point.
                if (downY < 0) {
                    downY = ev.getY();
                }
                // Uses half the finger distance: 300 px down gives 150, which passes a 100 px
                // headerHeight.
                int offset = (int) (ev.getY() - downY) / 2;
                if (!refreshing && offset > 0 && (pulling || isAtTop())) {
                    pulling = true;
                    readyToRefresh = offset > headerHeight;
                    header.setText(readyToRefresh ? "松开立即刷新" : "下拉刷新");
                    // setHeaderTop(t) gives a total height of t + headerHeight, so the visible
                    // header equals offset.
                    setHeaderTop(offset - headerHeight);
                } else {
                    if (pulling) {
                        pulling = false;
                        readyToRefresh = false;
                        setHeaderTop(-headerHeight);
                    }
                    // 从列表到达顶部的位置开始计算下拉距离
                    if (!isAtTop()) {
                        downY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // -1 is the "no start point" marker that MOVE checks.
                downY = -1;
                if (pulling) {
                    pulling = false;
                    if (readyToRefresh && onRefreshListener != null) {
                        refreshing = true;
                        // A refresh re-enables loading and resets the footer text, undoing any
                        // earlier setLoadComplete.
                        isLoadable = true;
                        footer.setText("上拉加载更多");
                        header.setText("正在刷新...");
                        setHeaderTop(0);
                        onRefreshListener.onRefresh();
                    } else {
                        setHeaderTop(-headerHeight);
                    }
                    readyToRefresh = false;
                }
                break;
        }
        // The event is always passed on, so the list still scrolls and handles clicks during the
        // gesture.
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // The list is at the top when the first row shown is position 0 and its top edge is not
        // above the list's edge.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    private void setHeaderTop(int top) {
        // Keeps the bottom padding and sets the top so that the header height is top +
        // headerHeight. A top of -headerHeight hides it; 0 shows it fully.
        header.setPadding(0, top + header.getPaddingBottom(), 0, header.getPaddingBottom());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    /** 刷新完成，收起头部 */
    public void onRefreshComplete() {
        refreshing = false;
        header.setText("下拉刷新");
        setHeaderTop(-headerHeight);
    }

    /** 本次加载完成 */
    public void onLoadComplete() {
        loading = false;
        // setLoadComplete may have cleared isLoadable during the load; in that case the end text
        // stays.
        footer.setText(isLoadable ? "上拉加载更多" : "没有更多数据了");
    }

    /** 已全部加载，不再触发加载 */
    public void setLoadComplete() {
        isLoadable = false;
        loading = false;
        footer.setText("没有更多数据了");
    }

    /** 下拉刷新 */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** 上拉加载 */
    public interface OnLoadListener {
        void onLoad();
    }
}
