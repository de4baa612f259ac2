/*
 * Collects the fields of a new task, checks them and posts the task to the server. Task type and
 * map location come back through onActivityResult from two chooser screens, and start date and
 * time come from picker dialogs. The remaining values come from edit texts whose leading zeros are
 * trimmed. The publish button runs onClick's checks, which also compute endTime. hasApprove then
 * asks the server whether the user has passed verification; if so, confirmPublish posts the form
 * with this activity as callback, and Success opens the success screen.
 */
package com.symevo.activity.task;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.symevo.activity.mine.ApproveActivity;
import com.symevo.activity.mine.SkillChooseActivity;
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

/**
 * Acts as the click listener for the form, the title back button and the verification dialog's
 * buttons. It is the JSON callback only for the publish request; the verification request uses its
 * own anonymous callback.
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener, CommonJsonRequestInterface {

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
     * Tip dialog shown when a chosen task type carries a tip; its own confirm text dismisses it.
     */
    private AlertDialog dialog;
    /**
     * Verification prompt; both of its buttons are handled in onClick, which dismisses it.
     */
    Dialog dialogApprove;

    /**
     * Last picked date and time, used to seed the picker dialogs, so reopening one shows the
     * previous choice. month is zero-based as Calendar gives it. hour and min start at 0 because
     * initData sets only the date.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;

    /**
     * Filled by the map chooser. jingdu comes from index 1 of the returned array and is sent as
     * longitude; weidu comes from index 0 and is sent as latitude. A jingdu of 0 counts as no
     * point picked.
     */
    private double jingdu;
    private double weidu;

    /**
     * Set by the skill chooser. A null skillcatid blocks publishing, and unit decides both how
     * endTime is derived and whether the quantity row shows.
     */
    private String skillcatid;
    private String unit;
    private String tip;

    /**
     * city holds what cityMatcher returns, a district code or the stored region id, not the city
     * name. Both city and district must be non-empty to publish.
     */
    private String city;
    private String district;
    
    /**
     * Filled when the start time parses: the start time itself, moved on by the duration field
     * when unit matches one of the known characters.
     */
    String endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // Injection needs the layout set first, and initView then relies on the injected fields.
        ButterKnife.inject(this);
        initData();
        initView();
    }

    /** 初始化数据 */
    private void initData() {
        // Seeds the date picker with today's year, month and day.
        Calendar mycalendar = Calendar.getInstance(Locale.CHINA); // 获取日历
        Date mydate = new Date(); // 获取当前日期
        mycalendar.setTime(mydate); // 设置日历的时间，把一个新建Date实例transfer日历中去
        year = mycalendar.get(Calendar.YEAR); // 获取年
        month = mycalendar.get(Calendar.MONTH); // 获取月份
        day = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取日
    }

    /** 初始化控件 */
    private void initView() {
        TextView back = (TextView)findViewById(R.id.tv_title_back);
        back.setOnClickListener(this);
        TextView title = (TextView)findViewById(R.id.txt_title_name);
        title.setText(R.string.publish_task);
        mTxtStartDate.setOnClickListener(this);
        mTxtStartTime.setOnClickListener(this);
        mSpnTaskType.setOnClickListener(this);
        mTxtMapAddress.setOnClickListener(this);
        mBtnConfirmPublish.setOnClickListener(this);

        // 限制输入开头零
        mEdtPeopleNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // If the text starts with '0', text longer than two characters is cleared;
                // otherwise the first character is dropped. Typing "05" leaves "5" and "0" leaves
                // empty, but pasting "012" clears the field. setText fires this watcher again, so
                // "00" becomes "0" and then empty.
                if (s.length() > 0) {
                    if (s.charAt(0) == '0') {
                        mEdtPeopleNum.setText(mEdtPeopleNum.getText().toString().length() > 2 ? "" : mEdtPeopleNum.getText()
                            .toString()
                            .substring(1));
                    }
                }
            }
        });

        // 限制输入开头零
        mEdtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (s.charAt(0) == '0') {
                        // Same leading-zero rule as the people count field.
                        mEdtMoney.setText(mEdtMoney.getText().toString().length() > 2 ? "" : mEdtMoney.getText()
                            .toString()
                            .substring(1));
                    }
                }
            }
        });

        // 限制输入开头零
        mEdtHours.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (s.charAt(0) == '0') {
                        // Same rule for the duration field, whose value later drives endTime and
                        // is sent as quantity.
                        mEdtHours.setText(mEdtHours.getText().toString().length() > 2 ? "" : mEdtHours.getText()
                            .toString()
                            .substring(1));
                    }

                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            // Request code 100 is never checked on return; onActivityResult recognises this
            // chooser by its result code instead.
            case R.id.spn_publish_task_type:
                Intent intent = new Intent(PublishActivity.this, SkillChooseActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.txt_publish_start_date:
                // The listener writes the text into mTxtStartDate and updates the shared year,
                // month and day fields.
                DatePickerDialog dpd = new DatePickerDialog(PublishActivity.this, new MyOnDateSetListener(mTxtStartDate), year, month, day);
                dpd.show();
                break;
            case R.id.txt_publish_start_time:
                // true selects a 24-hour picker, matching the HH:mm text that MyOnTimeSetListener
                // writes.
                TimePickerDialog dpd2 = new TimePickerDialog(PublishActivity.this, new MyOnTimeSetListener(mTxtStartTime), hour, min, true);
                dpd2.show();
                break;
            case R.id.txt_publish_map_address:
                Intent intent2 = new Intent(PublishActivity.this, BaiduMapChooseActivity.class);
                startActivityForResult(intent2, Constant.CHOOSE_LOCATION_REQUESTCOODE);
                break;
            case R.id.btn_confirm_publish:
            	// Matches the text built from the two pickers. Unpadded month and day still parse,
            	// because SimpleDateFormat ignores the count of pattern letters when parsing
            	// numbers.
            	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
            	Date start = null;
            	Date currentTime=new Date(System.currentTimeMillis());  
                // The checks run in a fixed order, and only the first failing one acts. The order
                // is: empty text fields, task type, date or time text still equal to its
                // placeholder, a start in the past, missing region, the word filter on name and
                // then description, and no map point.
                if (mEdtName.getText().toString().trim().isEmpty()
                    || mEdtPeopleNum.getText().toString().trim().isEmpty()
                    || mEdtMoney.getText().toString().trim().isEmpty()
                    || mEdtHours.getText().toString().trim().isEmpty()
                    || mEdtRequire.getText().toString().trim().isEmpty()) {
                    CommonUtils.showToast(this, "请完善信息后再发布");
                } else if (skillcatid == null) {
                    CommonUtils.showToast(this, "请选择任务类型");
                } else if(mTxtStartDate.getText().toString().equals("选择日期")||mTxtStartTime.getText().toString().equals("选择时间")) {
                    CommonUtils.showToast(this, "请选择日期或时间");
                }					
                else{
                	try {
                        // endTime starts equal to the start time. It is then moved on by the
                        // duration count: as days when unit contains 次 or 天, as hours for 时, or as
                        // 30-day months for 月. A later match overrides an earlier one.
                        start=df.parse(mTxtStartDate.getText().toString()+" "+mTxtStartTime.getText().toString());
                        endTime=df.format(start);
                        if(unit.contains("次")||unit.contains("天")){
                        	endTime=df.format(new Date((start.getTime()+Integer.parseInt(mEdtHours.getText().toString().trim())*24L*60L*60L*1000L)));
                        }
                        if(unit.contains("时")){
                        	// A start of 08:30 with duration 3 and a unit containing 时 gives 11:30
                        	// the same day.
                        	endTime=df.format(new Date((start.getTime()+Integer.parseInt(mEdtHours.getText().toString().trim())*60L*60L*1000L)));
                        }
                        if(unit.contains("月")){
                        	// The long literals keep the millisecond product out of int range; one
                        	// 30-day month alone is 2,592,000,000 ms, above the int maximum of
                        	// 2,147,483,647.
                        	endTime=df.format(new Date((start.getTime()+Integer.parseInt(mEdtHours.getText().toString().trim())*30L*24L*60L*60L*1000L)));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }	
                    // Runs after parsing, so it compares the current moment with the parsed start.
                    if(currentTime.after(start)){
                    	CommonUtils.showToast(this, "请确保起始时间晚于当前时间");
                    }
    	            else if (city==null||district==null||city.isEmpty()||district.isEmpty()) {
    	                CommonUtils.showToast(this, "请选择地区");
    	            }
    	            else if (!FilterUtils.wordFilter(this, "任务名称", mEdtName.getText().toString())){
    	
    	            } else if (!FilterUtils.wordFilter(this, "任务内容", mEdtRequire.getText().toString())) {
    	
    	            } else if (jingdu == 0) {
                        CommonUtils.showToast(this, "请点击地图选点");
                    }
    	            else {
    	                // All local checks have passed; publishing goes on only once the server
    	                // confirms verification.
    	                hasApprove();
    	            }
                }
                
                break;
            // These two ids belong to the dialog built in popApproveDialog, which sets this
            // activity as their listener.
            case R.id.btn_dialog_publish_approve_confirm:
                dialogApprove.dismiss();
                startActivity(new Intent(this, ApproveActivity.class));
                break;
            case R.id.btn_dialog_publish_approve_cancel:
                dialogApprove.dismiss();
                break;
        }
    }

    /** 是否实名认证 */
    private void hasApprove() {
        // Keeps repeated taps from sending a second verification request while one is in flight.
        mBtnConfirmPublish.setClickable(false);
        CommonVolleyPostJsonUtils.postJsonRequest(PublishActivity.this,
                                             "http://www.taskhub.example/certificate/isPass.do",
                                             null,
                                             new CommonJsonRequestInterface() {

                                                 @Override
                                                 public void Success(JSONObject successJsonObj) {
                                                     // Only a msg equal to "success" counts as verified.
                                                     // Any other value, including a missing msg, which
                                                     // optString reads as an empty string, shows the
                                                     // verification prompt.
                                                     if (successJsonObj.optString("msg")
                                                         .equals("success")) {
                                                         // The button stays unclickable here; the publish
                                                         // callbacks Success and Failure make it clickable
                                                         // again.
                                                         confirmPublish();
                                                     } else {
                                                         mBtnConfirmPublish.setClickable(true);
                                                         popApproveDialog();
                                                     }
                                                 }

                                                 @Override
                                                 public void Failure(VolleyError volleyError) {
                                                     mBtnConfirmPublish.setClickable(true);
                                                 }
                                             });

    }

    /** 实名认证窗口 */
    private void popApproveDialog() {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_publish_approve, null);
        Button cancel = (Button)view.findViewById(R.id.btn_dialog_publish_approve_cancel);
        cancel.setOnClickListener(this);
        Button confirm = (Button)view.findViewById(R.id.btn_dialog_publish_approve_confirm);
        confirm.setOnClickListener(this);
        // A new dialog is built on every refusal and stored in dialogApprove, so onClick dismisses
        // the latest one.
        dialogApprove = new AlertDialog.Builder(PublishActivity.this).create();
        dialogApprove.show();
        dialogApprove.setContentView(view);
    }

    /** 确认提交 */
    private void confirmPublish() {
        // Every value is sent as a string. start_time is rebuilt from the two picker texts rather
        // than from the parsed date, and quantity reuses the duration field that set endTime.
        HashMap<String, String> hMap = new HashMap<String, String>();
        hMap.put("cat_id", skillcatid);
        hMap.put("task_name", mEdtName.getText().toString());
        hMap.put("price", mEdtMoney.getText().toString());
        hMap.put("start_time", mTxtStartDate.getText().toString() + " " + mTxtStartTime.getText().toString());
        hMap.put("end_time", endTime);
        hMap.put("address", mTxtMapAddress.getText().toString());
        hMap.put("city", city);
        hMap.put("district", district);
        hMap.put("number", mEdtPeopleNum.getText().toString());
        hMap.put("task_desc", mEdtRequire.getText().toString());
        hMap.put("quantity", mEdtHours.getText().toString());
        // Concatenating with an empty string turns each double into its decimal text.
        hMap.put("longitude", "" + jingdu);
        hMap.put("latitude", "" + weidu);
        CommonVolleyPostJsonUtils.postJsonRequest(PublishActivity.this, "http://www.taskhub.example/app/task/publish.do", hMap, PublishActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The skill chooser is recognised by its result code, checked before RESULT_OK, so its
        // data is read whatever request code started it.
        if (resultCode == Constant.CHOOSE_SKILL_RESPONSECODE) {
            skillcatid = data.getStringExtra("CAT_ID");
            unit = data.getStringExtra("UNIT");
            tip = data.getStringExtra("TIP");
            // A non-empty tip opens its own dialog before the form fields are updated.
            if(tip!=null&&!tip.equals("")){
                popDialog(tip);
            }
            // For units without 人, the quantity row is shown and labelled with the part after the
            // first slash plus 数, so a unit "x/y" gives "y数". Such a unit must contain a slash, or
            // index 1 is out of range.
            if(!unit.contains("人")){
                mLlQuantity.setVisibility(View.VISIBLE);
                mTxtQuantity.setText(unit.split("/")[1]+"数");
            }
            mTxtUnit.setText(unit);
            
            String skillcatname = data.getStringExtra("CAT_NAME");
            mSpnTaskType.setText(skillcatname);
        }else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only the location request is handled under RESULT_OK; its city goes through
                // cityMatcher, so a code is stored.
                case Constant.CHOOSE_LOCATION_REQUESTCOODE:
                    String addressString = data.getStringExtra("ADDRESS");
                    city = cityMatcher(data.getStringExtra("CITY"));
                    district = data.getStringExtra("DISTRICT");
                    double[] lat_lng_array = data.getDoubleArrayExtra("LAT_LNG_ARRAY");
                    mTxtMapAddress.setText(addressString);
                    jingdu = lat_lng_array[1];
                    weidu = lat_lng_array[0];
            }
        }
    }

    /**
     * Writes the picked date back into the given text and the shared date fields. The month is
     * shifted from zero-based to one-based with no zero padding, so month index 2 and day 5 appear
     * as "-3-5" after the year.
     */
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
            // Only the hour and minute of this Date reach the text, since the pattern is HH:mm;
            // hour 9 and minute 5 show as "09:05".
            Date date = new Date(0, 0, 0, hourOfDay, minute);
            SimpleDateFormat formater = new SimpleDateFormat("HH:mm");
            txt.setText(formater.format(date));
        }
    }
    /**
     * The confirm text dismisses through the dialog field, which is assigned below before any tap
     * can reach it.
     */
    private void popDialog(String tipdata) {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_publishtask_tip, null);
        TextView message = (TextView)view.findViewById(R.id.tv_message);
        message.setText(tipdata);
        TextView confirm = (TextView)view.findViewById(R.id.price_yes);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new AlertDialog.Builder(PublishActivity.this).create();
        dialog.show();
        dialog.setContentView(view);
    }

    /**
     * 城市匹配
     */
    private String cityMatcher(String city) {
        // Looks the city name up in the local city list. On a match it returns that entry's
        // district code as text; otherwise it returns the region id that ShareUtils stores.
        CityBean cityBean = CityListDatabaseUtils.matchCurrentCityInfoForName(city);
        return cityBean == null ? ShareUtils.getRegionId(PublishActivity.this) : "" + cityBean.getDistrictCodeOfCity();
    }

    @Override
    public void Success(JSONObject successJsonObj) {
        mBtnConfirmPublish.setClickable(true);
        if (successJsonObj.optString("msg").equals("success")) {
            startActivity(new Intent(PublishActivity.this, PublishSuccessActivity.class));
            finish();
        } else {
            CommonUtils.showToast(this, "发布失败");
        }
    }

    @Override
    public void Failure(VolleyError volleyError) {
        // A network failure only makes the button clickable and logs the error, so the form keeps
        // everything typed.
        mBtnConfirmPublish.setClickable(true);
        VolleyLog.e(volleyError.toString());
    }
}
