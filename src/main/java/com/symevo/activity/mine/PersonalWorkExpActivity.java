/*
 * Screen that shows and edits the user's work experience text. On creation it binds the EditText
 * and sets the title bar, then fetches the saved resume text from the server to prefill the field.
 * The save button runs the trimmed text through FilterUtils.wordFilter and, only when that passes,
 * returns it to the caller as a result before closing. The back button closes with no result data.
 */
package com.symevo.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.FilterUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @desc 个人工作经验Activity
 * 
 */
public class PersonalWorkExpActivity extends BaseActivity {
	private LayoutInflater layoutinflater;
	private PersonalWorkExpActivity context;
	@InjectView(R.id.work_exp_edt_content)
	EditText work_exp_edt_content;

	/**
	 * The order matters: ButterKnife.inject must run before the request in setWidgetData can write
	 * to work_exp_edt_content, and initOthers sets context, which both the request and the click
	 * handler use.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_experience);
		ButterKnife.inject(this);

		initOthers();
		findWidget();
		setWidgetData();
		setListener();
	}

	private void initOthers() {
		context = this;
		layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		((TextView) findViewById(R.id.txt_title_name)).setText("工作经验");
		((TextView) findViewById(R.id.btn_title_right)).setText("保存");
	}

	private void findWidget() {

	}

	private void setWidgetData() {
		MasterExperienceInfoData();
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
				// The text is trimmed before filtering, so leading or trailing spaces never reach
				// the caller; an empty field is still passed to the filter.
				String workExperienceString = work_exp_edt_content.getText().toString().trim();
				// If the filter rejects the text, the activity stays open and nothing is returned.
				if (FilterUtils.wordFilter(context, "工作经验", workExperienceString)) {
					Intent intent = new Intent();
					intent.putExtra("WORKEXPERIENCESTRING", workExperienceString);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			}
		}
	}

	/**
	 * 接口：个人履历
	 */
	private void MasterExperienceInfoData() {
		// With no connection, only a toast is shown and no request is sent, so the field keeps
		// whatever the layout gave it.
		if (NetWorkUtils.isNetworkConnected(context)) {
			Map<String, String> hMap = new HashMap<String, String>();
			hMap.put("user_id", ShareUtils.getUserId(context));
			hMap.put("reg_field_name", "个人履历");
			CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.appserver.example/app/users/resumes.do", hMap, new CommonJsonRequestInterface() {

				@Override
				public void Success(JSONObject successJsonObj) {
					CommonUtils.showLog("接口数据-->" + successJsonObj.toString());
					// Only a msg of exactly "success" fills the field; a missing resumes key fills
					// it with an empty string.
					if (successJsonObj.optString("msg", "").equals("success")) {
						work_exp_edt_content.setText(successJsonObj.optString("resumes", ""));
					}
				}

				@Override
				public void Failure(VolleyError volleyError) {
					CommonUtils.showLog("工作经验接口请求失败" + volleyError.getMessage());
				}
			});
		} else {
			CommonUtils.showToast(context, "无网络");
		}
	}
}
