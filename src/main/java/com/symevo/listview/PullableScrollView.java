/*
 * A ScrollView that reports its top position through canPullDown, for use inside
 * PullToRefreshLayout. It calls a load listener once when a downward scroll reaches the bottom.
 * The loading flag blocks further calls until finishLoading.
 */
package com.symevo.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可下拉刷新的ScrollView：在顶部时可下拉；滑到底部时回调加载，finishLoading()后才会再次回调
 */
public class PullableScrollView extends ScrollView implements Pullable {
    private OnLoadListener onLoadListener;
    private boolean loading;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        return getScrollY() == 0;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    /** 加载完成 */
    public void finishLoading() {
        loading = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Fires only when scrolling toward the end (t > oldt) and the visible bottom reaches the
        // child's height plus padding. For example, t=1400 with height 600, a 1900 px child and
        // 50+50 padding gives 2000 >= 2000.
        if (onLoadListener != null && !loading && t > oldt && getChildCount() > 0
                && t + getHeight() >= getChildAt(0).getHeight() + getPaddingTop() + getPaddingBottom()) {
            loading = true;
            onLoadListener.onLoad(this);
        }
    }

    /** 滑到底部加载 */
    public interface OnLoadListener {
        void onLoad(PullableScrollView pullableScrollView);
    }
}
