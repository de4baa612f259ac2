/*
 * Looks up the masterWorkExp_content TextView by id in source and stores it on
 * MasterWorkExpActivity, and reset sets that field back to null; findRequiredView fails at bind
 * time when the id is absent.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MasterWorkExpActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MasterWorkExpActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.masterWorkExp_content, "field 'masterWorkExp_content'");
    target.masterWorkExp_content = (TextView) view;
  }

  public static void reset(MasterWorkExpActivity target) {
    target.masterWorkExp_content = null;
  }
}
