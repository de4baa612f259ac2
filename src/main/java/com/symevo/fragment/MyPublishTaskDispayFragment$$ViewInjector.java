/*
 * Binds the three views MyPublishTaskDispayFragment declares. inject looks up the task ListView,
 * the empty-state TextView and a Button by resource id as required views and casts each into its
 * field, and reset nulls all three. The fragment hands mBtnTrusteeship to its adapter right after
 * inject, so inject must run first.
 */
package com.symevo.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MyPublishTaskDispayFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symevo.fragment.MyPublishTaskDispayFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_my_publish_task_dispay, "field 'mLvTaskDispay'");
    target.mLvTaskDispay = (ListView) view;
    view = finder.findRequiredView(source, R.id.txt_my_publish_task_dispay_emptey, "field 'mTxtEmpty'");
    target.mTxtEmpty = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_my_publish_task_dispay_trusteeship, "field 'mBtnTrusteeship'");
    target.mBtnTrusteeship = (Button) view;
  }

  public static void reset(com.symevo.fragment.MyPublishTaskDispayFragment target) {
    target.mLvTaskDispay = null;
    target.mTxtEmpty = null;
    target.mBtnTrusteeship = null;
  }
}
