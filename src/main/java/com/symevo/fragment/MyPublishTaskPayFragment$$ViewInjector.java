/*
 * Binds the two views MyPublishTaskPayFragment declares. inject finds the task ListView and the
 * empty-state TextView by resource id as required views and casts them into the target fields, and
 * reset returns both fields to null.
 */
package com.symevo.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MyPublishTaskPayFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.symevo.fragment.MyPublishTaskPayFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_my_publish_task_pay, "field 'mLvTaskPay'");
    target.mLvTaskPay = (ListView) view;
    view = finder.findRequiredView(source, R.id.txt_my_publish_task_pay_emptey, "field 'mTxtEmpty'");
    target.mTxtEmpty = (TextView) view;
  }

  public static void reset(com.symevo.fragment.MyPublishTaskPayFragment target) {
    target.mLvTaskPay = null;
    target.mTxtEmpty = null;
  }
}
