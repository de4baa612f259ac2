/*
 * Binds the twelve views that MyAttendOrderInfoActivity fills with order details. Nine are
 * TextViews for the code, name, type, price, count, start and end time, amount received and
 * address. The rest are the publisher's ImageView, a TextView used as the chat button, and the
 * ListView of comments. Each id is looked up in source with findRequiredView and cast to the
 * field's type, so binding fails if the layout lacks one of these ids or holds an incompatible
 * view class there. reset clears all twelve fields back to null.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MyAttendOrderInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyAttendOrderInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_attend_order_info_code, "field 'mTxtOrderCode'");
    target.mTxtOrderCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_attend_order_info_name, "field 'mTxtOrderName'");
    target.mTxtOrderName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_attend_order_info_task_type, "field 'mTxtTaskType'");
    target.mTxtTaskType = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_attend_order_info_price, "field 'mTxtTaskPrice'");
    target.mTxtTaskPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_attend_order_info_num, "field 'mTxtTaskNum'");
    target.mTxtTaskNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_attend_order_info_start_time, "field 'mTxtTaskStartTime'");
    target.mTxtTaskStartTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_attend_order_info_end_time, "field 'mTxtTaskEndTime'");
    target.mTxtTaskEndTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_attend_order_info_get_money, "field 'mTxtOrderGetMoney'");
    target.mTxtOrderGetMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_attend_order_info_address, "field 'mTxtOrderAddress'");
    target.mTxtOrderAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_attend_order_info_publisher_icon, "field 'mImgIcon'");
    target.mImgIcon = (ImageView) view;
    // The chat button is bound as a TextView, so the layout element must be a TextView or a
    // subclass of it.
    view = finder.findRequiredView(source, R.id.btn_attend_order_info_communication, "field 'mBtnCommunication'");
    target.mBtnCommunication = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_attend_order_info_attend_people, "field 'mLvCommentPeople'");
    target.mLvCommentPeople = (ListView) view;
  }

  /**
   * Sets each field that inject assigned back to null, covering the same twelve fields.
   */
  public static void reset(MyAttendOrderInfoActivity target) {
    target.mTxtOrderCode = null;
    target.mTxtOrderName = null;
    target.mTxtTaskType = null;
    target.mTxtTaskPrice = null;
    target.mTxtTaskNum = null;
    target.mTxtTaskStartTime = null;
    target.mTxtTaskEndTime = null;
    target.mTxtOrderGetMoney = null;
    target.mTxtOrderAddress = null;
    target.mImgIcon = null;
    target.mBtnCommunication = null;
    target.mLvCommentPeople = null;
  }
}
