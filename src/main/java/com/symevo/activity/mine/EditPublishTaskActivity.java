/*
 * Edits an existing task: it loads the task by the id passed in the intent, lets the user change
 * its fields, checks the input, and posts the changed task back to the server. Views are bound
 * first, then initData requests the stored task and fills the form and the hidden state (city,
 * district, coordinates, category id, unit) from the reply. Pickers and child activities update
 * that same state through onClick and onActivityResult. The confirm button validates the form and
 * computes an end time from the start time, the quantity and the unit. confirmPublish then sends
 * everything, and Success moves on or shows a toast.
 */
package com.symevo.activity.mine;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.symevo.activity.BaseActivity;
import com.symevo.activity.main.BaiduMapChooseActivity;
import com.symevo.activity.task.PublishSuccessActivity;
import com.symevo.entity.CityBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.Constant;
import com.symevo.utils.CityListDatabaseUtils;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.FilterUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class EditPublishTaskActivity extends BaseActivity implements View.OnClickListener, CommonJsonRequestInterface {
	@InjectView(R.id.edt_publish_task_name)
	EditText mEdtName;
	@InjectView(R.id.spn_publish_task_type)
	TextView mSpnTaskType;
	@InjectView(R.id.edt_publish_num)
	EditText mEdtPeopleNum;
	@InjectView(R.id.edt_publish_task_money)
	EditText mEdtMoney;
	@InjectView(R.id.txt_publish_task_unit)
	TextView mTxtUnit;
	@InjectView(R.id.ll_publish_task_quantity)
	LinearLayout mLlQuantity;
	@InjectView(R.id.txt_publish_task_quantity)
	TextView mTxtQuantity;
	@InjectView(R.id.edt_publish_task_hours)
	EditText mEdtHours;
	@InjectView(R.id.txt_publish_start_date)
	TextView mTxtStartDate;
	@InjectView(R.id.txt_publish_start_time)
	TextView mTxtStartTime;
	@InjectView(R.id.txt_publish_map_address)
	TextView mTxtMapAddress;
	@InjectView(R.id.edt_publish_require)
	EditText mEdtRequire;
	@InjectView(R.id.btn_confirm_publish)
	Button mBtnConfirmPublish;
	/**
	 * Remember the last date and time picked, so each picker opens at the previous choice. hour
	 * and min are never set by initData, so the first time picker opens at 00:00.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int min;
	Dialog dialog;
	/**
	 * Id of the task being edited, read from the intent and sent in both the load and the save
	 * request.
	 */
	private String taskID;
	//城市code
	private String city;
	private String skillcatid;
	//市区
	private String district;
	//经度
	private double jingdu;
	//纬度
	private double weidu;
	/**
	 * Set only once a map point comes back. confirmPublish sends district and coordinates only
	 * when it is true, so values loaded from the server are not sent back unchanged.
	 */
	private boolean isClickMap;
	/**
	 * Computed in onClick during validation and read by confirmPublish, so it must be set before
	 * each publish.
	 */
	String endDateAndTime;
	/**
	 * Measure-unit text from the server or the skill chooser. It picks the end-time formula and
	 * whether the quantity row shows.
	 */
	private String unit;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		// Must run before initData, because the load request's callback writes into these injected
		// fields.
		ButterKnife.inject(this);
		initData();
		initView();
	}

	private void initView() {
		TextView back = (TextView) findViewById(R.id.tv_title_back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.txt_title_name);
		title.setText("发布任务");
		mTxtStartDate.setOnClickListener(this);
		mTxtStartTime.setOnClickListener(this);
		mSpnTaskType.setOnClickListener(this);
		mBtnConfirmPublish.setOnClickListener(this);
		mTxtMapAddress.setOnClickListener(this);
		// 输入以0开头时去掉开头的0
		mEdtPeopleNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Strips a leading zero. For example "05" becomes "5" and "0" becomes empty, while
				// any text longer than two characters that starts with 0, such as "012", is
				// cleared. Calling setText fires this watcher again, and that pass ends once the
				// first character is no longer '0' or the text is empty.
				if (s.length() > 0 && (s.charAt(0) == '0')) {
					mEdtPeopleNum.setText(mEdtPeopleNum.getText().toString().length() > 2 ? "" : mEdtPeopleNum.getText().toString().substring(1));
				}
			}
		});

		mEdtMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && (s.charAt(0) == '0')) {
					mEdtMoney.setText(mEdtMoney.getText().toString().length() > 2 ? "" : mEdtMoney.getText().toString().substring(1));
				}
			}
		});

		mEdtHours.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && (s.charAt(0) == '0')) {
					mEdtHours.setText(mEdtHours.getText().toString().length() > 2 ? "" : mEdtHours.getText().toString().substring(1));
				}
			}
		});
	}


	private void initData() {
		taskID = getIntent().getStringExtra("taskID");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("task_id", taskID);
		// The reply's taskInfo object fills both the visible fields and the private state that
		// confirmPublish later sends back.
		CommonVolleyPostJsonUtils.postJsonRequest(this, "http://www.taskhub.example/app/task/goEdit.do", param, new CommonJsonRequestInterface() {
			@Override
			public void Success(JSONObject successJsonObj) {
				VolleyLog.e(successJsonObj.toString());
				if (successJsonObj.optString("msg").equals("success")) {
					JSONObject object = successJsonObj.optJSONObject("taskInfo");
					mEdtName.setText(object.optString("task_name"));
					mSpnTaskType.setText(object.optString("cat_name"));
					mEdtPeopleNum.setText("" + object.optInt("number"));
					mEdtMoney.setText("" + object.optInt("price"));
					// start_time is split on its first space: the part before it becomes the date
					// text and the part after it becomes the time text.
					mTxtStartDate.setText("" + object.optString("start_time").split(" ")[0]);
					mTxtStartTime.setText("" + object.optString("start_time").split(" ")[1]);
					mTxtMapAddress.setText(object.optString("address"));
					mEdtHours.setText("" + object.optInt("quantity"));
					mEdtRequire.setText(object.optString("task_desc"));
					city = object.optString("city");
					district = object.optString("district");
					jingdu = object.optDouble("longitude");
					weidu = object.optDouble("latitude");
					skillcatid=object.optString("cat_id");
					unit = object.optString("measure_unit");
					// Both branches show the unit label. For any unit without that character, the
					// quantity row is also shown, and its caption is the text after the first
					// slash plus a fixed suffix, so "a/b" gives "b" plus the suffix.
					if (unit.contains("人")) {
						mTxtUnit.setVisibility(View.VISIBLE);
					} else {
						mTxtUnit.setVisibility(View.VISIBLE);
						mLlQuantity.setVisibility(View.VISIBLE);
						mTxtQuantity.setText(unit.split("/")[1]+"数");

					}
					mTxtUnit.setText(unit);
				}
			}

			@Override
			public void Failure(VolleyError volleyError) {
				VolleyLog.e(volleyError.toString());
			}
		});
		/**
		 * 日期初始化
		 */
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		// Seeds the date picker's first default with today's date.
		Date mydate = new Date();
		mycalendar.setTime(mydate);
		year = mycalendar.get(Calendar.YEAR);
		month = mycalendar.get(Calendar.MONTH);
		day = mycalendar.get(Calendar.DAY_OF_MONTH);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.spn_publish_task_type:
				startActivityForResult(new Intent(this, SkillChooseActivity.class), 100);
				break;
			case R.id.txt_publish_start_date:
				DatePickerDialog dpd = new DatePickerDialog(this, new MyOnDateSetListener(mTxtStartDate), year, month, day);
				dpd.show();
				break;
			case R.id.txt_publish_start_time:
				// The last argument makes the picker use the 24-hour clock, which matches the
				// HH:mm text written back.
				TimePickerDialog dpd2 = new TimePickerDialog(this, new MyOnTimeSetListener(mTxtStartTime), hour, min, true);
				dpd2.show();
				break;
			case R.id.txt_publish_map_address:
				Intent intent1 = new Intent(this, BaiduMapChooseActivity.class);
				startActivityForResult(intent1, Constant.CHOOSE_LOCATION_REQUESTCOODE);
				break;
			case R.id.btn_confirm_publish:
				// The same pattern parses the picked start and formats the end time, so both
				// strings share one layout.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date start=null;
				Date currentTime = new Date(System.currentTimeMillis());
				if (!mEdtName.getText().toString().trim().isEmpty() &&
						!mEdtPeopleNum.getText().toString().trim().isEmpty() &&
						!mEdtMoney.getText().toString().trim().isEmpty() &&
						!mEdtHours.getText().toString().trim().isEmpty() &&
						!mEdtRequire.getText().toString().trim().isEmpty()) {
					// The category id comes from the loaded task or the skill chooser, and editing
					// cannot go on without it.
					if (skillcatid==null) {
						CommonUtils.showToast(EditPublishTaskActivity.this, "请选择任务类型");
						break;
					}
//                规定日期及时间选项不能为空
					if (!mTxtStartDate.getText().toString().equals("选择日期") &&
							!mTxtStartTime.getText().toString().equals("选择时间")) {


						try {
							start = df.parse(mTxtStartDate.getText().toString() + " " + mTxtStartTime.getText().toString());
							endDateAndTime = df.format(start);
							// The end time is the start time plus the quantity times a period
							// chosen by the unit. That period is one day for the first two
							// characters, one hour for the next and thirty days for the last. For
							// example a quantity of 3 with the hour unit adds 3 × 3,600,000 ms,
							// three hours. The long literals keep the product from overflowing
							// int, and a unit matching none of these leaves the end time equal to
							// the start.
							if (unit.contains("次") || unit.contains("天")) {
								endDateAndTime = df.format(new Date((start.getTime() + Integer.parseInt(mEdtHours.getText().toString().trim()) * 24L * 60L * 60L * 1000L)));
							}
							if (unit.contains("时")) {
								endDateAndTime = df.format(new Date((start.getTime() + Integer.parseInt(mEdtHours.getText().toString().trim()) * 60L * 60L * 1000L)));
							}
							if (unit.contains("月")) {
								endDateAndTime = df.format(new Date((start.getTime() + Integer.parseInt(mEdtHours.getText().toString().trim()) * 30L * 24L * 60L * 60L * 1000L)));
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// Rejects any start that is not later than the moment the button was
						// pressed.
						if (currentTime.after(start)) {
							CommonUtils.showToast(EditPublishTaskActivity.this, "请确保起始时间晚于当前时间");
							break;
						}
						if (FilterUtils.wordFilter(EditPublishTaskActivity.this, "任务名称", mEdtName.getText().toString()) &&
								FilterUtils.wordFilter(EditPublishTaskActivity.this, "任务内容", mEdtRequire.getText().toString())) {
							// A longitude of exactly 0 counts as no point chosen.
							if (jingdu == 0) {
								CommonUtils.showToast(EditPublishTaskActivity.this, "请点击地图选点");
								break;
							}
							confirmPublish();
						}
					} else {
						CommonUtils.showToast(EditPublishTaskActivity.this, "请选择日期或时间");
					}
				} else {
					CommonUtils.showToast(EditPublishTaskActivity.this, "请完善信息后再发布");
				}
				break;
			case R.id.tv_title_back:
				finish();
				break;
		}

	}

	/**
	 * Dispatches on the result code, not the request code, so the skill chooser and the map
	 * chooser are told apart only by what they return.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 17001: 选择了任务类型; RESULT_OK: 地图选点返回
		if (resultCode == Constant.CHOOSE_SKILL_RESPONSECODE) {
			skillcatid = data.getStringExtra("CAT_ID");
			unit = data.getStringExtra("UNIT");
			if (unit.contains("人")) {
				mTxtUnit.setVisibility(View.VISIBLE);
			} else {
				mTxtUnit.setVisibility(View.VISIBLE);
				mLlQuantity.setVisibility(View.VISIBLE);
				mTxtQuantity.setText(unit.split("/")[1]+"数");
			}
			mTxtUnit.setText(unit);
			String skillcatname = data.getStringExtra("CAT_NAME");
			mSpnTaskType.setText(skillcatname);
		} else if (resultCode == RESULT_OK) {
			isClickMap = true;
			String addressString = data.getStringExtra("ADDRESS");
			city = cityMatcher(data.getStringExtra("CITY"));
			district = data.getStringExtra("DISTRICT");
			// Index 0 holds latitude and index 1 holds longitude.
			double[] lat_lng_array = data.getDoubleArrayExtra("LAT_LNG_ARRAY");
			mTxtMapAddress.setText(addressString);
			jingdu = lat_lng_array[1];
			weidu = lat_lng_array[0];
		}
	}

	private class MyOnDateSetListener implements DatePickerDialog.OnDateSetListener {
		private TextView txt;

		public MyOnDateSetListener(TextView txt) {
			this.txt = txt;
		}

		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			// The picker's month is zero-based, so one is added for display. Parts are not
			// zero-padded, so month 2, day 5 shows as "-3-5", which the lenient parse in onClick
			// still reads.
			txt.setText(year + "-" + (month + 1) + "-" + day);
		}
	}

	private class MyOnTimeSetListener implements TimePickerDialog.OnTimeSetListener {
		private TextView txt;

		public MyOnTimeSetListener(TextView txt) {
			this.txt = txt;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			hour = hourOfDay;
			min = minute;
			// Only the hour and minute of this Date reach the text. The HH:mm pattern pads them,
			// so 9 and 5 show as "09:05".
			Date date = new Date(0, 0, 0, hourOfDay, minute);
			SimpleDateFormat formater = new SimpleDateFormat("HH:mm");
			txt.setText(formater.format(date));
		}
	}

	/**
	 * Sends the validated form as string parameters. The start time is rebuilt from the two text
	 * fields, and the end time is the value onClick computed. The reply comes back to this
	 * activity's own Success and Failure methods.
	 */
	private void confirmPublish() {
		HashMap<String, String> hMap = new HashMap<String, String>();
		hMap.put("task_id",taskID);
		hMap.put("cat_id", skillcatid);
		hMap.put("task_name", mEdtName.getText().toString());
		hMap.put("price", mEdtMoney.getText().toString());
		hMap.put("start_time", mTxtStartDate.getText().toString() + " " + mTxtStartTime.getText().toString());
		hMap.put("end_time", endDateAndTime);
		hMap.put("address", mTxtMapAddress.getText().toString());
		hMap.put("number", mEdtPeopleNum.getText().toString());
		hMap.put("task_desc", mEdtRequire.getText().toString());
		hMap.put("quantity", mEdtHours.getText().toString());
		hMap.put("city", city);
		// Without a new map pick, the request carries no district or coordinates.
		if (isClickMap) {
			hMap.put("district", district);
			hMap.put("longitude", jingdu + "");
			hMap.put("latitude", weidu + "");
		}
		CommonVolleyPostJsonUtils.postJsonRequest(this, "http://www.taskhub.example/app/task/edit.do", hMap, this);
	}

	/**
	 * 匹配当前城市
	 */
	private String cityMatcher(String city) {
		// Looks the city name up in the local city list and returns that city's code. When no
		// match is found, it falls back to the region id stored in shared preferences.
		CityBean cityBean = CityListDatabaseUtils.matchCurrentCityInfoForName(city);
		if (cityBean == null) {
			return ShareUtils.getRegionId(this);
		}
		return "" + cityBean.getDistrictCodeOfCity();
	}

	/**
	 * Only a msg of "success" opens the success screen and closes this editor. Any other reply
	 * leaves the form as it is and shows a failure toast.
	 */
	@Override
	public void Success(JSONObject successJsonObj) {
		if (successJsonObj.optString("msg").equals("success")) {
			Intent intent1 = new Intent(this, PublishSuccessActivity.class);
			startActivity(intent1);
			finish();
		} else {
			CommonUtils.showToast(EditPublishTaskActivity.this, "修改失败");
		}
	}

	@Override
	public void Failure(VolleyError volleyError) {
		// Network errors are only logged, with no message to the user.
		VolleyLog.e(volleyError.toString());
	}
}
