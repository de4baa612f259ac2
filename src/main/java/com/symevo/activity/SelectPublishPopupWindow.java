/*
 * Activity that works as a publish chooser: tapping the skill icon opens
 * MySkillAndOfferDetailsActivity, tapping the task icon opens PublishActivity, and any touch that
 * reaches the activity itself closes it. Each tap first needs a network connection and then a
 * passing username check from Checkutils. Without a connection only a toast appears, and without a
 * passing check LoginActivity is started instead.
 */
package com.symevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevo.activity.mine.LoginActivity;
import com.symevo.activity.mine.MySkillAndOfferDetailsActivity;
import com.symevo.activity.task.PublishActivity;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.Checkutils;
import com.symevo.utils.net.NetWorkUtils;

public class SelectPublishPopupWindow extends Activity implements View.OnClickListener{
	
	private LinearLayout pop_skill_layout;
	private LinearLayout pop_task_layout;
	
	private TextView tv_skill_icon;
	private TextView tv_skill;
	private TextView mTxtCancel;
	private TextView tv_task_icon;
	private TextView tv_task;
	
	private SelectPublishPopupWindow context;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_publish_popup_window);

		context = this;
		
		tv_skill_icon = (TextView) findViewById(R.id.tv_skill_icon);
		tv_skill = (TextView) findViewById(R.id.tv_skill);
		mTxtCancel = (TextView) findViewById(R.id.txt_select_publish_cancel);
		
		tv_task_icon = (TextView) findViewById(R.id.tv_task_icon);
		tv_task = (TextView) findViewById(R.id.tv_task);


		pop_skill_layout = (LinearLayout) findViewById(R.id.pop_skill);
		pop_task_layout = (LinearLayout) findViewById(R.id.pop_task);
		
		
		// Only the two icon views are wired to onClick, so these are the only taps that launch
		// anything.
		tv_skill_icon.setOnClickListener(this);
		tv_task_icon.setOnClickListener(this);
		
	}

	/**
	 * Touches not consumed by a child view arrive here and close the activity, so tapping outside
	 * the icons dismisses the chooser.
	 */
	public boolean onTouchEvent(MotionEvent event){
		finish();
		return true;
	}
		

	public void onClick(View v) {
		Intent intent;
		if (!NetWorkUtils.isNetworkConnected(context)) {
			CommonUtils.showToast(context, "网络未连接");
		}else{
			if(Checkutils.checkUsername(context)){
				switch (v.getId()) {
				case R.id.tv_skill_icon:
					intent = new Intent(context,MySkillAndOfferDetailsActivity.class);
					startActivity(intent);
					break;
					
				case R.id.tv_task_icon:
					intent = new Intent(context,PublishActivity.class);
					startActivity(intent);
					break;
	
				default:
					break;
				}
				// The chooser closes only after a logged-in tap; on the login path below it stays
				// open underneath LoginActivity.
				finish();
			}else{
				startActivity(new Intent(context, LoginActivity.class));
			}
			
		}		
	}

}
