/*
 * Shows a red package screen with two tabs, available and unavailable, that swap fragments in the
 * redfragment_myredpackage_id container. onCreate sets the title, hides the right title button,
 * creates both fragments once and shows the available one. Clicks on the back button or either tab
 * go to MyClick, which finishes the screen or calls the matching show method. Each show method
 * highlights its own tab with the red rounded drawable, paints the other tab white and replaces
 * the container in a new transaction.
 */
package com.symevo.activity.mine;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.symevo.activity.BaseActivity;
import com.symevo.fragment.MyRedPackageAvailableFragment;
import com.symevo.fragment.MyRedPackageNoAvailableFragment;
import com.symevo.judaren.R;

public class MyRedpackageActivity extends BaseActivity {

	/**
	 * Holds this activity so that LayoutInflater.from receives it as the context.
	 */
	private MyRedpackageActivity context;
	private LayoutInflater layoutInflater;

	private MyRedPackageAvailableFragment availableFragment;
	private MyRedPackageNoAvailableFragment unavailableFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_redpackage);

		// initOthers must run first, because it creates the fragments that the click handlers
		// later show.
		initOthers();
		findWidget();
		setWidgetData();
		setListener();
	}

	private void initOthers() {
		context = this;
		layoutInflater = LayoutInflater.from(context);

		TextView txt_title_name = (TextView) findViewById(R.id.txt_title_name);
		txt_title_name.setText("红包");
		TextView btn_title_right = (TextView) findViewById(R.id.btn_title_right);
		btn_title_right.setVisibility(View.GONE);

		availableFragment = new MyRedPackageAvailableFragment();
		unavailableFragment = new MyRedPackageNoAvailableFragment();
		// The available tab is the starting tab, chosen before any listener is attached.
		showFirstFragment(availableFragment);
	}

	private void findWidget() {

	}

	private void setWidgetData() {

	}

	/**
	 * Each of the three views gets its own MyClick instance; all of them dispatch on the view id.
	 */
	private void setListener() {
		TextView txt_title_back = (TextView) findViewById(R.id.tv_title_back);
		txt_title_back.setOnClickListener(new MyClick());

		TextView tv_available_myredpackage = (TextView) findViewById(R.id.available_myredpackage_id);
		tv_available_myredpackage.setOnClickListener(new MyClick());

		TextView tv_noavailable_myredpackage = (TextView) findViewById(R.id.noavailable_myredpackage_id);
		tv_noavailable_myredpackage.setOnClickListener(new MyClick());
	}

	// 显示第一个fragment
	private void showFirstFragment(MyRedPackageAvailableFragment mapa_01) {
		// This uses the platform getFragmentManager rather than a support manager, so the
		// fragments passed here must be android.app.Fragment subclasses.
		TextView tv_available_myredpackage = (TextView) findViewById(R.id.available_myredpackage_id);
		tv_available_myredpackage.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_conner_red_bg));
		TextView tv_noavailable_myredpackage = (TextView) findViewById(R.id.noavailable_myredpackage_id);
		tv_noavailable_myredpackage.setBackgroundColor(getResources().getColor(R.color.white));
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();// 获取事务
		transaction.replace(R.id.redfragment_myredpackage_id, mapa_01);// 替换
		transaction.commit(); // 不要忘记提交
	}

	// 显示第二个fragment
	private void showSecondFragment(MyRedPackageNoAvailableFragment mapa_02) {
		// This mirrors showFirstFragment with the highlight reversed.
		TextView tv_available_myredpackage = (TextView) findViewById(R.id.available_myredpackage_id);
		tv_available_myredpackage.setBackgroundColor(getResources().getColor(R.color.white));
		TextView tv_noavailable_myredpackage = (TextView) findViewById(R.id.noavailable_myredpackage_id);
		tv_noavailable_myredpackage
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_conner_red_bg));
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();// 获取事务
		transaction.replace(R.id.redfragment_myredpackage_id, mapa_02);// 替换
		transaction.commit(); // 不要忘记提交
	}

	/**
	 * An inner class, so it can call the activity's show methods and finish directly.
	 */
	class MyClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Clicks from views with any other id are ignored.
			switch (v.getId()) {
			case R.id.tv_title_back:// 返回
				finish();
				break;
			case R.id.available_myredpackage_id:
				showFirstFragment(availableFragment);
				break;
			case R.id.noavailable_myredpackage_id:
				showSecondFragment(unavailableFragment);
				break;
			}
		}
	}
}
