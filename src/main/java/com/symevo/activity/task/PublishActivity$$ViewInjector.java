/*
 * Binds PublishActivity's thirteen widget fields to the views in a given source, and clears them
 * again. Each field is looked up by its layout id through the finder and cast to the field's
 * declared widget type. reset sets the same thirteen fields back to null.
 */
package com.symevo.activity.task;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

/**
 * Holds no state of its own; both methods write straight into the package-visible fields of the
 * target activity.
 */
public class PublishActivity$$ViewInjector {
  /**
   * Every id is looked up as required, so the layout shown by the source must contain all thirteen
   * of them. The trailing string names the field that a missing view belongs to. Each cast must
   * match the widget type in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.task.PublishActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_publish_task_name, "field 'mEdtName'");
    target.mEdtName = (EditText) view;
    view = finder.findRequiredView(source, R.id.spn_publish_task_type, "field 'mSpnTaskType'");
    // The task-type id is prefixed like a spinner, but the view is cast and stored as a plain
    // TextView.
    target.mSpnTaskType = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_publish_num, "field 'mEdtPeopleNum'");
    target.mEdtPeopleNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_publish_task_money, "field 'mEdtMoney'");
    target.mEdtMoney = (EditText) view;
    view = finder.findRequiredView(source, R.id.txt_publish_task_unit, "field 'mTxtUnit'");
    target.mTxtUnit = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_publish_task_quantity, "field 'mLlQuantity'");
    target.mLlQuantity = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.txt_publish_task_quantity, "field 'mTxtQuantity'");
    target.mTxtQuantity = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_publish_task_hours, "field 'mEdtHours'");
    target.mEdtHours = (EditText) view;
    view = finder.findRequiredView(source, R.id.txt_publish_start_date, "field 'mTxtStartDate'");
    target.mTxtStartDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_publish_start_time, "field 'mTxtStartTime'");
    target.mTxtStartTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_publish_map_address, "field 'mTxtMapAddress'");
    target.mTxtMapAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_publish_require, "field 'mEdtRequire'");
    target.mEdtRequire = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_confirm_publish, "field 'mBtnConfirmPublish'");
    target.mBtnConfirmPublish = (Button) view;
  }

  /**
   * Nulls exactly the fields that inject sets, in the same order, so none of them keeps a view
   * after the target is reset.
   */
  public static void reset(com.symevo.activity.task.PublishActivity target) {
    target.mEdtName = null;
    target.mSpnTaskType = null;
    target.mEdtPeopleNum = null;
    target.mEdtMoney = null;
    target.mTxtUnit = null;
    target.mLlQuantity = null;
    target.mTxtQuantity = null;
    target.mEdtHours = null;
    target.mTxtStartDate = null;
    target.mTxtStartTime = null;
    target.mTxtMapAddress = null;
    target.mEdtRequire = null;
    target.mBtnConfirmPublish = null;
  }
}
