/*
 * Switches between two fragments of a "我发布的" screen inside the ll_my_publish_task container. The
 * launching intent's "tag" extra picks the first tab: 0 or absent shows the dispay fragment, and
 * any other value shows the pay fragment. onNewIntent switches to pay only when the tag is exactly
 * 1. Radio group changes swap the fragment and set the checked tab's indicator to red and the
 * other to gray, and MobclickAgent is told of each resume and pause.
 */
package com.symevo.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.symevo.activity.BaseFragmentActivity;
import com.symevo.fragment.MyPublishTaskDispayFragment;
import com.symevo.fragment.MyPublishTaskPayFragment;
import com.symevo.judaren.R;
import com.umeng.analytics.MobclickAgent;

public class MyPublishTaskActivity extends BaseFragmentActivity implements OnClickListener, OnCheckedChangeListener {

	@InjectView(R.id.rg_my_publish_task)
	RadioGroup mRgTask;
	@InjectView(R.id.rb_my_publish_task_dispay)
	RadioButton mRbMyDispay;
	@InjectView(R.id.txt_my_publish_task_dispay)
	TextView mTxtMyDispay;
	@InjectView(R.id.rb_my_publish_task_pay)
	RadioButton mRbMyPay;
	@InjectView(R.id.txt_my_publish_task_pay)
	TextView mTxtMyPay;

	private FragmentManager fragmentManager;
	/**
	 * This transaction is begun in initData and committed once in initView. Later switches begin
	 * new transactions, because a committed transaction cannot be reused.
	 */
	private FragmentTransaction fragmentTransaction;
	/**
	 * Both fragments are created once in initView and reused on every switch.
	 */
	private Fragment dispayFragment;
	private Fragment payFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_publish_task);
		ButterKnife.inject(this);
		initData();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Tag values other than 1, including an absent extra, leave the current tab unchanged.
		if (intent.getIntExtra("tag", 0) == 1) {
			mRbMyPay.setChecked(true);
			mTxtMyDispay.setBackgroundColor(getResources().getColor(R.color.gray));
			mTxtMyPay.setBackgroundColor(getResources().getColor(R.color.red));
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.ll_my_publish_task, payFragment);
			transaction.commit();
		}
	}

	private void initData() {
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
	}

	private void initView() {
		TextView back = (TextView) findViewById(R.id.tv_title_back);
		back.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.txt_title_name);
		title.setText("我发布的");

		dispayFragment = new MyPublishTaskDispayFragment();
		payFragment = new MyPublishTaskPayFragment();
		
		// The pay button is checked before the listener is registered, so no callback fires here;
		// that is why the fragment and colors are set by hand in this branch.
		if (getIntent().getIntExtra("tag", 0) == 0) {
			fragmentTransaction.replace(R.id.ll_my_publish_task, dispayFragment);
		} else {
			mRbMyPay.setChecked(true);
			fragmentTransaction.replace(R.id.ll_my_publish_task, payFragment);
			mTxtMyDispay.setBackgroundColor(getResources().getColor(R.color.gray));
			mTxtMyPay.setBackgroundColor(getResources().getColor(R.color.red));
		}
		fragmentTransaction.commit();
		// The listener is registered last, so the initial setChecked above does not reach
		// onCheckedChanged.
		mRgTask.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_back:
			finish();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The isChecked guards make each case act only when its button is the one now checked.
		switch (checkedId) {
		case R.id.rb_my_publish_task_dispay:
			if (mRbMyDispay.isChecked()) {
				mTxtMyDispay.setBackgroundColor(getResources().getColor(R.color.red));
				mTxtMyPay.setBackgroundColor(getResources().getColor(R.color.gray));
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.replace(R.id.ll_my_publish_task, dispayFragment);
				transaction.commit();
			}
			break;
		case R.id.rb_my_publish_task_pay:
			if (mRbMyPay.isChecked()) {
				mTxtMyDispay.setBackgroundColor(getResources().getColor(R.color.gray));
				mTxtMyPay.setBackgroundColor(getResources().getColor(R.color.red));
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.replace(R.id.ll_my_publish_task, payFragment);
				transaction.commit();
			}
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume, so each visible period is bracketed.
		MobclickAgent.onPause(this);
	}
	
}
