/*
 * A loading dialog built in code: a vertical layout holding a spinner and an optional white
 * caption on a rounded translucent black panel. The static show() builds it, shows it and returns
 * the live dialog so the caller can dismiss it.
 */
package com.symevo.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中提示框：转圈和一行提示文字（文字为空时只显示转圈）
 */
public class CustomProgress extends Dialog {

    /**
     * Private, so instances come only from show().
     */
    private CustomProgress(Context context) {
        super(context);
    }

    /**
     * 创建并显示提示框
     *
     * @param message        提示文字
     * @param cancelable     能否按返回键取消
     * @param cancelListener 取消时的回调，可为null
     */
    public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context);
        // requestWindowFeature must come before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes are in dp: on a density 2 screen the padding is 40 px and the corner radius is 16
        // px.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        // An alpha of 0xCC makes the black about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(background);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setPadding(0, pad / 2, 0, 0);
            layout.addView(text);
        }
        dialog.setContentView(layout);
        // The window's own background is made transparent so only the rounded panel shows, with a
        // light 0.2 dim behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.2f);
        dialog.setCancelable(cancelable);
        // Outside touches never cancel the dialog; only the back key can, and only when cancelable
        // is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
