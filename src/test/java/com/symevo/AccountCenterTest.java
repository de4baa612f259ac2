/*
 * Drives the account screens end to end against the stub server. Each test registers fresh users
 * through the server's own endpoints and logs in through the app's login code. It then taps
 * through MainActivity's mine tab and the screens that tab opens, and checks both what the screens
 * show and what the server stored. setUp resets the static state an earlier test left, so every
 * test starts as a new process would. Robolectric only records the activities the app starts, so
 * the helpers read the next started intent, launch it themselves and hand results back by hand,
 * while awaits let the main looper run as replies arrive.
 */
package com.symevo;

import static com.symevo.AppDriver.await;
import static com.symevo.AppDriver.follow;
import static com.symevo.AppDriver.get;
import static com.symevo.AppDriver.nextStarted;
import static com.symevo.AppDriver.refuse;
import static com.symevo.AppDriver.start;
import static com.symevo.AppDriver.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.symevo.activity.MainActivity;
import com.symevo.activity.mine.*;
import com.symevo.interfaces.CommonStringRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.Checkutils;
import com.symevo.utils.net.LoginUtils;
import com.symevo.utils.net.MultipleFileUpload;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/** The 我的 tab and the signed-in user's own account, driven from MainActivity as a user does. */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {

    /**
     * Seeded from the clock so phone numbers differ from run to run on the same stub server; the
     * seed stays below 90,000,000, which leaves room for increments before newPhone's modulo
     * wraps.
     */
    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 90000000L);
    /**
     * Every user made by newUser registers with this password, and login always sends it.
     */
    private static final String PASSWORD = "secret1";
    private static Application APP;

    @Before
    public void setUp() {
        // Static caches and session flags would otherwise carry over from the previous test in the
        // same class.
        AppDriver.freshProcess();
        APP = RuntimeEnvironment.getApplication();
    }

    @Test
    public void mineShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
        // Parallel to screens: row i must open screens[i] once signed in, and the settings row
        // comes last.
        int[] rows = {R.id.ll_mine_profile, R.id.ll_mine_skill, R.id.ll_mine_wallet, R.id.ll_mine_order, R.id.ll_mine_task,
                R.id.ll_mine_redpackage, R.id.ll_mine_integral, R.id.ll_mine_level_integral, R.id.ll_mine_bind, R.id.ll_mine_set};
        Class<?>[] screens = {MyProfileActivity.class, MySkillAndOfferActivity.class, MyWalletActivity.class,
                MyOrderActivity.class, MyTaskActivity.class, MyRedpackageActivity.class, MyIntegralActivity.class,
                MyLevelIntegralActivity.class, BindActivity.class, SetActivity.class};
        MainActivity main = mine();
        // With nobody signed in, the name slot shows the login/register prompt.
        assertEquals("登录/注册", text(main, R.id.txt_mine_name));
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // While signed out, every row but the last sends the user to LoginActivity; only the
            // settings row opens its own screen.
            assertEquals((i < rows.length - 1 ? LoginActivity.class : SetActivity.class).getName(),
                    nextStarted(main).getComponent().getClassName());
        }

        String[] user = newUser("小明");
        // The avatar is stored before login, as registration does, so the mine tab has a picture
        // to load.
        uploadAvatar(user[2]);
        login(user);
        MainActivity mine = mine();
        // Name and avatar arrive by separate asynchronous requests, so both are awaited together.
        await("the name and avatar", () -> "小明".equals(text(mine, R.id.txt_mine_name)) && isAvatar(mine.findViewById(R.id.img_mine_head)));
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            Intent intent = nextStarted(mine);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Each screen gets the user's info under "USERINFOBEAN"; start then sends the intent
            // through a parcel, so the extra must survive that round trip.
            assertNotNull(intent.getSerializableExtra("USERINFOBEAN"));
            start(intent);
        }
    }

    @Test
    public void profileChangesAreStoredAndShowAfterReopening() throws Exception {
        String[] user = newUser("老王");
        login(user);
        MyProfileActivity profile = open(mine(), R.id.ll_mine_profile, MyProfileActivity.class);
        await("the profile", () -> "老王".equals(text(profile, R.id.nickname_content_profile)));

        profile.findViewById(R.id.image_civ_profile).performClick();
        // Item 0 of the picture dialog is the gallery, which the ACTION_PICK check below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = nextStarted(profile);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // After the picked image comes back, the screen starts a crop step; its answer carries a
        // 40×30 bitmap under "data", the size isAvatar looks for later.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = nextStarted(profile);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // An img_url on the server row shows the cropped picture was uploaded.
        await("the avatar upload", () -> !userRow(user[2]).optString("img_url").isEmpty());

        ChangeNicknameActivity nickname = open(profile, R.id.nickname_rll_profile, ChangeNicknameActivity.class);
        assertEquals("老王", text(nickname, R.id.changenickname_et_content));
        // An empty nickname and one with a blocked word are each refused with a toast, and the
        // screen stays open.
        type(nickname, R.id.changenickname_et_content, "");
        nickname.findViewById(R.id.btn_title_right).performClick();
        assertEquals("昵称不能为空", toast());
        type(nickname, R.id.changenickname_et_content, "赌博达人");
        nickname.findViewById(R.id.btn_title_right).performClick();
        assertEquals("昵称含有敏感词，请修改", toast());
        assertFalse(nickname.isFinishing());
        type(nickname, R.id.changenickname_et_content, "王师傅");
        nickname.findViewById(R.id.btn_title_right).performClick();
        // Robolectric does not pass a finished screen's result back on its own, so giveResult
        // delivers it before the profile saves the change.
        giveResult(profile, nickname);
        await("the nickname", () -> "王师傅".equals(userRow(user[2]).optString("alias")));

        ChangeUsernameActivity name = open(profile, R.id.username_rll_profile, ChangeUsernameActivity.class);
        type(name, R.id.changeusername_et_content, "王大锤");
        name.findViewById(R.id.btn_title_right).performClick();
        giveResult(profile, name);
        await("the name", () -> "王大锤".equals(userRow(user[2]).optString("user_name")));

        LocationActivity home = open(profile, R.id.home_rll_profile, LocationActivity.class);
        ListView places = home.findViewById(R.id.location_listview);
        // Three taps walk the place list down its levels; positions 2, 1, 1 lead to the address
        // and region checked below.
        for (int position : new int[]{2, 1, 1}) {
            places.performItemClick(null, position, 0);
        }
        giveResult(profile, home);
        await("the home", () -> "深圳市-南山区".equals(userRow(user[2]).optString("address")));
        assertEquals("44", userRow(user[2]).optString("region_id"));

        profile.findViewById(R.id.sex_rll_profile).performClick();
        // Item 1 of the sex dialog is stored as 2 and shown as "女" after reopening.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await("the sex", () -> userRow(user[2]).optInt("sex") == 2);

        profile.findViewById(R.id.age_rll_profile).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's months count from 0, so month 2 is stored as "1988-3-15".
        picker.updateDate(1988, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the birthday", () -> "1988-3-15".equals(userRow(user[2]).optString("birthday")));
        assertEquals("修改成功", toast());

        // A new screen from the same intent reads everything back from the server instead of from
        // the edited screen.
        MyProfileActivity again = start(profile.getIntent());
        // Volley's image loader hands its pictures over 100 ms later: let the clock run
        await("the stored profile", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "王师傅".equals(text(again, R.id.nickname_content_profile)) && isAvatar(again.findViewById(R.id.image_civ_profile));
        });
        assertEquals("王大锤", text(again, R.id.username_profile));
        assertEquals("深圳市-南山区", text(again, R.id.home_content_profile));
        assertEquals("女", text(again, R.id.sex_content_profile));
        assertEquals("1988-3-15", text(again, R.id.age_content_profile));
        // The invite code is never edited; the screen must show the one the server holds.
        assertEquals(userRow(user[2]).getString("invite_code"), text(again, R.id.invtecode_tv_content_profile));
    }

    @Test
    public void settingsSwitchPushClearTheCacheAndShowAbout() throws Exception {
        SetActivity set = open(mine(), R.id.ll_mine_set, SetActivity.class);
        SetNotifyActivity notify = open(set, R.id.txt_set_msg, SetNotifyActivity.class);
        // Push starts on, so only the switch that turns it off is visible; tapping it stops push.
        assertEquals(View.VISIBLE, notify.findViewById(R.id.iv_switch_open_notification).getVisibility());
        notify.findViewById(R.id.iv_switch_open_notification).performClick();
        assertTrue(JPushInterface.isPushStopped(APP));
        // The screen is reopened because the switch shown is chosen from the push state when the
        // screen is built.
        notify = open(set, R.id.txt_set_msg, SetNotifyActivity.class);
        assertEquals(View.VISIBLE, notify.findViewById(R.id.iv_switch_close_notification).getVisibility());
        notify.findViewById(R.id.iv_switch_close_notification).performClick();
        assertFalse(JPushInterface.isPushStopped(APP));

        // A picture left in the cache directory must be gone after clearing the cache.
        File cached = png(new File(APP.getCacheDir(), "cached.png"));
        set.findViewById(R.id.txt_set_clear).performClick();
        assertFalse(cached.exists());
        assertEquals("清除成功", toast());

        // The version check, which names the update package, goes over HTTPS only
        refuse("http");
        AboutActivity about;
        try {
            about = open(set, R.id.txt_set_about, AboutActivity.class);
            assertEquals("V1.0", text(about, R.id.txt_version_name));
            // The reply "已是最新版" can only come over HTTPS, since refuse sends plain-HTTP requests
            // to a closed port.
            await("the version check", () -> "已是最新版".equals(text(about, R.id.txt_set_version_name)));
        } finally {
            // Only the host is cleared: without a proxy host the leftover proxy port is ignored,
            // so later plain-HTTP requests reach the stub server again.
            System.clearProperty("http.proxyHost");
        }
        AgreementActivity brief = open(about, R.id.txt_company_brief, AgreementActivity.class);
        assertEquals("公司简介", text(brief, R.id.txt_title_name));
        WebView page = brief.findViewById(R.id.ad_webview);
        // The article is loaded into the WebView as data, so the test waits for the load call and
        // then checks the heading it carried.
        await("the article", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h3>公司简介</h3>"));
    }

    @Test
    public void feedbackIsSentAndStored() throws Exception {
        String[] user = newUser("小李");
        login(user);
        FeedBackActivity feedback = open(open(mine(), R.id.ll_mine_set, SetActivity.class), R.id.txt_set_feedback, FeedBackActivity.class);
        type(feedback, R.id.edt_feedback_content, "希望增加夜间模式");
        feedback.findViewById(R.id.btn_title_right).performClick();
        // Sending is asynchronous; the screen finishes only after the server accepts the feedback.
        await("the feedback to be sent", feedback::isFinishing);
        assertEquals("意见反馈成功", toast());
        assertEquals("希望增加夜间模式", rowOf("advice", user[2]).getString("message"));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        String[] user = newUser("小赵");
        login(user);
        FeedBackActivity feedback = open(open(mine(), R.id.ll_mine_set, SetActivity.class), R.id.txt_set_feedback, FeedBackActivity.class);
        // Whitespace only counts as empty: a toast, no finish, and no advice row for the user.
        type(feedback, R.id.edt_feedback_content, "   ");
        feedback.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入内容", toast());
        assertFalse(feedback.isFinishing());
        assertEquals(null, rowOf("advice", user[2]));
    }

    @Test
    public void changingThePhoneNeedsTheCodeSentToTheNewPhoneAndLogsOut() throws Exception {
        String[] user = newUser("小周");
        login(user);
        AccountManagerActivity manager = accountManager();
        // The account screen shows the phone the user registered with.
        assertEquals(user[0], text(manager, R.id.txt_account_manage_phone));
        ChangePhoneActivity change = open(manager, R.id.ll_account_manager_phone, ChangePhoneActivity.class);
        String phone = newPhone();
        type(change, R.id.edt_change_phone_old_psd, PASSWORD);
        type(change, R.id.edt_change_phone_new_phone, phone);
        change.findViewById(R.id.tbtn_change_phone_get_code).performClick();
        // The code is texted to the new phone, not the old one; the stub server's SMS log is
        // polled for it.
        await("the code to be texted", () -> !get("/_stub/sms?phone=" + phone).optString("code").isEmpty());
        type(change, R.id.edt_change_phone_code, get("/_stub/sms?phone=" + phone).getString("code"));
        type(change, R.id.edt_change_phone_new_psd, "newpass1");
        change.findViewById(R.id.btn_change_phone_confirm).performClick();
        // After the change the app signs the user out and opens the login screen.
        await("the logout", () -> !Checkutils.checkUsername(APP));
        assertTrue(startedScreens(change).contains(LoginActivity.class.getName()));
        assertEquals(phone, userRow(user[2]).getString("phone"));
        // The new phone with the new password logs in, while the old phone is no longer
        // registered.
        assertEquals("success", loginReply(phone, "newpass1"));
        assertEquals("此手机号未注册", loginReply(user[0], PASSWORD));
    }

    @Test
    public void changingThePasswordLogsOutAndTheNewOneLogsIn() throws Exception {
        String[] user = newUser("小吴");
        login(user);
        ChangePasswordActivity change = changePassword(PASSWORD, "newpass2");
        await("the logout", () -> !Checkutils.checkUsername(APP));
        assertEquals("修改密码成功", toast());
        assertTrue(startedScreens(change).contains(LoginActivity.class.getName()));
        assertEquals("success", loginReply(user[0], "newpass2"));
        // The old password is now refused with "密码错误".
        assertEquals("密码错误", loginReply(user[0], PASSWORD));
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        String[] user = newUser("小郑");
        login(user);
        changePassword("wrongpw1", "newpass3");
        await("the refusal", () -> "原密码不正确".equals(toast()));
        // A wrong old password leaves the session and the stored password untouched.
        assertTrue(Checkutils.checkUsername(APP));
        assertEquals("success", loginReply(user[0], PASSWORD));
    }

    @Test
    public void theAlipayRowAsksForCertificationOffersTheUnpaidBindAndOpensTheBoundAccount() throws Exception {
        String[] user = newUser("小钱");
        login(user);
        AccountManagerActivity manager = accountManager();
        ApproveActivity approve = approveFrom(manager);
        // A person certification with only an ID number is sent first, so the account has a
        // pending application.
        View form = approve.findViewById(R.id.btn_person_approve_confirm);
        await("the person form", form::isShown);
        type(approve, R.id.edt_person_approve_num, "110101199001011234");
        form.performClick();
        await("the pending status", () -> approve.findViewById(R.id.ll_person_approve_status).isShown());

        get("/_stub/certified?user_id=" + user[2]);
        manager.findViewById(R.id.ll_account_manager_alipay).performClick();
        Dialog bindDialog = dialogWith(R.id.btn_dialog_bind_alipay_confirm);
        bindDialog.findViewById(R.id.btn_dialog_bind_alipay_confirm).performClick();
        // Confirming closes the bind dialog and creates a deposit of 0.01 with status "0"; no
        // account is bound yet.
        assertFalse(bindDialog.isShowing());
        // The raw table text is searched for the quoted user id first, so rowOf is only read once
        // the row exists.
        await("the unpaid 0.01 order", () -> table("deposits").toString().contains("\"" + user[2] + "\""));
        assertEquals(0.01, rowOf("deposits", user[2]).getDouble("amount"), 0);
        assertEquals("0", rowOf("deposits", user[2]).getString("status"));
        assertEquals("", userRow(user[2]).optString("alipay_account"));

        BindActivity bind = open(mine(), R.id.ll_mine_bind, BindActivity.class);
        assertEquals("绑定支付宝", text(bind, R.id.txt_title_name));
        type(bind, R.id.edt_bind_account, "qian@example.com");
        // The phone already received a code at registration; keeping it lets the await spot the
        // newly texted one.
        String registrationCode = get("/_stub/sms?phone=" + user[0]).optString("code");
        bind.findViewById(R.id.btn_bind_get_code).performClick();
        await("the code to be texted", () -> !get("/_stub/sms?phone=" + user[0]).optString("code").equals(registrationCode));
        type(bind, R.id.edt_bind_code, get("/_stub/sms?phone=" + user[0]).getString("code"));
        bind.findViewById(R.id.btn_bind_account).performClick();
        await("the bind", bind::isFinishing);
        assertEquals("绑定成功", toast());
        assertEquals("qian@example.com", userRow(user[2]).getString("alipay_account"));

        // On a fresh account screen the bound account shows, and its row now opens
        // ChangeAlipayActivity with the account passed under "alipay".
        AccountManagerActivity again = accountManager();
        await("the bound account", () -> "qian@example.com".equals(text(again, R.id.txt_account_manage_alipay)));
        again.findViewById(R.id.ll_account_manager_alipay).performClick();
        Intent change = nextStarted(again);
        assertEquals(ChangeAlipayActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("qian@example.com", change.getStringExtra("alipay"));
    }

    @Test
    public void certificationsWithPicturesAreStoredPendingAndReported() throws Exception {
        String[] user = newUser("小孙");
        login(user);
        AccountManagerActivity manager = accountManager();
        ApproveActivity approve = approveFrom(manager);
        View person = approve.findViewById(R.id.btn_person_approve_confirm);
        await("the person form", person::isShown);
        type(approve, R.id.edt_person_approve_real_name, "孙悟");
        type(approve, R.id.edt_person_approve_num, "110101199001011234");
        takePhoto(approve, R.id.img_person_approve_upload_photo_front);
        takePhoto(approve, R.id.img_person_approve_upload_photo_reverse);
        person.performClick();
        await("the person status", () -> approve.findViewById(R.id.ll_person_approve_status).isShown());
        assertEquals("你提交的认证资料审核中，请耐心等待", text(approve, R.id.txt_person_approve_status));

        approve.findViewById(R.id.rb_approve_company).performClick();
        // The company form may not be inflated until its tab is chosen, so the button can still be
        // null.
        await("the company form", () -> approve.findViewById(R.id.btn_company_approve_confirm) != null
                && approve.findViewById(R.id.btn_company_approve_confirm).isShown());
        type(approve, R.id.edt_company_approve_name, "悟空搬家");
        type(approve, R.id.edt_company_approve_num, "91110000123456789X");
        approve.findViewById(R.id.txt_company_approve_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0 here too, so month 5 is stored as "2030-6-30".
        picker.updateDate(2030, 5, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        takePhoto(approve, R.id.img_company_approve_upload_photo_front);
        approve.findViewById(R.id.btn_company_approve_confirm).performClick();
        await("the company status", () -> approve.findViewById(R.id.ll_company_approve_status).isShown());

        approve.findViewById(R.id.rb_approve_master).performClick();
        await("the master form", () -> approve.findViewById(R.id.btn_master_approve_confirm) != null);
        type(approve, R.id.edt_item_approve_name, "高级搬运工");
        type(approve, R.id.edt_item_approve_num, "GJ-2024-001");
        takePhoto(approve, R.id.img_item_approve1);
        takePhoto(approve, R.id.img_item_approve2);
        approve.findViewById(R.id.btn_master_approve_confirm).performClick();
        // The master form reports its pending state by toast, not by a status view.
        await("the master certificate", () -> "你提交的认证资料审核中，请耐心等待".equals(toast()));

        JSONArray certificates = table("certificates");
        int mine = 0;
        for (int i = 0; i < certificates.length(); i++) {
            JSONObject c = certificates.getJSONObject(i);
            if (user[2].equals(c.getString("user_id"))) {
                mine++;
                assertEquals(0, c.getInt("status"));
                // The enterprise certificate carries one picture; the person and master
                // certificates carry two each.
                assertEquals("enterprise".equals(c.getString("kind")) ? 1 : 2, c.getJSONArray("images").length());
                if ("enterprise".equals(c.getString("kind"))) {
                    assertEquals("2030-6-30", c.getString("end_time"));
                }
            }
        }
        // One row each for person, enterprise and master.
        assertEquals(3, mine);

        // The manager screen from earlier is still alive, so its Alipay row leads to the
        // certification screen again.
        ApproveActivity again = approveFrom(manager);
        await("the reported status", () -> again.findViewById(R.id.ll_person_approve_status).isShown());
        again.findViewById(R.id.rb_approve_master).performClick();
        await("the master status", () -> again.findViewById(R.id.master_approve_status) != null
                && "高级搬运工:审核中.\n".equals(text(again, R.id.master_approve_status)));
    }

    @Test
    public void myEvaluationsListWhatOthersWrote() throws Exception {
        String[] user = newUser("小冯");
        String[] other = newUser("老陈");
        get("/_stub/comment?comment_type=1&comment_rank=5&user_id=" + user[2] + "&from_user_id=" + other[2]
                + "&content=" + URLEncoder.encode("手艺很好", "UTF-8"));
        get("/_stub/comment?comment_type=0&comment_rank=4&user_id=" + user[2] + "&from_user_id=" + other[2]
                + "&content=" + URLEncoder.encode("付款爽快", "UTF-8"));
        login(user);
        MyProfileActivity profile = open(mine(), R.id.ll_mine_profile, MyProfileActivity.class);
        // Both comments written by the other user count toward the profile's total.
        await("the count", () -> "2个评价".equals(text(profile, R.id.evaluation_content_profile)));
        MyEvaluationActivity evaluations = open(profile, R.id.evaluation_rll_profile, MyEvaluationActivity.class);
        // The list shows the author's alias with a colon, followed by each comment's text.
        await("the evaluations", () -> AppDriver.texts(evaluations.getWindow().getDecorView())
                .containsAll(Arrays.asList("老陈:", "手艺很好", "付款爽快")));
        assertFalse(evaluations.findViewById(R.id.tv_myEvaluationlActivity_mine).isShown());
    }

    // ---- helpers

    static String newPhone() {
        // "139" plus the counter's last eight digits, zero-padded: a counter of 12345 gives
        // "13900012345".
        return String.format("139%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /** The reply's msg of a login with that phone and password, as another phone would try it. */
    static String loginReply(String phone, String password) throws Exception {
        // Goes straight to the server and bypasses the app's session, so it checks the stored
        // credentials only.
        return get("/app/users/login_login?loginname=" + phone + "&password=" + password).getString("msg");
    }

    /** Taps the view and follows the screen it opens. */
    static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        // follow fails the test if the tap opened a screen other than the one named.
        return follow(from, screen);
    }

    static AccountManagerActivity accountManager() {
        // Starts from a new MainActivity each time, then goes through settings to account
        // management.
        return open(open(mine(), R.id.ll_mine_set, SetActivity.class), R.id.txt_set_account_manage, AccountManagerActivity.class);
    }

    static ChangePasswordActivity changePassword(String oldPassword, String newPassword) {
        ChangePasswordActivity change = open(accountManager(), R.id.txt_account_manager_change_pwd, ChangePasswordActivity.class);
        type(change, R.id.edt_change_pwd_old, oldPassword);
        type(change, R.id.edt_change_pwd_new, newPassword);
        // The confirmation field repeats the new password, so a mismatch is never what is tested.
        type(change, R.id.edt_change_pwd_confirm_new, newPassword);
        change.findViewById(R.id.btn_change_pwd_confirm).performClick();
        return change;
    }

    /** The Alipay row of an uncertified user asks to certify; its confirm button opens ApproveActivity. */
    static ApproveActivity approveFrom(AccountManagerActivity manager) {
        manager.findViewById(R.id.ll_account_manager_alipay).performClick();
        // Works only for an uncertified user, whose Alipay row shows the go-certify dialog.
        dialogWith(R.id.btn_dialog_go_approve_confirm).findViewById(R.id.btn_dialog_go_approve_confirm).performClick();
        return follow(manager, ApproveActivity.class);
    }

    /** The dialog showing a view of that id, once it shows. */
    static Dialog dialogWith(int id) {
        // Polls until the newest dialog is showing and holds a view with that id, since dialogs
        // can open after a reply.
        await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Picks 相机 for the picture view and answers as the camera does: the picture written where asked. */
    static void takePhoto(Activity activity, int imageView) throws Exception {
        activity.findViewById(imageView).performClick();
        // Item 1 of the picture dialog is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent capture = nextStarted(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes its picture to the file named in EXTRA_OUTPUT, so the result intent
        // can be null.
        png(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void giveResult(Activity caller, Activity finished) {
        // The finished screen must have called finish, or there is no result to pass back.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The class names of the screens the activity started. */
    static List<String> startedScreens(Activity from) {
        List<String> screens = new ArrayList<>();
        // Drains every recorded start, so a later nextStarted on the same activity sees none of
        // these.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            screens.add(next.getComponent().getClassName());
        }
        return screens;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The server's row of that table belonging to the user, or null. */
    static JSONObject rowOf(String table, String userId) throws Exception {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            // optString skips rows without a user_id instead of throwing, and the first match
            // wins.
            if (userId.equals(rows.getJSONObject(i).optString("user_id"))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** Registers a new user through the server's own endpoints, as another phone would: {phone, alias, user_id}. */
    static String[] newUser(String alias) throws Exception {
        String phone = newPhone();
        get("/app/users/getMessageCode.do?mobile_phone=" + phone);
        String code = get("/_stub/sms?phone=" + phone).getString("code");
        JSONObject reply = get("/app/users/register.do?mobile_phone=" + phone + "&verification_code=" + code + "&password="
                + PASSWORD + "&alias=" + URLEncoder.encode(alias, "UTF-8") + "&sex=1&birthday=1990-5-6");
        assertEquals("success", reply.getString("msg"));
        // Callers index the result: 0 is the phone, 1 the alias, 2 the server's user id.
        return new String[]{phone, alias, reply.getString("user_id")};
    }

    /** Logs the user in through the app's own LoginUtils, as the login screen does. */
    static void login(String[] user) {
        HashMap<String, String> map = new HashMap<>();
        map.put("loginname", user[0]);
        map.put("password", PASSWORD);
        LoginUtils.loginWithNoSkip(APP, map);
        // Login succeeds once the stored session id holds a JSESSIONID cookie.
        await("the login", () -> ShareUtils.getLoginSessionId(APP) != null && ShareUtils.getLoginSessionId(APP).contains("JSESSIONID"));
    }

    /** The avatar upload that RegisterActivity makes right after registering. */
    static void uploadAvatar(String userId) throws Exception {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("user_id", userId);
        // A one-element array lets the callback hand its reply back to the waiting test.
        final String[] reply = new String[1];
        MultipleFileUpload.filesUpload(APP, "http://www.app-service.example/app/img/saveImg.do", "image",
                Arrays.asList(png(new File(APP.getFilesDir(), "head.png"))), fields, new CommonStringRequestInterface() {
                    @Override
                    public void Success(String s) {
                        reply[0] = s;
                    }

                    @Override
                    public void Failure(com.android.volley.VolleyError e) {
                        // A failure stores the error's text, so the assertion below fails with
                        // that text as its message.
                        reply[0] = String.valueOf(e);
                    }
                });
        await("the avatar upload", () -> reply[0] != null);
        assertTrue(reply[0], reply[0].contains("success"));
    }

    /** A 40×30 PNG picture written to the file, as a camera or the gallery would leave it. */
    static File png(File file) throws Exception {
        // Cache and files directories may not exist yet under Robolectric.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** True when the view shows the 40×30 picture the tests upload. */
    static boolean isAvatar(ImageView view) {
        // Width 40 tells the uploaded test picture apart from any placeholder drawable.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 40;
    }

    /** MainActivity on its 我的 tab. */
    static MainActivity mine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // Idling commits the tab's fragment transaction before the caller looks for its views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The server's row of the user. */
    static JSONObject userRow(String userId) {
        try {
            return rowOf("users", userId);
        } catch (Exception e) {
            // Wrapped unchecked so it can be called inside the lambdas given to await.
            throw new RuntimeException(e);
        }
    }

    static String toast() {
        // Returns the latest toast, which can be left over from an earlier step.
        return ShadowToast.getTextOfLatestToast();
    }
}
