/*
 * A LinearLayout that reports the soft keyboard closing by watching its own height grow at an
 * unchanged width, which needs the window to resize with the keyboard; only the hide event, -2, is
 * ever sent.
 */
package com.symevo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 根据自身高度变化判断软键盘的显示与隐藏（页面须为adjustResize）；键盘隐藏时回调-2
 */
public class MyLinearLayout extends LinearLayout {
    /** 键盘已隐藏 */
    private static final int KEYBOARD_STATE_HIDE = -2;

    private onKybdsChangeListener mListener;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 宽度不变而高度变大，说明键盘收起
        if (mListener != null && oldh != 0 && w == oldw && h > oldh) {
            mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
        }
    }

    /**
     * 软键盘状态变化
     */
    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }
}
