/*
 * Binds the two @InjectView fields of MasterOfMainpagerFragment to views found in source by id,
 * and sets both back to null in reset.
 */
package com.symevo.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;
import com.symevo.listview.RefreshLoadListView;

public class MasterOfMainpagerFragment$$ViewInjector {
  /**
   * findRequiredView fails when the id is missing, and the string names the field in that failure
   * message; each result is cast to its field's type.
   */
  public static void inject(ButterKnife.Finder finder, final MasterOfMainpagerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_master_task_mainpager_masterfrag, "field 'lv_master_task_mainpager_masterfrag'");
    target.lv_master_task_mainpager_masterfrag = (RefreshLoadListView) view;
    view = finder.findRequiredView(source, R.id.tv_emptey_master_mainpager_masterfrag, "field 'emptyview'");
    target.emptyview = (TextView) view;
  }

  public static void reset(MasterOfMainpagerFragment target) {
    target.lv_master_task_mainpager_masterfrag = null;
    target.emptyview = null;
  }
}
