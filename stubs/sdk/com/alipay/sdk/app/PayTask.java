/*
 * Stand-in for the Alipay SDK's PayTask: nobody pays. pay() answers as Alipay does when the user
 * cancels, "resultStatus={6001};memo={用户取消};result={}", unless a test set the next answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    private static String nextResult;
    private static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** Call off the main thread, as with the real SDK. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // This returns at once; the real pay blocks until the user finishes or cancels.
        synchronized (PayTask.class) {
            lastOrderInfo = orderInfo;
            String result = nextResult != null ? nextResult : CANCELLED;
            nextResult = null;
            return result;
        }
    }

    /**
     * Test-only: the answer of the next pay() call only, e.g.
     * "resultStatus={9000};memo={};result={...}". Later calls answer cancelled again.
     */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    /** Test-only: the order string of the last pay() call. */
    public static synchronized String getLastOrderInfo() {
        return lastOrderInfo;
    }
}
