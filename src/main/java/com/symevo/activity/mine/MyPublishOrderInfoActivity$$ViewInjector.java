/*
 * Binds the order detail screen's views to fields of MyPublishOrderInfoActivity and clears them
 * again. inject looks up each view by resource id in the given source through the ButterKnife
 * finder and casts it into the matching field. reset sets the same ten fields back to null, so the
 * two methods must always list the same fields.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

public class MyPublishOrderInfoActivity$$ViewInjector {
    /**
     * findRequiredView fails with an error that quotes the field description when an id is absent,
     * so every id here must exist in the layout that source holds.
     */
    public static void inject(ButterKnife.Finder finder, MyPublishOrderInfoActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_publish_order_info_code, "field 'mTxtOrderCode'");
        target.mTxtOrderCode = (TextView)view;
        view = finder.findRequiredView(source, R.id.txt_publish_order_info_name, "field 'mTxtOrderName'");
        target.mTxtOrderName = (TextView)view;
        view = finder.findRequiredView(source, R.id.txt_publish_order_info_task_type, "field 'mTxtTaskType'");
        target.mTxtTaskType = (TextView)view;
        view = finder.findRequiredView(source, R.id.txt_publish_order_info_price, "field 'mTxtTaskPrice'");
        target.mTxtTaskPrice = (TextView)view;
        view = finder.findRequiredView(source, R.id.txt_publish_order_info_num, "field 'mTxtTaskNum'");
        target.mTxtTaskNum = (TextView)view;
        view = finder.findRequiredView(source, R.id.txt_publish_order_info_start_time, "field 'mTxtTaskStartTime'");
        target.mTxtTaskStartTime = (TextView)view;
        view = finder.findRequiredView(source, R.id.txt_publish_order_info_end_time, "field 'mTxtTaskEndTime'");
        target.mTxtTaskEndTime = (TextView)view;
        view = finder.findRequiredView(source, R.id.txt_publish_order_info_pay_money, "field 'mTxtOrderPayMoney'");
        target.mTxtOrderPayMoney = (TextView)view;
        view = finder.findRequiredView(source, R.id.txt_publish_order_info_address, "field 'mTxtOrderAddress'");
        target.mTxtOrderAddress = (TextView)view;
        // The attendee list is the only non-TextView field; a layout element of another type at
        // this id would fail the cast.
        view = finder.findRequiredView(source, R.id.lv_publish_order_info_attend_people, "field 'mLvCommentPeople'");
        target.mLvCommentPeople = (ListView)view;
    }

    /**
     * Only the activity's references are dropped; the views themselves and the layout are left
     * untouched.
     */
    public static void reset(MyPublishOrderInfoActivity target) {
        target.mTxtOrderCode = null;
        target.mTxtOrderName = null;
        target.mTxtTaskType = null;
        target.mTxtTaskPrice = null;
        target.mTxtTaskNum = null;
        target.mTxtTaskStartTime = null;
        target.mTxtTaskEndTime = null;
        target.mTxtOrderPayMoney = null;
        target.mTxtOrderAddress = null;
        target.mLvCommentPeople = null;
    }
}
