/*
 * Shows the messages screen: it sets the title bar text, hides the title's right button, and makes
 * the back button close the activity. initOthers runs before initWidget, so the title bar is set
 * up before setListener wires the back button through a MyClick instance.
 */
package com.symevo.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.symevo.activity.BaseActivity;
import com.symevo.judaren.R;

public class UserMessageActivity extends BaseActivity {
	private UserMessageActivity context;
	private LayoutInflater layoutinflater;
	private TextView mTxtNewNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_message);
		initOthers();
		initWidget();
	}
	private void initOthers() {
		context=this;
		layoutinflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		TextView title= (TextView) findViewById(R.id.txt_title_name);
		title.setText("我的消息");
		TextView right= (TextView) findViewById(R.id.btn_title_right);
		right.setVisibility(View.GONE);
	}
	private void initWidget() {
		findWidget();
		setWidgetData();
		setListener();
	}
	private void findWidget() {
	}
	private void setWidgetData() {
	}
	private void setListener() {
		// The back view is found in the activity's own layout through findViewById, the same way
		// as in initOthers.
		TextView back= (TextView) findViewById(R.id.tv_title_back);
		back.setOnClickListener(new MyClick());
	}
	class MyClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_title_back:
				UserMessageActivity.this.finish();
				break;
			}
		} 
	}
}
