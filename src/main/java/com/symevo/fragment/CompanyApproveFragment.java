package com.symevo.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.interfaces.CommonStringRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.RotatingImageUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.MultipleFileUpload;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 *  描述:企业证书
 */
public class CompanyApproveFragment extends Fragment implements View.OnClickListener{

	@InjectView(R.id.ll_company_approve_status)
	LinearLayout mLlStatus;
	@InjectView(R.id.img_company_approve_status)
	ImageView mImgStatus;
	@InjectView(R.id.txt_company_approve_status)
	TextView mTxtStatus;
	
	@InjectView(R.id.edt_company_approve_name)
	EditText mEdtName;
	@InjectView(R.id.edt_company_approve_num)
	EditText mEdtNum;
	@InjectView(R.id.txt_company_approve_date)
	TextView mTxtDate;
	@InjectView(R.id.edt_company_approve_detail)
	EditText  mEdtDetail ;
	@InjectView(R.id.img_company_approve_upload_photo_front)
	ImageView mImgPhotoFront;
	@InjectView(R.id.btn_company_approve_confirm)
	Button mBtnConfirm;
	
	@InjectView(R.id.scroll_company)
	ScrollView mScrollCompany;
	private AnimationDrawable mLoadAnim;
	private PopupWindow dialog;
	private Context context;
	private File file;
	private int year;
	private int month;
	private int day;
	private List<File> cdFiles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

		initData ();
	}

	/**
	 * Seeds the date picker with today. Calendar.MONTH is zero-based, so January is 0; only the
	 * displayed text adds 1.
	 */
	private void initData() {
		Calendar mycalendar=Calendar.getInstance(Locale.CHINA); 
		Date mydate=new Date(); 
		mycalendar.setTime(mydate); 
		year=mycalendar.get(Calendar.YEAR); //获取Calendar对象中的年 
		month=mycalendar.get(Calendar.MONTH);//获取Calendar对象中的月 
		day=mycalendar.get(Calendar.DAY_OF_MONTH);//获取这个月的第几天；
		
		cdFiles = new ArrayList<File>();
		
		// Posts with no body. A present enterprise_status shows the status panel. A missing
		// status, a missing enterpriseMap or a failed request shows the form and confirm button
		// instead.
		CommonVolleyPostJsonUtils.postJsonRequest(getActivity(), "http://www.app-host.example/app/users/goCertificate.do", null,
				new CommonJsonRequestInterface() {
					
					@Override
					public void Success(JSONObject successJsonObj) {
						VolleyLog.e(successJsonObj.toString());
						if(successJsonObj.has("enterpriseMap")){
							JSONObject object = successJsonObj.optJSONObject("enterpriseMap");
							if(object.has("enterprise_status")){
								mLlStatus.setVisibility(View.VISIBLE);
								int status = object.optInt("enterprise_status");
								// Only 0 means under review; every other value, negative included,
								// shows as approved.
								if (status == 0) {
									mImgStatus.setBackgroundResource(R.mipmap.approving);
									mTxtStatus.setText("你提交的认证资料审核中，请耐心等待");
								}else{
									mImgStatus.setBackgroundResource(R.mipmap.approve_pass);
									mTxtStatus.setText("审核通过");
								}
							}else{
								mScrollCompany.setVisibility(View.VISIBLE);
								mBtnConfirm.setVisibility(View.VISIBLE);
							}
						}else{
							mScrollCompany.setVisibility(View.VISIBLE);
							mBtnConfirm.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void Failure(VolleyError volleyError) {
						VolleyLog.e(volleyError.toString());
						mScrollCompany.setVisibility(View.VISIBLE);
						mBtnConfirm.setVisibility(View.VISIBLE);
					}
		});
	}

	/**
	 * Shows a 100 by 100 pixel loading popup centred in the confirm button's window. Each call
	 * replaces mLoadAnim and dialog, so the upload callbacks stop only the latest one.
	 */
	private void popDialog() {
		LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_loading, null);
		
		ImageView img = (ImageView) v.findViewById(R.id.img_dialog_loading);
		img.setBackgroundResource(R.anim.loading_anim);

		mLoadAnim = (AnimationDrawable) img.getBackground();
		mLoadAnim.start();
		dialog = new PopupWindow(v);
		dialog.setFocusable(true);
		dialog.setOutsideTouchable(true);
		dialog.setWidth(100);
		dialog.setHeight(100);
		// A background drawable is needed for setOutsideTouchable to dismiss the popup on older
		// platform versions.
		dialog.setBackgroundDrawable(context.getResources().getDrawable(R.color.transt));
		dialog.showAtLocation(mBtnConfirm, Gravity.CENTER, 0, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_company_approve, null);
		ButterKnife.inject(this,view);
		
		mImgPhotoFront.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		
		initView();
		return view;
	}

	private void initView() {
		mTxtDate.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_company_approve_date:
			// The dialog opens at the last chosen date, because onDateSet writes year, month and
			// day back to the fragment.
			DatePickerDialog dpd=new DatePickerDialog(context,new MyOnDateSetListener(mTxtDate),year,month,day); 
			dpd.show();
			break;
		case R.id.img_company_approve_upload_photo_front:
			openMutipleMediaToGetPicture();
			break;
		case R.id.btn_company_approve_confirm:
			upload();
			break;

		default:
			break;
		}
	}
	private class MyOnDateSetListener implements DatePickerDialog.OnDateSetListener{
		private TextView txt;
		public MyOnDateSetListener(TextView txt) {
			this.txt = txt;
		}
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			year = myyear ;
			month = monthOfYear;
			day = dayOfMonth;
			// monthOfYear is zero-based, so month 0, day 5 is shown as "<year>-1-5". Month and day
			// are not zero-padded.
			txt.setText(year+"-"+(month+1)+"-"+day);
		}
	}

	private void upload() {
		// Only the licence number and end date are required. Name, details and photo may be blank,
		// so cdFiles may be empty at upload.
		if(mEdtNum.getText().toString().trim()==null||mEdtNum.getText().toString().trim().isEmpty()||mTxtDate.getText().toString().trim().isEmpty()){
			CommonUtils.showToast(getActivity(), "请完善信息后再提交");
		}else{
		// The button stays disabled and grey until one of the upload callbacks restores it, which
		// blocks duplicate submissions.
		mBtnConfirm.setClickable(false);
		mBtnConfirm.setBackgroundResource(R.color.gray);
		popDialog();

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("enterprise_name", mEdtName.getText().toString().trim());
		// end_time is sent in exactly the form onDateSet produced, untrimmed.
		param.put("end_time", mTxtDate.getText().toString());
		param.put("license", mEdtNum.getText().toString().trim());
		param.put("enterprise_desc", mEdtDetail.getText().toString().trim());
		
		MultipleFileUpload.filesUpload(context, "http://www.app-host.example/app/users/enterpriseCertificate", "enterprise_image", cdFiles,param, new CommonStringRequestInterface() {
			
			@Override
			public void Success(String successJsonObj) {
				mLoadAnim.stop();
				dialog.dismiss();
				mBtnConfirm.setClickable(true);
				mBtnConfirm.setBackgroundResource(R.color.red);
				// Success is any response body that contains the substring "success" anywhere.
				if (successJsonObj.contains("success")) {
					mLlStatus.setVisibility(View.VISIBLE);
					mScrollCompany.setVisibility(View.GONE);
					mBtnConfirm.setVisibility(View.GONE);
					mImgStatus.setBackgroundResource(R.mipmap.approving);
					mTxtStatus.setText("你提交的认证资料审核中，请耐心等待");
				} else {
					CommonUtils.showToast(getActivity(), "提交失败");
				}
			}
			
			// A failed upload only restores the button; no message is shown.
			@Override
			public void Failure(VolleyError volleyError) {
				mLoadAnim.stop();
				dialog.dismiss();
				mBtnConfirm.setClickable(true);
				mBtnConfirm.setBackgroundResource(R.color.red);
				
			}
		});

		}
	}
	private void openMutipleMediaToGetPicture() {
		CharSequence[] items = { "相册", "相机" };
		new AlertDialog.Builder(getActivity()).setTitle("选择图片来源").setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is the album and anything else is the camera, matching the order
						// of items.
						if (which == 0) {
							openAlbum();
						} else {
							photo();
						}
					}
				}).create().show();
	}

	public void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Request code 0 is what onActivityResult treats as an album pick.
		startActivityForResult(intent, 0);
	}
	public void photo() {	
		// Every capture writes the same company.jpg in the external cache and overwrites the
		// previous one. Request code 1 marks a camera result.
		file = new File(getActivity().getExternalCacheDir(), "company.jpg");
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, 1);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity activity = getActivity();
		if (resultCode == Activity.RESULT_OK) {
			BitmapFactory.Options options = null;
			File f;
			Bitmap bm;
			if (requestCode == 0) {
				try {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					// Turns the picked content Uri into a file path through the DATA column. Below
					// API 14 the cursor is closed here; from API 14 on it is left to the
					// activity's managed-cursor handling.
					Cursor actualimagecursor = activity.managedQuery(uri, proj, null, null, null);
					int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor.getString(actual_image_column_index);
					try {
						int api = Integer.parseInt(Build.VERSION.SDK);
						if (api < 14) {
							actualimagecursor.close();
						}
					} catch (Exception e) {
					}
					f = new File(img_path);

					// cdFiles holds at most one file. The first pick adds it and later picks
					// replace index 0.
					if (cdFiles.size() == 0) {
						cdFiles.add(f);
					} else {
						cdFiles.set(0, f);
					}

					// 压缩
					options = new BitmapFactory.Options();
					// inSampleSize 2 decodes at half width and half height, a quarter of the
					// pixels. This applies to the preview only; the full-size file is uploaded.
					options.inSampleSize = 2;
					bm = BitmapFactory.decodeFile(f.getPath(), options);
					mImgPhotoFront.setImageBitmap(bm);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == 1) {

				try {
					// correctImage runs on the captured file before it is queued and previewed.
					RotatingImageUtils.correctImage(file);
					if (cdFiles.size() == 0) {
						cdFiles.add(file);
					} else {
						cdFiles.set(0, file);
					}
					// 压缩
					options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					bm = BitmapFactory.decodeFile(file.getPath(), options);
					mImgPhotoFront.setImageBitmap(bm);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// super is called for every result, including cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
