/*
 * Binds DynamicActivity's three annotated view fields: inject looks up each view by id in source
 * and casts it into the matching target field, and findRequiredView fails with the quoted field
 * description if a view is missing; reset sets the same fields back to null.
 */
package com.symevo.activity.find;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class DynamicActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DynamicActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_view_dynamic, "field 'empty_view_dynamic'");
    target.empty_view_dynamic = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_sendmessage_dynamic, "field 'mEdt'");
    target.mEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_send_dynamic, "field 'mBtnSend'");
    target.mBtnSend = (Button) view;
  }

  public static void reset(DynamicActivity target) {
    target.empty_view_dynamic = null;
    target.mEdt = null;
    target.mBtnSend = null;
  }
}
