/*
 * Screen for editing the user's nickname. onCreate loads the layout, injects the text field, fills
 * it from the NICKNAME intent extra and sends the title bar's back and save taps to one click
 * handler. Saving reads the field through EditTextUtil and rejects an empty value with a toast. It
 * then runs the text through FilterUtils.wordFilter, and only when that returns true does it hand
 * the text back to the caller under the RMARK extra with RESULT_OK and finish.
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
import com.symevo.utils.CommonUtils;
import com.symevo.utils.EditTextUtil;
import com.symevo.utils.FilterUtils;

public class ChangeNicknameActivity extends BaseActivity {

	private ChangeNicknameActivity context;

	@InjectView(R.id.changenickname_et_content)
	EditText changenickname_et_content;

	private LayoutInflater layoutinflater;
	private String dataString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_nickname);
		// Must run after setContentView and before findWidget, because findWidget writes to the
		// injected field.
		ButterKnife.inject(this);
		initOthers();
		findWidget();
		setWidgetData();
		setListener();
	}

	private void initOthers() {
		this.context = this;// 赋值Context对象
		layoutinflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		TextView txt_title = (TextView) findViewById(R.id.txt_title_name);
		txt_title.setText("修改昵称");
		TextView btn_title_right = (TextView) findViewById(R.id.btn_title_right);
		btn_title_right.setText("保存");
	}

	private void findWidget() {
		changenickname_et_content.setText(getIntent().getStringExtra("NICKNAME"));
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
				saveChangedInfo();
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Empty text only shows a toast and keeps the screen open. Non-empty text is returned only
	 * when the word filter accepts it; otherwise the activity stays open and no result is set.
	 */
	private void saveChangedInfo() {
		Intent intent = new Intent();
		dataString = EditTextUtil.getEditTextContent(changenickname_et_content);
		if (dataString.equals("")) {
			CommonUtils.showToast(context, "昵称不能为空");
		} else {
			if (dataString.equals("") || FilterUtils.wordFilter(context, "昵称", dataString)) {
				intent.putExtra("RMARK", dataString);
				ChangeNicknameActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		}

	}
}
