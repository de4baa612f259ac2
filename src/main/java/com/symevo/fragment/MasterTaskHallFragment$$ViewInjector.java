/*
 * Binds the fragment's layout views to its fields and unbinds them. inject looks up each view by
 * resource id through the ButterKnife finder and casts it into its field. reset sets those same
 * fields back to null.
 */
package com.symevo.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;
import com.symevo.listview.PullToRefreshLayout;
import com.symevo.listview.PullableScrollView;

public class MasterTaskHallFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.symevo.fragment.MasterTaskHallFragment target, Object source) {
    View view;
    // The quoted text names the target field for the error ButterKnife raises when a required id
    // is absent.
    view = finder.findRequiredView(source, R.id.tv_emptey_master_task_mainpager_masterfrag, "field 'emptey_view'");
    target.emptey_view = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_master_task_mainpager_masterfrag, "field 'nearmaster_listview'");
    target.nearmaster_listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.scrollView_masterfragment, "field 'scrollView_masterfragment'");
    target.scrollView_masterfragment = (PullableScrollView) view;
    view = finder.findRequiredView(source, R.id.refresh_master_taskhall, "field 'refreshLayout'");
    target.refreshLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.btn_master_of_task_hall_add, "field 'mBtnAdd'");
    // The cast to TextView also accepts a Button, since Button extends TextView.
    target.mBtnAdd = (TextView) view;
  }

  /**
   * Clears exactly the fields inject sets, so the fragment keeps no view references afterwards.
   */
  public static void reset(com.symevo.fragment.MasterTaskHallFragment target) {
    target.emptey_view = null;
    target.nearmaster_listview = null;
    target.scrollView_masterfragment = null;
    target.refreshLayout = null;
    target.mBtnAdd = null;
  }
}
