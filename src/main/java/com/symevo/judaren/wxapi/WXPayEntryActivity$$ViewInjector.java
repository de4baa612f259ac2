/*
 * Binds and unbinds the pay-result text view for WXPayEntryActivity: inject looks up the required
 * view by id and casts it into the target's txt field, and reset clears that field.
 */
package com.symevo.judaren.wxapi;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class WXPayEntryActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final WXPayEntryActivity target, Object source) {
        View view;
        // The string names the field for the error raised when the view is absent from the layout.
        view = finder.findRequiredView(source, R.id.txt_wechat_pay_result, "field 'txt'");
        target.txt = (TextView) view;
    }

    public static void reset(WXPayEntryActivity target) {
        target.txt = null;
    }
}
