/*
 * A two-tab screen that swaps a dispay fragment and a pay fragment inside the ll_my_order
 * container, driven by a radio group. An intent extra picks the starting tab. Each switch paints
 * the active tab's label red and the other gray. onCreate must inflate, bind views and get the
 * fragment manager before initView, which reads those fields. Analytics sessions follow onResume
 * and onPause.
 */
package com.symevo.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.symevo.activity.BaseFragmentActivity;
import com.symevo.fragment.MyOrderDispayFragment;
import com.symevo.fragment.MyOrderPayFragment;
import com.symevo.judaren.R;
import com.umeng.analytics.MobclickAgent;

public class MyOrderPublishActivity extends BaseFragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	@InjectView(R.id.rg_my_order)
	RadioGroup mRgOrder;
	@InjectView(R.id.rb_my_order_dispay)
	RadioButton mRbMyAttend;
	@InjectView(R.id.txt_order_dispay)
	TextView mTxtMyAttend;
	@InjectView(R.id.rb_my_order_pay)
	RadioButton mRbMyPublish;
	@InjectView(R.id.txt_order_pay)
	TextView mTxtMyPublish;

	private FragmentManager fragmentManager;
	/**
	 * Begun in initData and committed once in initView. Later tab switches start their own
	 * transactions because a committed one cannot be reused.
	 */
	private FragmentTransaction fragmentTransaction;
	/**
	 * Both fragments are built once in initView, so each switch puts the same instance back into
	 * the container.
	 */
	private Fragment dispayFragment;
	private Fragment publishFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_publish_order);
		// Must follow setContentView so the ids resolve, and precede initView, which uses the
		// bound fields.
		ButterKnife.inject(this);
		initData();
		initView();
	}

	private void initData() {
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
	}

	private void initView() {
		TextView back = (TextView) findViewById(R.id.tv_title_back);
		back.setOnClickListener(this);
		TextView tittleName = (TextView) findViewById(R.id.txt_title_name);
		tittleName.setText("我发布的");

		dispayFragment = new MyOrderDispayFragment();
		publishFragment = new MyOrderPayFragment();

		// A missing extra reads as 0 and opens the dispay tab. Any other value, such as 1, opens
		// the pay tab.
		if (getIntent().getIntExtra("tag", 0) == 0) {
			fragmentTransaction.replace(R.id.ll_my_order, dispayFragment);
		}else {
			// Checked before the listener is set, so this change does not trigger a second replace
			// from onCheckedChanged.
			mRbMyPublish.setChecked(true);
			fragmentTransaction.replace(R.id.ll_my_order, publishFragment);
			mTxtMyAttend
					.setBackgroundColor(getResources().getColor(R.color.gray));
			mTxtMyPublish.setBackgroundColor(getResources().getColor(R.color.red));
		}

		fragmentTransaction.commit();
		// Set last so that only user taps after setup switch fragments.
		mRgOrder.setOnCheckedChangeListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_my_order_dispay:
			// The callback passes the newly checked id, and this extra check confirms that button
			// really is selected before swapping.
			if (mRbMyAttend.isChecked()) {
				mTxtMyAttend
						.setBackgroundColor(getResources().getColor(R.color.red));
				mTxtMyPublish.setBackgroundColor(getResources().getColor(
						R.color.gray));
				FragmentTransaction fragmentTransaction1 = fragmentManager
						.beginTransaction();
				fragmentTransaction1.replace(R.id.ll_my_order, dispayFragment);
				fragmentTransaction1.commit();
			}
			break;
		case R.id.rb_my_order_pay:
			if (mRbMyPublish.isChecked()) {
				mTxtMyAttend.setBackgroundColor(getResources().getColor(
						R.color.gray));
				mTxtMyPublish
						.setBackgroundColor(getResources().getColor(R.color.red));
				FragmentTransaction fragmentTransaction1 = fragmentManager
						.beginTransaction();
				fragmentTransaction1.replace(R.id.ll_my_order, publishFragment);
				fragmentTransaction1.commit();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below to bracket the analytics session for this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
