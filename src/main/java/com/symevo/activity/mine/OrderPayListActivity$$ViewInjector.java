/*
 * Binds the order payment screen's twelve views (ten text views, the participant list and the
 * settlement button) to the activity's fields by layout id, and clears them again in reset. The
 * activity calls ButterKnife.inject(this) right after setContentView, which reaches inject here,
 * so every lookup finds the inflated layout.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class OrderPayListActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, whose text argument names the field in the error
   * ButterKnife raises when the id is absent from source. The result is then cast to the field's
   * declared widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.symevo.activity.mine.OrderPayListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_order_pay_list_code, "field 'mTxtOrderCode'");
    target.mTxtOrderCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_order_pay_list_name, "field 'mTxtOrderName'");
    target.mTxtOrderName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_order_pay_list_task_type, "field 'mTxtTaskType'");
    target.mTxtTaskType = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_order_pay_list_price, "field 'mTxtTaskPrice'");
    target.mTxtTaskPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_order_pay_list_num, "field 'mTxtTaskNum'");
    target.mTxtTaskNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_order_pay_list_start_time, "field 'mTxtTaskStartTime'");
    target.mTxtTaskStartTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_order_pay_list_end_time, "field 'mTxtTaskEndTime'");
    target.mTxtTaskEndTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_order_pay_list_address, "field 'mTxtOrderAddress'");
    target.mTxtOrderAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_order_pay_list_pay_total_money, "field 'mTxtOrderTotalMoney'");
    target.mTxtOrderTotalMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_order_pay_list_pay_residue_money, "field 'mTxtOrderResidueMoney'");
    target.mTxtOrderResidueMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_order_pay_list_attend_people, "field 'mLvPayPeople'");
    target.mLvPayPeople = (ListView) view;
    view = finder.findRequiredView(source, R.id.btn_order_pay_list_settlement, "field 'mBtnSettlement'");
    target.mBtnSettlement = (Button) view;
  }

  /**
   * Nulls all twelve fields that inject set, so the activity no longer holds references to the
   * views after a reset.
   */
  public static void reset(com.symevo.activity.mine.OrderPayListActivity target) {
    target.mTxtOrderCode = null;
    target.mTxtOrderName = null;
    target.mTxtTaskType = null;
    target.mTxtTaskPrice = null;
    target.mTxtTaskNum = null;
    target.mTxtTaskStartTime = null;
    target.mTxtTaskEndTime = null;
    target.mTxtOrderAddress = null;
    target.mTxtOrderTotalMoney = null;
    target.mTxtOrderResidueMoney = null;
    target.mLvPayPeople = null;
    target.mBtnSettlement = null;
  }
}
