/*
 * Contract for detectors that consume MotionEvents, report whether scaling is underway and notify
 * an OnGestureListener.
 */
package com.symevo.utils.imageviewer.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
