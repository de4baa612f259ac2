/*
 * Binds each view field of MyProfileActivity to the layout view with the matching id, and clears
 * those fields again. inject looks up every id in source through the ButterKnife Finder and casts
 * the view to the field's declared type. findRequiredView gets a field description to use in its
 * error when an id is missing from the layout. reset sets the same fifteen fields back to null, so
 * the activity stops holding its views until inject runs again.
 */
package com.symevo.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

@SuppressWarnings("all")
public class MyProfileActivity$$ViewInjector {
  /**
   * Each cast must match the widget type in the layout; a mismatch throws ClassCastException here,
   * and a missing id fails in findRequiredView before any later field is assigned.
   */
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.MyProfileActivity target, Object source) {
    // One local is reused for every lookup, because each view is stored in its field straight
    // after it is found.
    View view;
    view = finder.findRequiredView(source, R.id.image_civ_profile, "field 'image_civ_profile'");
    target.image_civ_profile = (com.symevo.widget.CustomCircleRoundImageView) view;
    view = finder.findRequiredView(source, R.id.username_rll_profile, "field 'username_rll_profile'");
    target.username_rll_profile = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.username_profile, "field 'username_profile'");
    target.username_profile = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.nickname_rll_profile, "field 'nickname_rll_profile'");
    target.nickname_rll_profile = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.nickname_content_profile, "field 'nickname_content_profile'");
    target.nickname_content_profile = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.home_rll_profile, "field 'home_rll_profile'");
    target.home_rll_profile = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.home_content_profile, "field 'home_content_profile'");
    target.home_content_profile = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.sex_rll_profile, "field 'sex_rll_profile'");
    target.sex_rll_profile = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.sex_content_profile, "field 'sex_content_profile'");
    target.sex_content_profile = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.age_rll_profile, "field 'age_rll_profile'");
    target.age_rll_profile = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.age_content_profile, "field 'age_content_profile'");
    target.age_content_profile = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.master_exp_rll_profile, "field 'master_exp_rll_profile'");
    target.master_exp_rll_profile = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.evaluation_rll_profile, "field 'evaluation_rll_profile'");
    target.evaluation_rll_profile = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.evaluation_content_profile, "field 'evaluation_content_profile'");
    target.evaluation_content_profile = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.invtecode_tv_content_profile, "field 'invtecode_tv_content_profile'");
    // invtecode_tv_content_profile is bound directly as a TextView and has no RelativeLayout row
    // of its own, unlike most other items.
    target.invtecode_tv_content_profile = (android.widget.TextView) view;
  }

  /**
   * Every field that inject sets is nulled here, so the two methods must be kept in step when a
   * field is added or removed.
   */
  public static void reset(com.symevo.activity.mine.MyProfileActivity target) {
    target.image_civ_profile = null;
    target.username_rll_profile = null;
    target.username_profile = null;
    target.nickname_rll_profile = null;
    target.nickname_content_profile = null;
    target.home_rll_profile = null;
    target.home_content_profile = null;
    target.sex_rll_profile = null;
    target.sex_content_profile = null;
    target.age_rll_profile = null;
    target.age_content_profile = null;
    target.master_exp_rll_profile = null;
    target.evaluation_rll_profile = null;
    target.evaluation_content_profile = null;
    target.invtecode_tv_content_profile = null;
  }
}
