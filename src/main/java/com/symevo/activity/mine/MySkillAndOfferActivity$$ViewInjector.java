/*
 * Binds a MySkillAndOfferActivity's list and text views to its fields, then clears them again:
 * inject looks up each view by id in the source, and reset nulls both fields.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MySkillAndOfferActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MySkillAndOfferActivity target, Object source) {
    View view;
    // The quoted field name is passed along for the finder's error message when the required view
    // is missing.
    view = finder.findRequiredView(source, R.id.lv_skillactivity_mine, "field 'lv_skillactivity_mine'");
    target.lv_skillactivity_mine = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_skillactivity_mine, "field 'tv_skillactivity_mine'");
    target.tv_skillactivity_mine = (TextView) view;
  }

  public static void reset(MySkillAndOfferActivity target) {
    target.lv_skillactivity_mine = null;
    target.tv_skillactivity_mine = null;
  }
}
