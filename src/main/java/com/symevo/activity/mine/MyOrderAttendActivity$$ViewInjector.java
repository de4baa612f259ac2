/*
 * Binds MyOrderAttendActivity's list and empty text, using the shared news layout ids. reset sets
 * both fields to null again.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

/**
 * 自动注解 Activity 成员变量的工具类，用于生成 MyOrderAttendActivity$$ViewInjector 大致为 ： target.statusTextView =
 * (android.widget.TextView)view; (R.id.status_text) R.id.status_text根据
 * 注解自动获取，view根据 finder.findRequiredView（source） 自动获取
 * 
 * 
 */
public class MyOrderAttendActivity$$ViewInjector {
	/**
	 * Both lookups are required, so inject works only on a layout that contains both ids. The
	 * activity sets its layout just before calling it.
	 */
	public static void inject(ButterKnife.Finder finder, MyOrderAttendActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.lv_news,"field 'mLvAttend'");
		target.mLvAttend = (ListView) view;
		view = finder.findRequiredView(source, R.id.txt_news_emptey, "field 'mTxtEmpty'");
		target.mTxtEmpty = (TextView) view;
	}

	public static void reset(MyOrderAttendActivity target) {
		target.mLvAttend = null;
		target.mTxtEmpty = null;
	}
}
