/*
 * Binds the two views that MyEvaluationActivity marks with @InjectView into its fields, and clears
 * them again in reset. inject has to run after the layout has been set, because each lookup is
 * required and the views must already exist.
 */
package com.symevo.activity.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.symevo.judaren.R;

/**
 * 自动注解 Activity 成员变量的工具类，用于生成 MyEvaluationActivity$$ViewInjector 大致为 ：
 * target.statusTextView = (android.widget.TextView)view; (R.id.status_text) R.id.status_text根据
 * 注解自动获取，view根据 finder.findRequiredView（source） 自动获取
 * 
 */
public class MyEvaluationActivity$$ViewInjector {
	/**
	 * Finds each id in source and casts the view to the field's type. The quoted string names the
	 * field in the error that a failed required lookup reports.
	 */
	public static void inject(ButterKnife.Finder finder, MyEvaluationActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.lv_myEvaluationlActivity_mine, "field 'lv_myEvaluationlActivity_mine'");
		target.lv_myEvaluationlActivity_mine = (ListView) view;
		view = finder.findRequiredView(source, R.id.tv_myEvaluationlActivity_mine, "field 'tv_myEvaluationlActivity_mine'");
		target.tv_myEvaluationlActivity_mine = (TextView) view;
	}

	/**
	 * Sets both fields to null so the activity no longer holds the list or the empty text. Any
	 * later use of them throws NullPointerException.
	 */
	public static void reset(MyEvaluationActivity target) {
		target.lv_myEvaluationlActivity_mine = null;
		target.tv_myEvaluationlActivity_mine = null;
	}
}
