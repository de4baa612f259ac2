/*
 * Shows the user's profile and lets each item be edited, sending each change to the server as its
 * own request. onCreate binds the views, sets up the title bar, requests the profile and gives
 * each tappable view its own MyClick. A successful profile reply fills userInfoBean, and
 * setUserInfo copies it into the labels. Sex and birthday are edited in dialogs; the other rows
 * start an activity for a result, and onActivityResult sends the returned value to ChangPersonInfo
 * by request code. The avatar goes from album or camera, through the system crop with request code
 * 3, into setPicToView, which writes image.jpg under picDir and uploads it.
 */
package com.symevo.activity.mine;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.symevo.activity.BaseActivity;
import com.symevo.entity.PersonalProfileBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.interfaces.CommonStringRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.Constant;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.EditTextUtil;
import com.symevo.utils.FileUtils;
import com.symevo.utils.ReloadDataUtils;
import com.symevo.utils.RotatingImageUtils;
import com.symevo.utils.cache.VolleyUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.MultipleFileUpload;
import com.symevo.utils.net.NetWorkUtils;
import com.symevo.widget.CustomCircleRoundImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的--个人资料页
 */
public class MyProfileActivity extends BaseActivity {
	@InjectView(R.id.image_civ_profile)
	CustomCircleRoundImageView image_civ_profile;

	@InjectView(R.id.username_rll_profile)
	RelativeLayout username_rll_profile;
	@InjectView(R.id.username_profile)
	TextView username_profile;

	@InjectView(R.id.nickname_rll_profile)
	RelativeLayout nickname_rll_profile;
	@InjectView(R.id.nickname_content_profile)
	TextView nickname_content_profile;

	@InjectView(R.id.home_rll_profile)
	RelativeLayout home_rll_profile;
	@InjectView(R.id.home_content_profile)
	TextView home_content_profile;

	@InjectView(R.id.sex_rll_profile)
	RelativeLayout sex_rll_profile;
	@InjectView(R.id.sex_content_profile)
	TextView sex_content_profile;

	@InjectView(R.id.age_rll_profile)
	RelativeLayout age_rll_profile;
	@InjectView(R.id.age_content_profile)
	TextView age_content_profile;

	@InjectView(R.id.master_exp_rll_profile)
	RelativeLayout master_exp_rll_profile;

	@InjectView(R.id.evaluation_rll_profile)
	RelativeLayout evaluation_rll_profile;
	@InjectView(R.id.evaluation_content_profile)
	TextView evaluation_content_profile;

	@InjectView(R.id.invtecode_tv_content_profile)
	TextView invtecode_tv_content_profile;
	/**
	 * Stays null until the personal.do request succeeds; uploadFileToServer reads it and throws if
	 * run before then, and changeSex does nothing until then.
	 */
	private PersonalProfileBean userInfoBean;

	// 上下文对象
	private MyProfileActivity context;

	private LayoutInflater layoutinflater;

	// 日期对应的年、月、日
	private int iYear, iMonth, iDay;
	// 日期组
	private StringBuilder dateSb;
	// 地址信息
	private String addressData;
	// 本地图片
	private File image;
	/**
	 * These two codes and the literal crop code 3 are checked in the same onActivityResult as the
	 * Constant.CHANGE_* codes, so none of them may share a value with those.
	 */
	private static final int SELECT_PICTURE = 0;
	private static final int SELECT_CAMER = 1;
	// SD卡路径
	private String picDir = FileUtils.SDCARDPATH;
	private Bitmap bitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile);
		ButterKnife.inject(this);
		// initOthers must run first because it sets context, which the profile request and every
		// listener use.
		initOthers();
		findWidget();
		setWidgetData();
		// Listeners are set last, after the views are bound, so no click can arrive before the
		// views exist.
		setListener();
	}

	/**
	 * 设置init数据
	 */
	private void initOthers() {
		context = this;
		layoutinflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		TextView tv = (TextView) findViewById(R.id.txt_title_name);
		tv.setText("我的资料");
		TextView txt_title_right = (TextView) findViewById(R.id.btn_title_right);
		txt_title_right.setVisibility(View.GONE);
		// 设置日历数据
		calendarData();
	}

	/**
	 * 获取当前的日期数据
	 */
	private void calendarData() {
		Calendar objTime = Calendar.getInstance();
		iYear = objTime.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so dateSb adds 1; month index 2 is written as 3, and no
		// part is zero-padded, giving the form Y-3-5.
		iMonth = objTime.get(Calendar.MONTH);
		iDay = objTime.get(Calendar.DAY_OF_MONTH);
		dateSb = new StringBuilder();
		dateSb.append(iYear + "-");
		dateSb.append((iMonth + 1) + "-");
		dateSb.append(iDay);
	}

	private void findWidget() {
	}

	private void setWidgetData() {
		// 个人中心数据
		PersonalCenterData();
	}

	private void setListener() {
		TextView back = (TextView) findViewById(R.id.tv_title_back);
		back.setOnClickListener(new MyClick());
		image_civ_profile.setOnClickListener(new MyClick());
		username_rll_profile.setOnClickListener(new MyClick());
		nickname_rll_profile.setOnClickListener(new MyClick());
		home_rll_profile.setOnClickListener(new MyClick());
		sex_rll_profile.setOnClickListener(new MyClick());
		age_rll_profile.setOnClickListener(new MyClick());
		master_exp_rll_profile.setOnClickListener(new MyClick());
		evaluation_rll_profile.setOnClickListener(new MyClick());
		invtecode_tv_content_profile.setOnClickListener(new MyClick());
	}

	/**
	 * 修改年龄
	 */
	private void changeAge() {
		// The label must hold three integers joined by '-', or parseInt or the array index throws;
		// an empty label falls back to the fixed default.
		String dateString = age_content_profile.getText().toString().trim();
		if (dateString == null || dateString.equals("")) {
			dateString = "1993-8-18";
		}
		final String[] dateArray = dateString.split("-");
		int year = Integer.parseInt(dateArray[0]);
		int month = Integer.parseInt(dateArray[1]);
		int day = Integer.parseInt(dateArray[2]);
		// The stored month is one-based, so it is lowered by 1 for the picker; the default
		// "1993-8-18" opens at month index 7, day 18.
		DatePickerDialog dpDialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						// 成功获取日期信息后更新界面
						StringBuilder sb = new StringBuilder();
						// Builds the same unpadded year-month-day form that changeAge parses,
						// adding 1 to the zero-based monthOfYear, so the label can be read back on
						// the next open.
						sb.append(year + "-");
						sb.append((monthOfYear + 1) + "-");
						sb.append(dayOfMonth);
						// The label changes before the request, so it shows the new date even with
						// no network or a failed save.
						age_content_profile.setText(sb.toString());
						// 传到服务器
						ChangPersonInfo("birthday", sb.toString(), "", 0);
					}
				}, year, month - 1, day);
		dpDialog.show();
	}

	/**
	 * 修改性别
	 */
	private void changeSex() {
		// The current sex is put first so it is the preselected item; for sex 0 or any other value
		// "男" is listed first.
		final String[] ss = new String[2]; // 字符串数组作为单选框的内容
		if (userInfoBean == null) {
			return;
		}
		int sexId = userInfoBean.getSex();
		// Only sex 2 lists "女" first; 0, 1 and any other value list "男" first.
		if (sexId != 2) {
			ss[0] = "男";
			ss[1] = "女";
		} else {
			ss[0] = "女";
			ss[1] = "男";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("性别");

		// Item 0, which is checked at the start, is always the first entry of ss, so picking it
		// again resends the value the list put first.
		builder.setSingleChoiceItems(ss, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						// which indexes ss, so the swapped order still maps each tap to the label
						// it shows.
						setSex(ss[0]);
						dialog.dismiss();
						break;
					case 1:
						setSex(ss[1]);
						dialog.dismiss();
						break;
					default:
						break;
				}

			}
		});

		builder.create().show();

	}

	/**
	 * 设置性别
	 * @param sex
	 */
	private void setSex(String sex) {
		// The label is set first; "男" is saved as "1" and "女" as "2", and any other string only
		// changes the label.
		sex_content_profile.setText(sex);
		if (sex.equals("男")) {
			ChangPersonInfo("sex", "1", "", 0);
		} else if (sex.equals("女")) {
			ChangPersonInfo("sex", "2", "", 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so cancelling the album, camera, crop or any editor changes
		// nothing.
		if (resultCode == RESULT_OK) {
			// 个人资料页面内容有修改
			ReloadDataUtils.notifyLoadPersonalData();
			// Failures in the image steps are printed and swallowed, so the request-code switch
			// below still runs.
			try {
				// 收到来自手机本地的图片
				if (bitmap != null) {
					bitmap.recycle();
				}
				/**
				 * 选择相册或者相机图片的Resault
				 */
				// 相册
				if (requestCode == SELECT_PICTURE) {
					// The album result carries the picked item's Uri, which goes to crop and comes
					// back under request code 3.
					Uri uri = data.getData();
					startPhotoZoom(uri);
				} else if (requestCode == SELECT_CAMER) {
					// 相机纠正
					RotatingImageUtils.correctImage(image);
					startPhotoZoom(Uri.fromFile(image));
				} else if (requestCode == 3) {
					// 裁剪结果
					setPicToView(data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			/**
			 * 调用相关界面Resault
			 */
			switch (requestCode) {
				// Each editor returns its value as an extra; the label is updated from it before
				// it is saved.
				case Constant.CHANGE_NICKNAME_REQUESTCODE:
					String dataString = data.getStringExtra("RMARK");
					nickname_content_profile.setText(dataString);
					ChangPersonInfo("alias", dataString,"",0);
					break;

				case Constant.CHANGE_USERNAME_REQUESTCODE:
					String udatasting = data.getStringExtra("RMARK");
					username_profile.setText(udatasting);
					ChangPersonInfo("user_name", udatasting,"",0);
					break;

				case Constant.CHANGE_WORKEXPERIENCE_REQUESTCODE:
					String workExperenceString = data.getStringExtra("WORKEXPERIENCESTRING");
					CommonUtils.showLog("---工作经验--->"+workExperenceString);
					// Type "grll" makes ChangPersonInfo add reg_field_name next to the content.
					ChangPersonInfo("content", workExperenceString,"grll",0);
					break;

				case Constant.CHANGE_LOCATION_REQUESTCODE:
					ArrayList<String> locationString = data.getStringArrayListExtra("CURRENT_DISTRICT");
					// Both names are read before the size check, so the list needs at least two
					// entries or get throws IndexOutOfBoundsException.
					String pName = locationString.get(0);
					String cName = locationString.get(1);

					// 城市信息打印
					int c_regionid = data.getIntExtra("C_REGIONID",0); // 城市id
					int c_parentid = data.getIntExtra("C_PARENTID", 0);
					String c_cityname = data.getStringExtra("C_CITYNAME");
					CommonUtils.showLog("----c_regionid->"+c_regionid+"---c_parentid->"+c_parentid+"--c_cityname-"+c_cityname);

					// 省份信息打印
					int p_regionid = data.getIntExtra("P_REGIONID",0); // 省份id
					int p_parentid = data.getIntExtra("P_PARENTID", 0);
					String p_proviencename = data.getStringExtra("P_PROVIENCENAME");
					CommonUtils.showLog("----p_regionid->"+p_regionid+"---p_parentid->"+p_parentid+"--p_proviencename-"+p_proviencename);

					// Two entries save "province-city" with c_parentid as region_id; three save
					// "city-district" with p_regionid. For example [A, B] gives "A-B", and [A, B,
					// C] gives "B-C"; other sizes save nothing.
					switch (locationString.size()) {
						case 2:
							addressData = pName + "-" + cName;
							home_content_profile.setText(addressData);
							ChangPersonInfo("address",addressData,"home",c_parentid);
							break;
						case 3:
							// 打印完了省份，打印区县
							int d_regionid = data.getIntExtra("D_REGIONID",0); // 区县id
							int d_parentid = data.getIntExtra("D_PARENTID",0);
							String d_districtname = data.getStringExtra("D_DISTRICTNAME");
							CommonUtils.showLog("----d_regionid->"+d_regionid+"---d_parentid->"+d_parentid+"--d_districtname-"+d_districtname);

							String dName = locationString.get(2);
							addressData = cName + "-" + dName;
							home_content_profile.setText(addressData);
							ChangPersonInfo("address",addressData,"home",p_regionid);
							break;
						default:
							break;
					}
					break;

				default:
					break;
			}
		}

	}

	/**
	 * 个人资料 --修改
	 */
	private void ChangPersonInfo(String key,String value,String type,int locationId){
		// Posts a single change: type "" sends only key=value, "home" adds region_id from
		// locationId, "grll" adds reg_field_name, and any other type sends an empty map. With no
		// network it shows a toast and sends nothing.
		if (NetWorkUtils.isNetworkConnected(context)) {
			HashMap<String, String> hMap = new HashMap<String, String>();
			hMap.clear();
			if (type.equals("")) {
				hMap.put(key, value);
			}else if(type.equals("home")){
				hMap.put(key, value);
				hMap.put("region_id", String.valueOf(locationId));
			}else if (type.equals("grll")){
				hMap.put(key, value);
				hMap.put("reg_field_name","个人履历");
			}

			CommonVolleyPostJsonUtils.postJsonRequest(context,
					"http://www.app.example/app/users/editPersonInfo.do", hMap,
					new CommonJsonRequestInterface() {
						@Override
						public void Success(JSONObject successJsonObj) {
							CommonUtils.showLog("修改我的资料接口数据-->"+successJsonObj.toString());
							// optString with a default of "" means a missing msg counts as
							// failure; only "success" triggers the reload and the toast.
							if (successJsonObj.optString("msg", "").equals("success")) {
								ReloadDataUtils.notifyLoadPersonalData();
								CommonUtils.showToast(context, "修改成功");

							}

						}

						@Override
						public void Failure(VolleyError volleyError) {
							// A failed request is only logged, so the label already changed by the
							// caller keeps the unsaved value.
							CommonUtils.showLog("修改我的资料接口请求失败");
						}
					});
		} else {
			CommonUtils.showToast(context,"无网络");
		}
	}

	/**
	 * 修改头像的服务器接口
	 */
	private void uploadFileToServer() {
		// 图片文件数组
		List<File> fileList = new ArrayList<File>();
		// Uploads the same picDir/image.jpg that setPicToView has just written, as the file part
		// named "image".
		File file = new File(picDir, "image.jpg");
		fileList.add(file);

		// 上传图片的输入信息
		HashMap<String, String> hmap = new HashMap<String, String>();
		// The ID, TYPE and IMG_DESC values are fixed, and only user_id comes from the loaded
		// profile.
		hmap.put("ID", "1001");
		hmap.put("TYPE", "2");
		hmap.put("IMG_DESC", "图片说明信息");
		hmap.put("user_id", userInfoBean.getUser_id());

		// 上传图片
		MultipleFileUpload.filesUpload(context,
				"http://www.app.example/app/img/saveImg.do",
				"image",
				fileList,
				hmap, new CommonStringRequestInterface() {
					@Override
					public void Success(String successJsonObj) {
						try {
							JSONObject jsonObject = new JSONObject(successJsonObj);
							// optString without a default returns "" for a missing msg, so such a
							// reply shows no toast.
							if (jsonObject.optString("msg").equals("success")) {
								CommonUtils.showToast(context, "上传成功！");
							}
						} catch (JSONException e) {
							// A reply that is not JSON is only printed, and the user gets no
							// message.
							e.printStackTrace();
						}
					}
					@Override
					public void Failure(VolleyError volleyError) {
						CommonUtils.showToast(context, "上传失败！");
					}
				});
	}

	/**
	 * 选择从 相册 还是 相机 照片
	 */
	private void openMutipleMediaToGetPicture() {
		final CharSequence[] items = { "相册", "相机" };
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("选择图片来源").setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 opens the album, and any other index opens the camera.
						if (which == 0) {
							openAlbum();
						} else {
							photo();
						}
					}
				}).create();

		dialog.show();
	}

	/**
	 *从相册获取图片
	 */
	public void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, SELECT_PICTURE);
	}

	/**
	 * 从相机获取图片
	 */
	public void photo() {
		// picDir is created if missing, so the camera has a folder to write image.jpg into.
		File file = new File(picDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		// image is kept in a field so that onActivityResult can find the photo after the camera
		// returns.
		image = new File(file, "image.jpg");
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(image));
		startActivityForResult(intent, SELECT_CAMER);
	}

	/**
	 * 裁切图片
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高像素值
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		// return-data makes the crop result carry the bitmap in the extras under "data", which
		// setPicToView reads; request code 3 sends it back to onActivityResult.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		// Without extras nothing is saved, uploaded or shown.
		if (extras != null) {
			try {
				// 取得裁剪后的图片
				Bitmap photo = extras.getParcelable("data");
				File file = new File(picDir, "image.jpg");
				// The file keeps the .jpg name but is written in PNG format; the quality of 100
				// does not apply to PNG.
				photo.compress(Bitmap.CompressFormat.PNG, 100,
						new FileOutputStream(file));

				// 向服务器上传图片
				uploadFileToServer();
				image_civ_profile.setImageBitmap(photo);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 *  给各项资料控件设置数据
	 */
	private void setUserInfo(){

		// Needs userInfoBean to be set; the profile success callback is the only caller, and only
		// after it builds the bean.
		CommonUtils.showLog(CommonUtils.urlFormat(userInfoBean.getThumb_url()));
        /*
         * 头像
         */
		String headImageUrl = CommonUtils.urlFormat(userInfoBean.getThumb_url());
		// The default head image is shown while loading and when loading fails.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(image_civ_profile, R.mipmap.broker_default_head, R.mipmap.broker_default_head);
		VolleyUtils.getLoader(context).get(headImageUrl, listener);


		username_profile.setText(userInfoBean.getUser_name());
		nickname_content_profile.setText(userInfoBean.getAlias());
		home_content_profile.setText(userInfoBean.getAddress());
		// Sex 0 is shown as "保密", 1 as "男" and 2 as "女"; any other value leaves the label as it
		// was.
		switch (userInfoBean.getSex()) {
			case 0:
				sex_content_profile.setText("保密");
				break;
			case 1:
				sex_content_profile.setText("男");
				break;
			case 2:
				sex_content_profile.setText("女");
				break;

			default:
				break;
		}

		age_content_profile.setText(userInfoBean.getBirthday());
		// A comment count of 5, for example, shows as "5个评价".
		evaluation_content_profile.setText(userInfoBean.getCommentnum() + "个评价");
		invtecode_tv_content_profile.setText(userInfoBean.getAffiliateCode());
	}

	private void PersonalCenterData() {
		// Sends no parameters; any reply other than msg "success" leaves userInfoBean null, so
		// changeSex stays inactive.
		if (NetWorkUtils.isNetworkConnected(context)) {
			CommonVolleyPostJsonUtils.postJsonRequest(context,
					"http://www.app.example/app/users/personal.do", null,
					new CommonJsonRequestInterface() {
						@Override
						public void Success(JSONObject successJsonObj) {
							CommonUtils.showLog("个人资料接口数据-->"+successJsonObj.toString());
							if (successJsonObj.optString("msg", "").equals("success")) {
								userInfoBean = new PersonalProfileBean(successJsonObj);
								setUserInfo();
							}
						}
						@Override
						public void Failure(VolleyError volleyError) {
							CommonUtils.showLog("个人资料接口请求失败" + volleyError.getMessage());
						}
					});
		} else {
			CommonUtils.showToast(context,"无网络");
		}
	}

	/**
	 * Each view gets its own instance; the instances share no state and act only on the clicked
	 * view's id.
	 */
	class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// invtecode_tv_content_profile has a listener but no case here, so a click on it
			// reaches default and does nothing.
			switch (v.getId()) {
				case R.id.image_civ_profile:
					openMutipleMediaToGetPicture();
					break;

				case R.id.username_rll_profile:
					// The current text is passed in so the editor opens filled in, and its result
					// comes back under the matching Constant code.
					Intent cuintent = new Intent(context, ChangeUsernameActivity.class);
					cuintent.putExtra("USERNAME", EditTextUtil.getTextViewContent(username_profile));
					startActivityForResult(cuintent,Constant.CHANGE_USERNAME_REQUESTCODE);
					break;

				case R.id.nickname_rll_profile:
					Intent intent = new Intent(context, ChangeNicknameActivity.class);
					intent.putExtra("NICKNAME", EditTextUtil.getTextViewContent(nickname_content_profile));
					startActivityForResult(intent, Constant.CHANGE_NICKNAME_REQUESTCODE);
					break;

				case R.id.home_rll_profile:
					Intent homeintent = new Intent(context, LocationActivity.class);
					startActivityForResult(homeintent, Constant.CHANGE_LOCATION_REQUESTCODE);
					break;

				case R.id.sex_rll_profile:
					changeSex();
					break;

				case R.id.age_rll_profile:
					changeAge();
					break;

				case R.id.master_exp_rll_profile:
					Intent recordIntent = new Intent(context,PersonalWorkExpActivity.class);
					startActivityForResult(recordIntent, Constant.CHANGE_WORKEXPERIENCE_REQUESTCODE);
					break;

				case R.id.evaluation_rll_profile:
					// Started without a request code, so returning from it triggers nothing on
					// this page.
					startActivity(new Intent(context, MyEvaluationActivity.class));
					break;

				case R.id.tv_title_back:
					finish();
					break;

				default:
					break;
			}
		}
	}

}
