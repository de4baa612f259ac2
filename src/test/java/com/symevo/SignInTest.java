/*
 * Covers registration, login, password reset, logout, session renewal, forced logout and WeChat
 * login against the test server. Every test checks the screens (toasts, pages, the next intent
 * started) and also the server's own view: its users and sms tables and the httpcode /app/isLogin
 * returns for a session cookie. Accounts are created straight on the server by registerOnServer,
 * with phones from newPhone. Tests that refuse plain HTTP clear http.proxyHost again in a finally
 * block.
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.symevo.activity.DialogLoginOutActivity;
import com.symevo.activity.MainActivity;
import com.symevo.activity.mine.FoundPasswordActivity;
import com.symevo.activity.mine.LoginActivity;
import com.symevo.activity.mine.RegisterActivity;
import com.symevo.activity.mine.SetActivity;
import com.symevo.application.JudarenApplication;
import com.symevo.judaren.R;
import com.symevo.judaren.wxapi.WXEntryActivity;
import com.symevo.utils.FileUtils;
import com.symevo.utils.ShareUtils;
import com.symevo.utils.net.Checkutils;
import com.symevo.utils.net.WXLoginUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.jpush.android.api.JPushInterface;

/** Register, log in, forgotten password, log out, session renewal, forced logout, WeChat login. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Added into newPhone's number so that two phones made in the same millisecond still differ.
     */
    private static int count;

    @Before
    public void freshProcess() {
        AppDriver.freshProcess();
    }

    @Test
    public void registerOnTwoPagesThenLogsInAndOpensMain() throws Exception {
        // Page one asks for the SMS code and takes it with a password; page two takes a nickname
        // and sex. Registering opens MainActivity logged in, and the server then holds the new
        // user's data and avatar.
        LoginActivity login = openLogin();
        login.findViewById(R.id.register_tv_login_id).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        String phone = newPhone();
        String code = askCode(register, R.id.username_edt_register_id, phone, R.id.verificationcode_tv_register_id);
        type(register, R.id.verificationcode_edt_register_id, code);
        type(register, R.id.password_edt_register_id, "secret1");
        register.findViewById(R.id.next_step_btn_register_id).performClick();
        await("page 2", () -> register.findViewById(R.id.register_secondpage).isShown());
        type(register, R.id.nickname_edt_register_id, "小林");
        register.findViewById(R.id.women_iv_register_id).performClick();
        register.findViewById(R.id.register_btn_register_id).performClick();

        follow(register, MainActivity.class);
        JSONObject user = user(phone);
        assertEquals("小林", user.getString("alias"));
        // The women icon is stored on the server as sex 2.
        assertEquals(2, user.getInt("sex"));
        // No birthday is typed, yet the server stores 1990-1-1.
        assertEquals("1990-1-1", user.getString("birthday"));
        assertEquals(user.getString("user_id"), ShareUtils.getUserId(register));
        assertEquals("200", loginState(ShareUtils.getLoginSessionId(register)));
        // user(phone) reads the table again on every poll, so the upload finishing later is seen.
        await("the avatar upload", () -> !user(phone).optString("img_url").isEmpty());
    }

    @Test
    public void takenPhoneIsRefused() {
        // registerOnServer already sent this phone one SMS. Asking again must bring the
        // taken-phone toast and no second message.
        String phone = registerOnServer("secret1");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.username_edt_register_id, phone);
        register.findViewById(R.id.verificationcode_tv_register_id).performClick();
        awaitToast("此手机号已被注册");
        assertEquals(1, sms(phone).length());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = askCode(register, R.id.username_edt_register_id, newPhone(), R.id.verificationcode_tv_register_id);
        // Swaps the first digit for one it cannot be: "1234" becomes "2234" and "5678" becomes
        // "1678".
        type(register, R.id.verificationcode_edt_register_id, code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1));
        type(register, R.id.password_edt_register_id, "secret1");
        register.findViewById(R.id.next_step_btn_register_id).performClick();
        awaitToast("验证码不正确");
        assertFalse(register.findViewById(R.id.register_secondpage).isShown());
    }

    @Test
    public void logInSavesTheSessionAndOpensMain() throws Exception {
        String phone = registerOnServer("secret1");
        // Starts the MainActivity intent the login produced. Login must have saved the phone,
        // password and server user id, and a session the server accepts.
        start(logIn(openLogin(), phone, "secret1"));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(phone, ShareUtils.getUsername(app));
        assertEquals("secret1", ShareUtils.getPassword(app));
        assertEquals(user(phone).getString("user_id"), ShareUtils.getUserId(app));
        assertEquals("200", loginState(ShareUtils.getLoginSessionId(app)));
        // afterLogin.do, a call that needs the session, stored the push id
        await("afterLogin", () -> JPushInterface.getRegistrationID(app).equals(user(phone).optString("registration_id")));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndLoginWorksAgain() {
        String phone = registerOnServer("secret1");
        LoginActivity login = openLogin();
        type(login, R.id.username_edt_login_id, phone);
        type(login, R.id.password_edt_login_id, "secret2");
        Button button = login.findViewById(R.id.login_btn_login_id);
        button.performClick();
        // After a failed login the button must be clickable and read 登录 again before the correct
        // password can go through.
        awaitToast("密码错误");
        await("登录 again", () -> button.isClickable() && "登录".equals(button.getText().toString()));
        logIn(login, phone, "secret1");
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        String phone = registerOnServer("secret1");
        LoginActivity login = openLogin();
        // The reset screen takes the code texted to the phone and the new password twice. On
        // success it shows 密码重置成功！ and finishes, and the server then rejects the old password.
        login.findViewById(R.id.forgot_tv_login_id).performClick();
        FoundPasswordActivity found = follow(login, FoundPasswordActivity.class);
        String code = askCode(found, R.id.phone_edt_foundpassword_id, phone, R.id.verificationcode_tv_foundpassword_id);
        type(found, R.id.verificationcode_edt_foundpassword_id, code);
        type(found, R.id.password_edt_foundpassword_id, "secret2");
        type(found, R.id.repassword_edt_foundpassword_id, "secret2");
        found.findViewById(R.id.next_step_btn_foundpassword_id).performClick();
        awaitToast("密码重置成功！");
        assertTrue(found.isFinishing());
        assertEquals("密码错误", serverLogin(phone, "secret1"));
        assertEquals("success", serverLogin(phone, "secret2"));
    }

    @Test
    public void logOutFromSettings() throws Exception {
        String phone = registerOnServer("secret1");
        MainActivity main = start(logIn(openLogin(), phone, "secret1"));
        // The cookie is kept before logging out, so the server can be asked afterwards whether
        // that session still counts.
        String cookie = ShareUtils.getLoginSessionId(main);
        main.findViewById(R.id.tab_mine).performClick();
        // The 我的 tab builds its views after the tap, so the test waits until ll_mine_set exists.
        await("the 我的 tab", () -> main.findViewById(R.id.ll_mine_set) != null);
        main.findViewById(R.id.ll_mine_set).performClick();
        SetActivity set = follow(main, SetActivity.class);
        TextView exit = set.findViewById(R.id.txt_set_exit);
        assertEquals("退出登录", exit.getText().toString());
        exit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.loginout_yes).performClick();
        awaitToast("注销成功！");
        follow(set, MainActivity.class);
        // Logging out clears the saved user and the push alias, and ends the session on the
        // server, so the old cookie gives 401.
        assertFalse(Checkutils.checkUsername(set));
        assertEquals("", JPushInterface.getAlias(set));
        assertEquals("401", loginState(cookie));
    }

    @Test
    public void settingsOpenedLoggedOutOfferLogOutOnceLoggedIn() throws Exception {
        String phone = registerOnServer("secret1");
        // Opened logged out, settings reads 未登录 and that row leads to login.
        ActivityController<SetActivity> controller = Robolectric.buildActivity(SetActivity.class).setup();
        TextView exit = controller.get().findViewById(R.id.txt_set_exit);
        assertEquals("未登录", exit.getText().toString());
        exit.performClick();
        logIn(follow(controller.get(), LoginActivity.class), phone, "secret1");
        // Running the screen through pause, stop, restart, start and resume, as on returning from
        // login, updates the same TextView to 退出登录.
        controller.pause().stop().restart().start().resume();
        assertEquals("退出登录", exit.getText().toString());
    }

    @Test
    public void logInTravelsOverHttpsOnly() throws Exception {
        String phone = registerOnServer("secret1");
        LoginActivity login = openLogin();
        // Plain HTTP goes through a proxy on a closed port, so only HTTPS requests get through
        refuse("http");
        // The latitude is saved before logging in; it only reaches the user's server row if the
        // requests made after login get through.
        ShareUtils.savePositioningLatitude(login, "39.915");
        try {
            logIn(login, phone, "secret1");
            await("the position sent after login", () -> "39.915".equals(user(phone).optString("latitude")));
        } finally {
            System.clearProperty("http.proxyHost");
        }
        assertEquals("200", loginState(ShareUtils.getLoginSessionId(login)));
    }

    @Test
    public void forgottenSessionIsRenewedWithTheSavedCredentials() throws Exception {
        String phone = registerOnServer("secret1");
        Intent mainIntent = logIn(openLogin(), phone, "secret1");
        Context app = RuntimeEnvironment.getApplication();
        // The server no longer knows the saved session
        ShareUtils.saveLoginSessionId(app, "JSESSIONID=forgotten");
        // Starting the main screen with the stale session must log in again with the saved phone
        // and password. A new session is stored, the login status becomes true, and the screen
        // stays open.
        MainActivity main = start(mainIntent);
        await("a new session", () -> !"JSESSIONID=forgotten".equals(ShareUtils.getLoginSessionId(app))
                && ShareUtils.getLoginStatus(app));
        assertEquals("200", loginState(ShareUtils.getLoginSessionId(app)));
        assertTrue(Checkutils.checkUsername(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedLogoutShowsTheDialogAndGoesBackToMain() throws Exception {
        // A push with msg_type 10 makes the main screen start DialogLoginOutActivity. That screen
        // logs out locally and on the server and deletes the user's info file. Its confirm button
        // returns to MainActivity on the home tab.
        String phone = registerOnServer("secret1");
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, logIn(openLogin(), phone, "secret1")).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_mine).performClick();
        String cookie = ShareUtils.getLoginSessionId(main);
        File userFile = new File(FileUtils.SDCARDPATH + phone, FileUtils.userinfoFilename);
        // createNewFile returning true shows the file did not exist before, so its absence later
        // comes from the logout.
        assertTrue(userFile.createNewFile());

        JPushInterface.deliverNotification(main, "您的账号已在其他设备登录", "{\"msg_type\":10}");
        Intent shown = nextStarted(main);
        assertEquals(DialogLoginOutActivity.class.getName(), shown.getComponent().getClassName());
        // Pauses the main screen, as it would be behind the dialog activity.
        controller.pause();
        DialogLoginOutActivity dialog = start(shown);
        await("the local logout", () -> !Checkutils.checkUsername(dialog));
        assertFalse(userFile.exists());
        assertEquals("401", loginState(cookie));

        dialog.findViewById(R.id.forced_offline_yes).performClick();
        Intent back = nextStarted(dialog);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The returning intent is delivered to the same main screen through newIntent before it
        // resumes.
        controller.newIntent(back).resume();
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void forcedLogoutLogsOutHereEvenWhenTheServerCannotBeReached() throws Exception {
        String phone = registerOnServer("secret1");
        logIn(openLogin(), phone, "secret1");
        refuse("http");
        try {
            DialogLoginOutActivity dialog = start(new Intent(RuntimeEnvironment.getApplication(), DialogLoginOutActivity.class));
            await("the local logout", () -> !Checkutils.checkUsername(dialog));
        } finally {
            System.clearProperty("http.proxyHost");
        }
    }

    @Test
    public void weChatUserInfoThatCannotBeFetchedShowsTheFailure() {
        // api.weixin.qq.com is not reachable here, so the request fails without any reply
        WXLoginUtils.getUserInfoOfWX(RuntimeEnvironment.getApplication(), "token", "openid", json -> fail("no user info"));
        awaitToast("微信登录失败");
    }

    @Test
    public void declinedWeChatLoginShowsTheAppsMessage() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_wx_btn_login_id).performClick();
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXStandIn.getLastReq()).scope);
        follow(login, WXEntryActivity.class);
        awaitToast("发送被拒绝");
        assertFalse(ShareUtils.getLoginStatus(login));
    }

    // ---- shared steps

    private static String newPhone() {
        // "138" plus eight digits of millis × 10 + count: 12345678 ms with count 1 gives
        // 123456781, whose last eight digits make "13823456781".
        return String.format("138%08d", (System.currentTimeMillis() * 10 + ++count) % 100000000L);
    }

    /** A user made through the server's own endpoints, as another phone would; returns the phone. */
    private static String registerOnServer(String password) {
        String phone = newPhone();
        // The code is read from getMessageCode's own reply, messageCode. The account gets sex 1
        // and birthday 1990-1-1.
        String code = get("/app/users/getMessageCode.do?mobile_phone=" + phone).optString("messageCode");
        assertEquals("success", get("/app/users/register.do?mobile_phone=" + phone + "&verification_code=" + code
                + "&password=" + password + "&alias=lee&sex=1&birthday=1990-1-1").optString("msg"));
        return phone;
    }

    /** LoginActivity as a user reaches it: the 我的 tab of the main screen, not logged in. */
    private static LoginActivity openLogin() {
        // Opens a main screen and the 我的 tab, waits for its user row to exist, and follows the tap
        // to LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        await("the 我的 tab", () -> main.findViewById(R.id.ll_mine_user) != null);
        main.findViewById(R.id.ll_mine_user).performClick();
        return follow(main, LoginActivity.class);
    }

    /** Logs in through LoginActivity; returns the intent of the main screen it opens. */
    private static Intent logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.username_edt_login_id, phone);
        type(login, R.id.password_edt_login_id, password);
        login.findViewById(R.id.login_btn_login_id).performClick();
        // The intent is returned without being started, so each caller decides how to start
        // MainActivity, or not to.
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    /** Types the phone, taps 获取验证码 and returns the code the server texted. */
    private static String askCode(Activity screen, int phoneField, String phone, int button) {
        // Counts this phone's messages before tapping and waits until another one is logged. Then
        // it returns the code the SMS stub reports for the phone.
        int sent = sms(phone).length();
        type(screen, phoneField, phone);
        screen.findViewById(button).performClick();
        await("the SMS code", () -> sms(phone).length() > sent);
        return get("/_stub/sms?phone=" + phone).optString("code");
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void awaitToast(String text) {
        // Compares only the latest toast, so the wanted text must be the last one shown.
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Keeps the rows of the server's sms table whose phone field matches, in table order.
     */
    private static JSONArray sms(String phone) {
        JSONArray out = new JSONArray();
        JSONArray all = table("sms");
        for (int i = 0; i < all.length(); i++) {
            if (phone.equals(all.optJSONObject(i).optString("phone"))) {
                out.put(all.opt(i));
            }
        }
        return out;
    }

    /**
     * Returns the first users row for the phone; if there is none it throws AssertionError.
     */
    private static JSONObject user(String phone) {
        JSONArray users = table("users");
        for (int i = 0; i < users.length(); i++) {
            if (phone.equals(users.optJSONObject(i).optString("phone"))) {
                return users.optJSONObject(i);
            }
        }
        throw new AssertionError("no user " + phone);
    }

    /** The msg login_login gives another phone for these credentials. */
    private static String serverLogin(String phone, String password) {
        // Logs in as a separate client would, without the app's cookies, and returns the server's
        // msg, such as "success" or "密码错误".
        return get("/app/users/login_login?loginname=" + phone + "&password=" + password).optString("msg");
    }

    /** The httpcode /app/isLogin gives for a session cookie: "200" logged in, "401" not. */
    private static String loginState(String cookie) throws Exception {
        // The request carries only the given cookie. Opening and closing the input stream sends
        // it, and the answer comes in the custom httpcode response header.
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.SERVER + "/app/isLogin").openConnection();
        c.setRequestProperty("Cookie", cookie);
        c.getInputStream().close();
        return c.getHeaderField("httpcode");
    }
}
