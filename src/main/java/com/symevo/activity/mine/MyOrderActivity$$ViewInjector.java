/*
 * Binds MyOrderActivity's four views: the two entry rows and the unread marker belonging to each.
 * reset clears all of them again. The activity calls inject right after setting its layout, before
 * it reads any of these fields.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

/**
 * 自动注解 Activity 成员变量的工具类，用于生成 MyOrderActivity$$ViewInjector 大致为 ： target.statusTextView =
 * (android.widget.TextView)view; (R.id.status_text) R.id.status_text根据
 * 注解自动获取，view根据 finder.findRequiredView（source） 自动获取
 * 
 * 
 */
public class MyOrderActivity$$ViewInjector {
	/**
	 * The lookups run in field order. A missing id makes that required lookup throw, so the fields
	 * after it are never assigned.
	 */
	public static void inject(ButterKnife.Finder finder, MyOrderActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.ll_my_order_attend,"field 'mLlAttend'");
		target.mLlAttend = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.txt_my_attend_order_unread, "field 'mTxtAttendUnread'");
		target.mTxtAttendUnread = (TextView) view;
		view = finder.findRequiredView(source, R.id.ll_my_order_publish,"field 'mLlPublish'");
		target.mLlPublish = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.txt_my_publish_order_unread, "field 'mTxtPublishUnread'");
		target.mTxtPublishUnread = (TextView) view;
	}

	/**
	 * All four fields become null. Touching any of them afterwards, for example in refreshRed or
	 * onClick, would throw NullPointerException.
	 */
	public static void reset(MyOrderActivity target) {
		target.mLlAttend = null;
		target.mTxtAttendUnread = null;
		target.mLlPublish = null;
		target.mTxtPublishUnread = null;
	}
}
