/*
 * Shows an about screen with the installed version and compares its version code against one
 * fetched from a remote config endpoint. onCreate injects the views, then initData reads the
 * package version and starts the asynchronous fetch, and initView wires the click handlers. The
 * fetch callback stores the server version in a field that the check-update click reads later, so
 * a tap before the response arrives reports the app as current. Confirming the update prompt opens
 * a ProDialog that cannot be cancelled, and the contact row opens a call confirmation dialog.
 */
package com.symevo.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.activity.BaseActivity;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.Constant;
import com.symevo.utils.net.VolleyUtils;
import com.symevo.utils.update.ProDialog;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.txt_company_brief)
	TextView mTxtCompanyBrief;//公司简介
	@InjectView(R.id.txt_question)
	TextView mTxtQuestion;//常见问题
	@InjectView(R.id.ll_set_contact_us)
	LinearLayout mLlContactUs;//联系我们
	@InjectView(R.id.txt_check_right)
	TextView mTxtCheckRight;//检查更新
	@InjectView(R.id.txt_version_name)
	TextView mTxtVersionNameNow;//当前版本号
	@InjectView(R.id.txt_set_version_name)
	TextView mTxtVersionNameNext;//最新版本号


	int versionCode ;
	String versionName;
	/**
	 * Server version string; it stays null until the config response arrives, and the check-update
	 * handler treats null as already up to date.
	 */
	private String  version;
	/**
	 * Kept in a field so the anonymous button listeners in popDialog can dismiss it; each call to
	 * popDialog replaces it with a new dialog.
	 */
	Dialog serverdialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ButterKnife.inject(this);
		initData();
		initView();
	}
	private void initData() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// versionCode is the integer compared with the server value, while versionName is only
		// displayed.
		versionCode=info.versionCode;
		versionName=info.versionName;
		// The request is asynchronous, so initView runs before any result and the callback fills
		// mTxtVersionNameNext later.
		getVersion();

	}	
	private void initView() {
		TextView back= (TextView) findViewById(R.id.tv_title_back);
		back.setOnClickListener(this);
		TextView title= (TextView) findViewById(R.id.txt_title_name);
		title.setText("关于");
		mTxtCompanyBrief.setOnClickListener(this);
		mTxtQuestion.setOnClickListener(this);
		mLlContactUs.setOnClickListener(this);
		mTxtCheckRight.setOnClickListener(this);
		// For example, a versionName of "1.2" is shown as "V1.2".
		mTxtVersionNameNow.setText("V"+versionName);
	}
	@Override
	public void onClick(View view) {
		Intent intent ;
		switch (view.getId()) {
		case R.id.txt_company_brief:
			intent=new Intent(AboutActivity.this, AgreementActivity.class);
			// The ID extra tells AgreementActivity what to show; 5 here and 2 below separate the
			// company brief from the common questions.
			intent.putExtra("ID",5);
			startActivity(intent);
			break;
		case R.id.txt_question:
			intent=new Intent(AboutActivity.this, AgreementActivity.class);
			intent.putExtra("ID",2);
			startActivity(intent);
			break;
		case R.id.ll_set_contact_us:
			popDialog();
			break;
		case R.id.txt_check_right:
			// The null check comes first so nothing is parsed before the response. With
			// versionCode 3, a server version of "4" opens the update prompt, and "3" shows the
			// up-to-date toast.
			if(version!=null&&versionCode<Integer.parseInt(version)){
				dialog();	
			}else{
				CommonUtils.showToast(AboutActivity.this, "已经是最新版本");
			}
			break;
		case R.id.tv_title_back:
			finish();
			break;
		}
	}
	private void popDialog() {
		 LayoutInflater lin=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		 View view=lin.inflate(R.layout.dialog_call_phone, null);
		TextView confirm=(TextView)view.findViewById(R.id.call_no);
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				serverdialog.dismiss();;
			}
		});
		TextView callyes=(TextView)view.findViewById(R.id.call_yes);
		callyes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				serverdialog.dismiss();
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the call permission.
				Intent mcintent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"4000000000"));
				startActivity(mcintent);
			}
		});
		serverdialog=new AlertDialog.Builder(this).create();
		serverdialog.show();
		serverdialog.setContentView(view);
	}
	public void getVersion(){
		VolleyUtils.get(AboutActivity.this, "https://appserver.example/app/config/getConfigLoadPath", new CommonJsonRequestInterface() {
			@Override
			public void Success(JSONObject successJsonObj){
				// A response without a version falls back to "0", so any installed versionCode is
				// then treated as current.
				version=successJsonObj.optString("version","0");
				String path=successJsonObj.optString("path");
				if(versionCode<Integer.parseInt(version)){
					// The download path is stored in the shared static field only when the server
					// version is newer.
					Constant.UPLOAD_APP_URL=path;
					mTxtVersionNameNext.setText("有新版本");
				}else{
					mTxtVersionNameNext.setText("已是最新版");
				}
			}
			@Override
			public void Failure(VolleyError volleyError) {
				VolleyLog.e(volleyError.toString());
			}
		});
	}
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("有新的版本，立即更新？");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showApk();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
	public void showApk(){
		final ProDialog pd = new ProDialog();
		// Non-cancelable, so neither the back key nor a touch outside the dialog dismisses it.
		pd.setCancelable(false);
		pd.show(getFragmentManager(), "dd");
	}
}
