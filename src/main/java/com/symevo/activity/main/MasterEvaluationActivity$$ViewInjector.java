/*
 * Binds the two RatingBar fields of MasterEvaluationActivity to their views, and sets both back to
 * null in reset.
 */
package com.symevo.activity.main;

import android.view.View;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MasterEvaluationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.main.MasterEvaluationActivity target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with the quoted field description when the id is
    // missing, so both bars must exist in the layout.
    view = finder.findRequiredView(source, R.id.ratingBar_masterevaluation, "field 'ratingBar_masterevaluation'");
    target.ratingBar_masterevaluation = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.ratingBar_publishevaluation, "field 'ratingBar_publishevaluation'");
    target.ratingBar_publishevaluation = (RatingBar) view;
  }

  public static void reset(com.symevo.activity.main.MasterEvaluationActivity target) {
    target.ratingBar_masterevaluation = null;
    target.ratingBar_publishevaluation = null;
  }
}
