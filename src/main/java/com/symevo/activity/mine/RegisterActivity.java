/*
 * Runs a two-page phone sign-up screen. The first page checks the phone number with the server,
 * asks for an SMS code behind a countdown button, verifies the typed code, then checks password
 * length and the agreement box before swapping to the second page. The second page collects
 * nickname, sex, birthday and an optional cropped photo, then posts the registration. The
 * phone-check, SMS and code-check replies reach a shared Handler as message codes, and the Handler
 * starts the next step, so each step waits for the previous server answer. A successful
 * registration saves the user id, sends a follow-up request, logs in and uploads a head image.
 */
package com.symevo.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.activity.MainActivity;
import com.symevo.application.JudarenApplication;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.interfaces.CommonStringRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.EditTextUtil;
import com.symevo.utils.FileUtils;
import com.symevo.utils.FilterUtils;
import com.symevo.utils.LocationUtils;
import com.symevo.utils.NotifyAddSessionIdUtils;
import com.symevo.utils.RotatingImageUtils;
import com.symevo.utils.SessionUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.CommonVolleyPostJsonUtils;
import com.symevo.utils.net.LoginUtils;
import com.symevo.utils.net.MultipleFileUpload;
import com.symevo.utils.net.NetWorkUtils;
import com.symevo.widget.CustomCircleRoundImageView;
import com.symevo.widget.TimeButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    /**
     * First-page widgets, filled by ButterKnife.inject in onCreate. Their ids and types must match
     * the casts in the injector.
     */
    @InjectView(R.id.register_firstpage)
    LinearLayout register_firstpage;
    @InjectView(R.id.username_edt_register_id)
    EditText phone_edt_register_id;
    @InjectView(R.id.password_edt_register_id)
    EditText password_edt_register_id;
    @InjectView(R.id.verificationcode_edt_register_id)
    EditText verificationcode_edt_register_id;
    @InjectView(R.id.invite_edt_register_id)
    EditText invite_edt_register_id;
    @InjectView(R.id.password_tv_register_id)
    TextView password_tv_register_id;
    @InjectView(R.id.isagree_register_id)
    CheckBox isagree_register_id;
    @InjectView(R.id.agreement_register_id)
    TextView agreement_register_id;
    @InjectView(R.id.next_step_btn_register_id)
    Button next_step_btn_register_id;

    /**
     * Second-page widgets. register_secondpage replaces register_firstpage once the first-page
     * checks pass or a RESULT_OK activity result arrives.
     */
    @InjectView(R.id.register_secondpage)
    LinearLayout register_secondpage;
    @InjectView(R.id.picture_register_id)
    CustomCircleRoundImageView picture_register_id;
    @InjectView(R.id.nickname_edt_register_id)
    EditText nickname_edt_register_id;
    @InjectView(R.id.man_iv_register_id)
    ImageView man_iv_register_id;
    @InjectView(R.id.women_iv_register_id)
    ImageView women_iv_register_id;
    @InjectView(R.id.choose_birdthday)
    TextView choose_birdthday;
    @InjectView(R.id.birthday_content)
    TextView birthday_content;
    @InjectView(R.id.register_btn_register_id)
    Button register_btn_register_id;
    /**
     * The countdown button for the SMS code. It is not injected; onCreate finds it after
     * setContentView.
     */
    TimeButton timeButton;


    /**
     * Set to this in initOthers and used as the Context for toasts, requests and dialogs, so it is
     * null until onCreate has run initOthers.
     */
    private Context context;
    private LayoutInflater layoutinflater;

    // 倒计时的标记
    private static final String TYPE_TIMEBUTTON = "TYPE_TIMEBUTTON";
    /**
     * These tags travel in Message.obj from CheckPhoneData. The handler compares them with equals:
     * TYPE_TIMEBUTTON starts the SMS request, and TYPE_NEXT checks the typed code.
     */
    private static final String TYPE_NEXT = "TYPE_NEXT";

    /**
     * Handler message codes: 100x come from the phone check, 101x from the SMS request and 102x
     * from code verification. They must stay distinct because handleMessage switches on them.
     */
    private final static int PHONE_NOT_REGISTERED = 1000;
    private final static int PHONE_REGISTERED = 1001;
    private final static int VERIFY_OBTAIN_OK = 1010;
    private final static int VERIFY_OBTAIN_NO = 1011;
    private final static int VERIFY_MATCH_OK = 1020;
    private final static int VERIFY_MATCH_NO = 1021;

    // 挑选图片
    private static final int SELECT_PICTURE = 0;
    //相机
    private static final int SELECT_CAMER = 1;
    /**
     * The camera output file, set in photo() and read back for the SELECT_CAMER result. It stays
     * null if the camera was never opened.
     */
    private File image;
    /**
     * The directory for image.jpg and for the default man.jpg and woman.jpg that
     * uploadFileToServer sends.
     */
    private String picDir = FileUtils.SDCARDPATH;

    /**
     * True while the first page is shown. Both the title back button and the hardware back key use
     * it to step back to page one instead of leaving.
     */
    private boolean isFirst = true;
    private boolean isVerifyOk;//验证码验证返回是否成功
    /**
     * Filled from the register response and sent as user_id with the image upload.
     */
    private String userId;
    /**
     * False while the password is masked; displayOrHidePassword flips it on every tap.
     */
    private boolean mbDisplayFlg = false;

    //是否上传的照片
    private static final String HAVEPICTURE = "havepicture";
    /**
     * Passed to uploadFileToServer to choose between the cropped image.jpg and a default picture.
     */
    private static final String NOPICTURE = "nopicture";
    /**
     * Set true by setPicToView after the crop is written. A successful registration resets it
     * before uploading.
     */
    private boolean isChoosePicture = false;
    /**
     * "1" means male and "2" female. The default matches the blue man icon that setWidgetData
     * shows.
     */
    private String sexResult="1";//默认男为1；


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Injection must follow setContentView so the views exist, and every later init step
        // dereferences the injected fields.
        ButterKnife.inject(this);
        timeButton = (TimeButton) findViewById(R.id.verificationcode_tv_register_id);
        timeButton.onCreate(savedInstanceState);
        timeButton.setTextAfter("s后获取").setTextBefore("获取验证码").setLenght(60 * 1000);
        // The button shares the MyCLick switch, which sends its id to checkPhone(TYPE_TIMEBUTTON).
        timeButton.setOnClickListener(new MyCLick());
        // initOthers runs first because the listeners and requests set up afterwards use context.
        initOthers();
        findWidget();
        setWidgetData();
        setListener();
    }


    /**
     * 初始化其他辅助参数
     */
    private void initOthers() {
        context = this;
        layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        new LocationUtils(context);
        // 页面title
        (((TextView) findViewById(R.id.txt_title_name))).setText("注册");
        // 首页图标设置
        (((TextView) findViewById(R.id.btn_title_right))).setBackgroundResource(R.drawable.title_home_icon);
    }

    /**
     * 查找组件
     */
    private void findWidget() {
    }

    /**
     * 初始化widget数据
     */
    private void setWidgetData() {
        // Paint.setFlags replaces the whole flag set of the text's paint with the underline flag.
        agreement_register_id.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        password_tv_register_id.setBackgroundResource(R.mipmap.eye_red_icon);
        // These starting icons match the default sexResult of "1".
        man_iv_register_id.setImageResource(R.mipmap.man_blue_icon);
        women_iv_register_id.setImageResource(R.mipmap.women_gray_icon);
    }

    /**
     * 处理控件触发事件
     */
    private void setListener() {
        (((TextView) findViewById(R.id.tv_title_back))).setOnClickListener(new MyCLick());
        (((TextView) findViewById(R.id.btn_title_right))).setOnClickListener(new MyCLick());
        // Each widget gets its own MyCLick instance, and all of them share the one switch on the
        // view id.
        password_tv_register_id.setOnClickListener(new MyCLick());
        next_step_btn_register_id.setOnClickListener(new MyCLick());
        agreement_register_id.setOnClickListener(new MyCLick());
        picture_register_id.setOnClickListener(new MyCLick());
        man_iv_register_id.setOnClickListener(new MyCLick());
        women_iv_register_id.setOnClickListener(new MyCLick());
        choose_birdthday.setOnClickListener(new MyCLick());
        birthday_content.setOnClickListener(new MyCLick());
        register_btn_register_id.setOnClickListener(new MyCLick());
        verificationcode_edt_register_id.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the code field gains focus, the phone field's text colour is set back to
                // black.
                if (hasFocus) {
                    phone_edt_register_id.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
    }

    /**
     * Dispatches clicks by view id. Ids not listed fall to default and do nothing.
     */
    class MyCLick implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.password_tv_register_id:
                    displayOrHidePassword();
                    break;
                case R.id.tv_title_back:
                    // On the second page, back returns to the first page. On the first page it
                    // closes the screen.
                    if (!isFirst) {
                        setFirstViewVisible();
                    } else {
                        finish();
                    }
                    break;
                case R.id.btn_title_right:
                    // Sets the application flag before starting MainActivity and finishing this
                    // screen.
                    JudarenApplication.setIsNeedSkipToMainPageOk();
                    startActivity(new Intent(context, MainActivity.class));
                    finish();
                    break;
                case R.id.verificationcode_tv_register_id:
                    checkPhone(TYPE_TIMEBUTTON);
                    break;
                case R.id.agreement_register_id:
                    // Opens the agreement page with request code 10000. Its answer comes back as
                    // resultCode 10001 or 10002 in onActivityResult.
                    startActivityForResult(new Intent(RegisterActivity.this, AgreementActivity.class), 10000);
                    break;
                case R.id.next_step_btn_register_id:
                    checkPhone(TYPE_NEXT);
                    break;
                case R.id.picture_register_id:
                    openMutipleMediaToGetPicture();
                    break;
                case R.id.man_iv_register_id:
                    man_iv_register_id.setImageResource(R.mipmap.man_blue_icon);
                    women_iv_register_id.setImageResource(R.mipmap.women_gray_icon);
                    // The icon swap and sexResult change together. generateMap and
                    // uploadFileToServer both read sexResult.
                    sexResult="1";
                    break;
                case R.id.women_iv_register_id:
                    man_iv_register_id.setImageResource(R.mipmap.man_gray_icon);
                    women_iv_register_id.setImageResource(R.mipmap.women_red_icon);
                    sexResult="2";
                    break;
                case R.id.choose_birdthday:
                case R.id.birthday_content:
                    changeAge();
                    break;
                case R.id.register_btn_register_id:
                    checkNicknameAndRegister();
                    break;
                default:
                    break;
            }
        }
    }

    /***
     * 切换年龄选框
     */
    private void changeAge() {
        // Requires birthday_content to hold text like "1990-5-8", which splits into
        // ["1990","5","8"]. Fewer than three parts or a non-number part throws here.
        String[] dateArray = EditTextUtil.getTextViewContent(birthday_content).split("-");
        int year = Integer.parseInt(dateArray[0]);
        int month = Integer.parseInt(dateArray[1]);
        int day = Integer.parseInt(dateArray[2]);
        DatePickerDialog dpDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String tv1 = year + "-";
                // The expression evaluates left to right, so monthOfYear + 1 adds first and then
                // concatenates. Picking month index 5 and day 15 in 1990 writes "1990-6-15",
                // without zero padding.
                String tv2 = monthOfYear + 1 + "-";
                birthday_content.setText(tv1 + tv2 + dayOfMonth);
            }
        }, year, month - 1, day);
        dpDialog.show();
    }

    /**
     * 一些检查工作
     * 1.验证码
     *
     * @param type 请求类型
     */
    private void checkPhone(String type) {
        // Returns early when the helper reports an empty field; the toast text is handed to it.
        if (EditTextUtil.isUserInfoEmpty(context, phone_edt_register_id, "手机号不能为空"))
            return;
        if (!CommonUtils.isMobileNO(EditTextUtil.getEditTextContent(phone_edt_register_id))) {
            CommonUtils.showToast(context, "请输入正确的手机号");
            // An invalid number is cleared from the field, and no request is sent.
            phone_edt_register_id.setText("");
        } else {
            if (NetWorkUtils.isNetworkConnected(context)) {
                // type is passed through unchanged, comes back in Message.obj and tells the
                // handler which path to continue.
                CheckPhoneData(type);
            } else {
                CommonUtils.showToast(context, "无网络");
            }
        }
    }

    private void checkVerifyCode() {
        if (EditTextUtil.isUserInfoEmpty(context, verificationcode_edt_register_id, "验证码不能为空"))
            return;
        // The length must be exactly six: both "12345" and "1234567" get the toast and send no
        // request.
        if (!(EditTextUtil.getEditTextContent(verificationcode_edt_register_id).length() == 6)) {
            CommonUtils.showToast(context, "验证码不足6位");
        } else {
            //网络请求，判断成功失败后再后续操作
            if (NetWorkUtils.isNetworkConnected(context)) {
                valifyData();
            } else {
                CommonUtils.showToast(context, "无网络");
            }
        }
    }

    /**
     * 处理手机校验及短信请求的结果
     */
    Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the activity.
        // The request callbacks post their outcome here.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PHONE_NOT_REGISTERED:
                    String type = (String) msg.obj;
                    if (TYPE_TIMEBUTTON.equals(type)) {
                        // The countdown starts before the SMS request is sent, so it keeps running
                        // even if that request fails.
                        timeButton.startTime();
                        smsVerifyData();
                    } else if (TYPE_NEXT.equals(type)) {
                        // On the next-step path, the phone must be unregistered before the typed
                        // code is verified.
                        checkVerifyCode();
                    }
                    break;
                case PHONE_REGISTERED:
                    CommonUtils.showToast(context, "此手机号已被注册");
                    break;
                case VERIFY_OBTAIN_OK:
                    // No action is needed here; the success callback has already stored the
                    // session cookie and code.
                    break;
                case VERIFY_OBTAIN_NO:
                    CommonUtils.showToast(context, "验证码获取失败");
                    break;
                case VERIFY_MATCH_OK:
                    // Once the code is accepted, the first page's last checks run.
                    checkPasswordAndAgreement();
                    break;
                case VERIFY_MATCH_NO:
                    CommonUtils.showToast(context, "验证码不正确");
                    break;
                default:
                    break;
            }
        }
    };

    private void checkPasswordAndAgreement() {
        if (EditTextUtil.isUserInfoEmpty(context, password_edt_register_id, "密码不能为空"))
            return;
        // The checks run in order: empty, length, then agreement. "12345" is rejected and "123456"
        // passes.
        if (EditTextUtil.getEditTextContent(password_edt_register_id).length() < 6) {
            CommonUtils.showToast(context, "密码设置不能少于6位");
        } else if (!isagree_register_id.isChecked()) {
            CommonUtils.showToast(context, "您未同意协议");
        } else {
            setNextViewVisible();
        }
    }

    private void setNextViewVisible() {
        // isFirst and the two page visibilities always change together so the back handling stays
        // in step.
        isFirst = false;
        register_firstpage.setVisibility(View.GONE);
        register_secondpage.setVisibility(View.VISIBLE);
    }

    private void setFirstViewVisible() {
        isFirst = true;
        register_firstpage.setVisibility(View.VISIBLE);
        register_secondpage.setVisibility(View.GONE);
    }

    /***
     * 一些检查另外一些检查
     */
    private void checkNicknameAndRegister() {
        String nickname = EditTextUtil.getEditTextContent(nickname_edt_register_id);
        // Empty input returns here. The later equals("") branch can therefore only be true for a
        // non-empty nickname when FilterUtils.wordFilter returns true.
        if (EditTextUtil.isUserInfoEmpty(context, nickname_edt_register_id, "请输入昵称")) {
            return;
        } else {
            // The limit is ten characters: a ten-character nickname passes and an eleven-character
            // one is rejected.
            if (nickname != null && nickname.length() > 10) {
                CommonUtils.showToast(context, "昵称字数不能超过10位");
            } else
            // 昵称字符不能包含敏感词汇
            if (nickname.equals("")
                    || FilterUtils.wordFilter(context, "昵称", nickname)) {
                if (NetWorkUtils.isNetworkConnected(context)) {
                    // Disables and greys the button while the request is pending. The register
                    // success path re-enables it and turns it red.
                    register_btn_register_id.setClickable(false);
                    register_btn_register_id.setBackgroundColor(getResources().getColor(R.color.gray));
                    register_btn_register_id.setText("注册中，稍后...");
                    register();
                } else {
                    CommonUtils.showToast(context, "无网络");
                }
            }
        }
    }

    /**
     * 请求注册
     */
    private void register() {
        if (NetWorkUtils.isNetworkConnected(context)) {
            // Uses the no-session notification before posting, as the phone and SMS requests do.
            NotifyAddSessionIdUtils.notify_vertify_nosession();
            CommonVolleyPostJsonUtils.postJsonRequest(
                    context,
                    "https://www.app-service.example/app/users/register.do",
                    generateMap(),
                    new CommonJsonRequestInterface() {

                        @Override
                        public void Success(JSONObject successJsonObj) {
                            CommonUtils.showLog("注册接口数据" + successJsonObj.toString());
                            if (successJsonObj.optString("msg", "").equals("success")) {
                                CommonUtils.showToast(context, "注册成功！");
                                //刷新师傅栏开关
                                JudarenApplication.isRefresh_master_mark = true;
                                // The id is stored in both the field and ShareUtils before the
                                // next steps. afterRegister reads it back from ShareUtils, and
                                // uploadFileToServer reads the field.
                                userId = successJsonObj.optString("user_id", "");
                                ShareUtils.saveUserId(context, userId);
                                // Creates a folder named after the phone number under
                                // FileUtils.SDCARDPATH.
                                FileUtils.createFolder(FileUtils.SDCARDPATH + EditTextUtil.getEditTextContent(phone_edt_register_id));
                                register_btn_register_id.setClickable(true);
                                register_btn_register_id.setBackgroundColor(getResources().getColor(R.color.red));
                                afterRegister(context);
                                // Logs in with the phone number as loginname and the typed
                                // password.
                                LoginUtils.login(context, generateLoginMap(context));
                                //上传图片
                                if (isChoosePicture) {
                                    // The flag is reset before the upload so that a later success
                                    // does not resend the cropped image.
                                    isChoosePicture = false;
                                    uploadFileToServer(HAVEPICTURE);
                                } else {
                                    //写入默认图片到SD卡
                                    CommonUtils.writeImageToSDcard(context, "man.jpg");
                                    // Both default images are written before the NOPICTURE upload,
                                    // which then picks one by sexResult.
                                    CommonUtils.writeImageToSDcard(context, "woman.jpg");
                                    uploadFileToServer(NOPICTURE);
                                }
                            } else {
                                if (successJsonObj.optString("msg", "").equals("hx_failed")) {
                                    // On "hx_failed" the whole registration is posted again with a
                                    // freshly built map. Each further "hx_failed" reply resends it
                                    // again.
                                    register();
                                } else {
                                    CommonUtils.showToast(context, successJsonObj.optString("msg", ""));
                                    // Any other message is shown, then a new instance of this
                                    // screen starts and this one finishes, so every entered value
                                    // is dropped.
                                    Intent intent = new Intent(context, RegisterActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void Failure(VolleyError volleyError) {
                            CommonUtils.showToast(context, "注册失败，请重新注册！");
                            CommonUtils.showLog("注册失败" + volleyError);
                            // A network failure also restarts the screen from an empty first page.
                            Intent intent = new Intent(context, RegisterActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
        } else {
            CommonUtils.showToast(context, "当前网络不可用，请检查网络");
        }
    }

    /**
     * 登录包体
     *
     * @return HashMap<String, String>体
     */
    public HashMap<String, String> generateLoginMap(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The login body uses the phone number as loginname and the typed password.
        map.put("loginname", EditTextUtil.getEditTextContent(phone_edt_register_id));
        map.put("password", EditTextUtil.getEditTextContent(password_edt_register_id));
        return map;
    }

    /**
     * 注册包体
     *
     * @return HashMap<String, String>体
     */
    private HashMap<String, String> generateMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile_phone", EditTextUtil.getEditTextContent(phone_edt_register_id));
        map.put("verification_code", EditTextUtil.getEditTextContent(verificationcode_edt_register_id));
        map.put("password", EditTextUtil.getEditTextContent(password_edt_register_id));
        map.put("alias", EditTextUtil.getEditTextContent(nickname_edt_register_id));
        map.put("birthday", EditTextUtil.getTextViewContent(birthday_content));
        // The JPush registration id is sent when it is non-empty; a null or empty id becomes an
        // empty string.
        if (JPushInterface.getRegistrationID(context) != null && !"".equals(JPushInterface.getRegistrationID(context))) {
            map.put("registration_id", JPushInterface.getRegistrationID(context));
        } else {
            map.put("registration_id", "");
        }

        // Any sexResult other than "1" is sent as "2".
        if(sexResult.equals("1")){
            map.put("sex", "1");
        }else{
            map.put("sex", "2");
        }
        return map;
    }

    /**
     * 短信请求
     */
    private void smsVerifyData() {
        if (NetWorkUtils.isNetworkConnected(context)) {
            NotifyAddSessionIdUtils.notify_vertify_nosession();
            HashMap<String, String> hMap = new HashMap<String, String>();
            hMap.clear();
            hMap.put("mobile_phone", EditTextUtil.getEditTextContent(phone_edt_register_id));
            CommonVolleyPostJsonUtils.postJsonRequest(context, "https://www.app-service.example/app/users/getMessageCode.do", hMap, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    // 响应中含验证码和会话Cookie，只记录结果
                    CommonUtils.showLog("短信接口数据-->" + successJsonObj.optString("msg", ""));
                    if (successJsonObj.optString("msg", "").equals("success")) {
                        handler.sendEmptyMessage(VERIFY_OBTAIN_OK);
                        // Saves the Cookie value, defaulting to "noCookie", and the messageCode,
                        // defaulting to an empty string, only when msg is "success".
                        SessionUtils.saveVertifySessionId(context, successJsonObj.optString("Cookie", "noCookie"));
                        ShareUtils.saveVertify(context, successJsonObj.optString("messageCode", ""));
                    } else {
                        handler.sendEmptyMessage(VERIFY_OBTAIN_NO);
                    }
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    // Failure is only logged, and the countdown already started keeps running.
                    CommonUtils.showLog("短信接口请求失败" + volleyError.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(context, "无网络");
        }
    }

    /**
     * 手机检验请求
     */
    private void CheckPhoneData(final String type) {
        if (NetWorkUtils.isNetworkConnected(context)) {
            NotifyAddSessionIdUtils.notify_vertify_nosession();
            HashMap<String, String> hMap = new HashMap<String, String>();
            hMap.clear();
            // Trims the raw text here, while the other requests read the field through
            // EditTextUtil.
            hMap.put("mobile_phone", phone_edt_register_id.getText().toString().trim());
            CommonVolleyPostJsonUtils.postJsonRequest(context, "https://www.app-service.example/app/users/hasPhone.do", hMap, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    CommonUtils.showLog("校验用户手机-->" + successJsonObj.toString());
                    // A "success" answer means the number is not registered yet. Any other msg is
                    // treated as already registered.
                    if (successJsonObj.optString("msg", "").equals("success")) {
                        // Message.obtain takes a message from the shared pool. The type tag rides
                        // in obj for the handler.
                        Message msg = Message.obtain();
                        msg.obj = type;
                        msg.what = PHONE_NOT_REGISTERED;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(PHONE_REGISTERED);
                    }
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    // Failure is only logged, so neither the countdown nor the code check
                    // continues.
                    CommonUtils.showLog("校验用户手机接口请求失败" + volleyError.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(context, "无网络");
        }
    }

    /**
     * 验证短信请求
     */
    private void valifyData() {
        if (NetWorkUtils.isNetworkConnected(context)) {
            // This is the only request in the class that uses notify_vertify_addsession.
            // smsVerifyData stored the Cookie value through SessionUtils before this point.
            NotifyAddSessionIdUtils.notify_vertify_addsession();
            HashMap<String, String> hMap = new HashMap<String, String>();
            hMap.clear();
            // Sends only the typed code, under the key "captcha".
            hMap.put("captcha", EditTextUtil.getEditTextContent(verificationcode_edt_register_id));
            CommonVolleyPostJsonUtils.postJsonRequest(context, "https://www.app-service.example/app/users/compareMessageCode.do", hMap, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    CommonUtils.showLog("验证短信接口数据-->" + successJsonObj.toString());
                    if (successJsonObj.optString("msg", "").equals("success")) {
                        handler.sendEmptyMessage(VERIFY_MATCH_OK);
                    } else {
                        handler.sendEmptyMessage(VERIFY_MATCH_NO);
                    }
                }

                @Override
                public void Failure(VolleyError volleyError) {
                }
            });
        } else {
            CommonUtils.showToast(context, "无网络");
        }
    }

    /**
     * 注册成功后的请求
     *
     * @param context Context
     */
    private void afterRegister(Context context) {
        if (NetWorkUtils.isNetworkConnected(context)) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Reads the id from ShareUtils, so saveUserId in the register success path must run
            // first.
            map.put("user_id", ShareUtils.getUserId(context));
            // The invitation code may be empty; it is sent as typed.
            map.put("invitation_code", EditTextUtil.getEditTextContent(invite_edt_register_id));
            CommonVolleyPostJsonUtils.postJsonRequest(context, "http://www.app-service.example/app/users/afterRegister.do", map, new CommonJsonRequestInterface() {
                @Override
                public void Success(JSONObject successJsonObj) {
                    CommonUtils.showLog("注册成功后调用的接口数据" + successJsonObj.toString());
                }

                @Override
                public void Failure(VolleyError volleyError) {
                    CommonUtils.showLog("注册成功后调用的接口数据 失败->" + volleyError);
                }
            });
        } else {
            CommonUtils.showToast(context, "当前网络不可用，请检查网络");
        }
    }

    /**
     * 上传文件至Server的方法
     */
    private void uploadFileToServer(String type) {
        List<File> fileList = null;
        if (type == HAVEPICTURE) {
            fileList = new ArrayList<File>();
            fileList.clear();
            // image.jpg in picDir is the file that setPicToView writes after cropping.
            File file = new File(picDir, "image.jpg");
            fileList.add(file);
        } else if (type == NOPICTURE) {
            File file = null;
            fileList = new ArrayList<File>();
            fileList.clear();
            // Chooses the default picture that matches the selected sex. sexResult only ever holds
            // the literals "1" or "2" assigned in this class.
            if (sexResult == "1") {
                file = new File(picDir, "man.jpg");
            } else if (sexResult == "2") {
                file = new File(picDir, "woman.jpg");
            }
            fileList.add(file);
        }
        NotifyAddSessionIdUtils.notify_vertify_nosession();
        HashMap<String, String> hMap = new HashMap<String, String>();
        hMap.put("user_id", userId);
        // Uploads the files under the part name "image", with user_id as a form field.
        MultipleFileUpload.filesUpload(context, "http://www.app-service.example/app/img/saveImg.do", "image", fileList, hMap,
                new CommonStringRequestInterface() {
                    @Override
                    public void Success(String successJsonStr) {
                        try {
                            // Parses the reply; malformed JSON is only printed.
                            new JSONObject(successJsonStr).optString("msg").equals("success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void Failure(VolleyError volleyError) {
                        CommonUtils.showToast(context, "上传失败！" + volleyError.getMessage());
                    }

                }
        );
    }

    /**
     * 展示与隐藏密码
     */
    private void displayOrHidePassword() {
        // The first tap, with the flag false, shows plain text and the red eye, and the flag
        // becomes true. The next tap masks the text again and shows the black eye.
        if (!mbDisplayFlg) {
            password_edt_register_id.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            password_tv_register_id.setBackgroundResource(R.mipmap.eye_red_icon);
        } else {
            password_edt_register_id.setTransformationMethod(PasswordTransformationMethod.getInstance());
            password_tv_register_id.setBackgroundResource(R.mipmap.eye_black_icon);
        }
        mbDisplayFlg = !mbDisplayFlg;
        // Requests a redraw of the field after the transformation method changes.
        password_edt_register_id.postInvalidate();
    }

    //照片的选择
    private void openMutipleMediaToGetPicture() {
        CharSequence[] items = {"相册", "相机"};
        new AlertDialog.Builder(this)
                .setTitle("选择图片来源")
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 opens the album, and any other item opens the camera.
                        if (which == 0) {
                            openAlbum();
                        } else {
                            photo();
                        }
                    }
                }).create().show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean booleanDate;
        // Only the first press of back on page two is handled here. Key repeats, other keys and
        // back on page one go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && !isFirst) {
            setFirstViewVisible();
            booleanDate = true;
        } else {
            booleanDate = super.onKeyDown(keyCode, event);
        }
        return booleanDate;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //协议页面返回
        if (resultCode == 10001) {
            // resultCode 10001 or 10002 comes from the agreement page. It is checked whatever the
            // requestCode is.
            isagree_register_id.setChecked(true);
        } else if (resultCode == 10002) {
            isagree_register_id.setChecked(false);
        }

        // Album (0) and camera (1) results both lead to the crop request (3), whose result ends in
        // setPicToView.
        if (resultCode == Activity.RESULT_OK) {
            try {
                RotatingImageUtils.releaseBitmap(bitmap);
                if (requestCode == SELECT_PICTURE) {
                    // The album intent returns the picked image's Uri in its data.
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                } else if (requestCode == SELECT_CAMER) {
                    // 再处理图片的角度
                    RotatingImageUtils.correctImage(image);
                    // 获取传过来的图片地址
                    startPhotoZoom(Uri.fromFile(image));
                } else if (requestCode == 3) {
                    setPicToView(data);

                }
            } catch (Exception e) {
                // Any exception in the picture chain, such as null data, is printed, and the
                // method continues.
                e.printStackTrace();
            }
        }

        if (resultCode == Activity.RESULT_OK){
            // RESULT_OK is -1, so each step of the picture chain shows the second page. The
            // agreement codes 10001 and 10002 leave the page as it is.
            setNextViewVisible();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /***
     * 打开相册
     */
    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, SELECT_PICTURE);
    }

    /***
     * 打开相机
     */
    public void photo() {
        File dir = new File(picDir);
        if (!dir.exists()) {
            // Creates the picture directory if needed so the camera has somewhere to write.
            dir.mkdirs();
        }
        // The camera writes to image.jpg, the same name the crop result is later saved under.
        image = new File(dir, "image.jpg");
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
        startActivityForResult(intent, SELECT_CAMER);
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 320);
        // Asks for a 1:1 crop scaled to 320 by 320 pixels.
        intent.putExtra("outputY", 320);
        // With return-data the cropped bitmap comes back in the result's extras under "data",
        // which setPicToView reads.
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 3);
    }

    /**
     * 保存并显示裁剪后的图片
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        // The second page is shown even when extras are null.
        setNextViewVisible();
        if (extras != null) {
            // 在SD卡上用image.jpg保存剪切的图片
            FileOutputStream outputStream = null;
            try {
                Bitmap photo = (Bitmap) extras.getParcelable("data");
                File headImageFile = new File(picDir, "image.jpg");
                outputStream = new FileOutputStream(headImageFile);
                // Writes PNG bytes into image.jpg; the quality value 100 has no effect on lossless
                // PNG.
                photo.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                picture_register_id.setImageBitmap(photo);
                // The flag is set only after compress and the preview update have run without an
                // exception.
                isChoosePicture = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Passed to RotatingImageUtils.releaseBitmap before each RESULT_OK picture result is handled.
     */
    private Bitmap bitmap = null;

    @Override
    protected void onStop() {
        super.onStop();
        // Resets to the no-session notification whenever the screen stops.
        NotifyAddSessionIdUtils.notify_vertify_nosession();
    }

    @Override
    protected void onDestroy() {
        // The countdown button's onDestroy pairs with the onCreate call made in onCreate, and it
        // runs before the superclass teardown.
        timeButton.onDestroy();
        NotifyAddSessionIdUtils.notify_vertify_nosession();
        super.onDestroy();
    }

}
