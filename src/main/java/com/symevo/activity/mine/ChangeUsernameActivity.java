/*
 * Lets the user edit a name in an EditText that is prefilled from the USERNAME intent extra. The
 * save button in the title bar returns the edited text to the caller, and the back button closes
 * the screen without setting a result.
 */
package com.symevo.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.symevo.activity.BaseActivity;
import com.symevo.judaren.R;
import com.symevo.utils.EditTextUtil;

/**
 * 修改姓名
 */
public class ChangeUsernameActivity extends BaseActivity {
	@InjectView(R.id.changeusername_et_content)
	EditText changeusername_et_content;
	private LayoutInflater layoutinflater;
	private ChangeUsernameActivity context;
	private String dataString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_username);
		// Injection must come before findWidget, which writes to the injected EditText and would
		// hit a null field otherwise.
		ButterKnife.inject(this);
		initOthers();
		findWidget();
		setWidgetData();
		setListener();
	}

	private void initOthers() {
		context = this;
		layoutinflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		((TextView) findViewById(R.id.txt_title_name)).setText("我的资料");
		((TextView) findViewById(R.id.btn_title_right)).setText("保存");
	}

	private void findWidget() {
		// If the caller passed no USERNAME extra, getStringExtra gives null and the field starts
		// empty.
		changeusername_et_content.setText(getIntent().getStringExtra("USERNAME"));

	}

	private void setWidgetData() {
		
	}

	private void setListener() {
		((TextView) findViewById(R.id.tv_title_back)).setOnClickListener(new MyClick());
		((TextView) findViewById(R.id.btn_title_right)).setOnClickListener(new MyClick());
	}

	

	class MyClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_title_back:
				finish();
				break;
			case R.id.btn_title_right:
				// The result has to be set before finish so the caller receives it when this
				// activity closes.
				saveChangedInfo();
				finish();
				break;
			}

		}

	}
	/**
	 * 保存修改后的信息
	 */
	private void saveChangedInfo() {
		Intent intent = new Intent();
		// The text goes back under the RMARK key, not the USERNAME key it was read from, so the
		// caller must read RMARK.
		dataString = EditTextUtil.getEditTextContent(changeusername_et_content);
		intent.putExtra("RMARK", dataString);
		setResult(RESULT_OK, intent);
	}
}
