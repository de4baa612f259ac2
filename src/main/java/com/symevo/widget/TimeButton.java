/*
 * A countdown button: startTime() disables it, and a self-reposting Runnable rewrites the label
 * each second from an end time on the elapsedRealtime clock until that time passes. onDestroy()
 * parks an unfinished end time in a static map keyed by view id, and the next onCreate() with the
 * same id picks it up, so the pair must be called around screen recreation.
 */
package com.symevo.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取短信验证码的倒计时按钮：startTime()后不可点击并显示"n秒后重新获取"，倒计时结束恢复
 */
public class TimeButton extends Button {
    /** 页面重建时继续倒计时：按钮id对应的结束时刻 */
    private static final Map<Integer, Long> END_TIMES = new HashMap<Integer, Long>();

    private String textBefore = "获取验证码";
    private String textAfter = "秒后重新获取";
    private long length = 60 * 1000;
    /**
     * 0 means not counting; the tick resets it to 0 when time runs out.
     */
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                endTime = 0;
                setText(textBefore);
                setClickable(true);
                return;
            }
            // Rounds up: 59001 ms left shows 60 and 1 ms shows 1, so 0 is never shown while
            // counting.
            setText((left + 999) / 1000 + textAfter);
            // The delay never exceeds the remaining time, so the final tick lands at the end
            // instant.
            postDelayed(this, Math.min(left, 1000));
        }
    };

    public TimeButton(Context context) {
        super(context);
        init();
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** 布局里写了文字时以它为未倒计时的文字，否则显示默认文字 */
    private void init() {
        if (getText().length() > 0) {
            textBefore = getText().toString();
        } else {
            setText(textBefore);
        }
    }

    /** 倒计时中数字后面的文字 */
    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    /** 未倒计时时的文字 */
    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        if (endTime == 0) {
            setText(textBefore);
        }
        return this;
    }

    /** 倒计时长度（毫秒） */
    public TimeButton setLenght(long length) {
        this.length = length;
        return this;
    }

    /** 开始倒计时 */
    public void startTime() {
        count(SystemClock.elapsedRealtime() + length);
    }

    /** 在页面onCreate中调用：继续上一个页面未走完的倒计时 */
    public void onCreate(Bundle savedInstanceState) {
        // remove() means a stored time is used once; a time already passed is dropped.
        Long end = END_TIMES.remove(getId());
        if (end != null && end > SystemClock.elapsedRealtime()) {
            count(end);
        }
    }

    /** 在页面onDestroy中调用：停止计时并记下结束时刻 */
    public void onDestroy() {
        removeCallbacks(tick);
        if (endTime > SystemClock.elapsedRealtime()) {
            END_TIMES.put(getId(), endTime);
        }
    }

    /**
     * Removing pending ticks first keeps a restart from running two chains at once.
     */
    private void count(long end) {
        removeCallbacks(tick);
        endTime = end;
        setClickable(false);
        tick.run();
    }
}
