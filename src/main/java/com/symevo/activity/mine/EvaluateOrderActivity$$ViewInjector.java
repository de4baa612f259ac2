/*
 * Binds the evaluation screen's rating bar, text box and image grid into an
 * EvaluateOrderActivity's fields, casting each required view to the field's type.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class EvaluateOrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EvaluateOrderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rating_evaluate, "field 'mRbPoint'");
    target.mRbPoint = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.edt_evaluate_order, "field 'mEditEvaluate'");
    target.mEditEvaluate = (EditText) view;
    view = finder.findRequiredView(source, R.id.gv_evaluate_order, "field 'mGv'");
    target.mGv = (GridView) view;
  }

  /**
   * Nulls the same three fields that inject set, so the activity keeps no view references after
   * this call.
   */
  public static void reset(EvaluateOrderActivity target) {
    target.mRbPoint = null;
    target.mEditEvaluate = null;
    target.mGv = null;
  }
}
