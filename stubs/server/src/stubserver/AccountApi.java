package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

/**
 * Sign-in part: phone check, SMS codes, register, login, logout, forgotten password, avatar.
 * Table "users": user_id ("100000"+n), phone, password (SHA-256 hex), alias, sex (1/2, 0 unknown),
 * birthday, img_url, invite_code, inviter_id, registration_id, longitude, latitude, city,
 * unionid, created, last_login. Table "sms": id, phone, code, time.
 */
final class AccountApi {
    private AccountApi() {
    }

    static void register(Router r) {
        r.on("/app/users/hasPhone.do", AccountApi::hasPhone);
        r.on("/app/users/getMessageCode.do", AccountApi::messageCode);
        r.on("/app/users/compareMessageCode.do", AccountApi::compareCode);
        r.on("/app/users/register.do", AccountApi::signUp);
        r.on("/app/users/afterRegister.do", AccountApi::afterRegister);
        r.on("/app/img/saveImg.do", AccountApi::saveImg);
        r.on("/app/users/login_login", AccountApi::login);
        r.on("/app/users/afterLogin.do", AccountApi::afterLogin);
        r.on("/app/users/getPosition.do", AccountApi::position);
        r.on("/app/isLogin", q -> {
            if (q.requireUser() != null) q.ok();
        });
        r.on("/app/users/logout.do", AccountApi::logout);
        r.on("/app/users/forcelogout.do", AccountApi::logout);
        r.on("/app/users/forgetPassword.do", AccountApi::forgetPassword);
        r.on("/app/users/cleanSessionList.do", q -> {
            q.session.lists.clear();
            q.ok();
        });
    }

    // ---- helpers for other parts

    static String hash(String password) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        StringBuilder s = new StringBuilder();
        for (byte b : d) s.append(String.format("%02x", b));
        return s.toString();
    }

    static boolean checkPassword(Map<String, Object> user, String password) throws Exception {
        return !password.isEmpty() && hash(password).equals(user.get("password"));
    }

    /** True when code is the last one sent to phone. */
    static boolean smsCodeMatches(String phone, String code) {
        List<Map<String, Object>> sent = Store.findAll("sms", "phone", phone);
        return !code.isEmpty() && !sent.isEmpty() && code.equals(sent.get(sent.size() - 1).get("code"));
    }

    static boolean validPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    // ---- handlers

    /** msg "success" means the number is NOT registered yet. */
    private static void hasPhone(Req r) {
        String phone = r.param("mobile_phone");
        if (!validPhone(phone)) r.fail("手机号格式不正确");
        else if (Store.find("users", "phone", phone) != null) r.fail("此手机号已注册");
        else r.ok();
    }

    /** Texts a 6-digit code; a fresh session (sent back in Set-Cookie) holds phone and code. */
    private static void messageCode(Req r) {
        String phone = r.param("mobile_phone");
        if (!validPhone(phone)) {
            r.fail("手机号格式不正确");
            return;
        }
        String code = String.format("%06d", Store.RANDOM.nextInt(1000000));
        System.out.println("SMS to " + phone + ": " + code);
        Store.insert("sms", Json.obj("id", Store.nextId("sms"), "phone", phone, "code", code, "time", Store.now()));
        Session s = r.newSession();
        s.attrs.put("sms_phone", phone);
        s.attrs.put("sms_code", code);
        r.ok("messageCode", code);
    }

    /** Compares "captcha" with the code held in the SMS session. */
    private static void compareCode(Req r) {
        Object code = r.session.attrs.get("sms_code");
        if (code == null) r.fail("请先获取验证码");
        else if (code.equals(r.param("captcha"))) r.ok();
        else r.fail("验证码不正确");
    }

    /** Phone sign-up (code checked by phone, the app sends no SMS session here) or WeChat sign-up. */
    private static void signUp(Req r) throws Exception {
        if ("WeChat".equals(r.param("type"))) {
            String unionid = r.param("unionid");
            if (unionid.isEmpty()) {
                r.fail("微信信息不完整");
                return;
            }
            Map<String, Object> u = Store.find("users", "unionid", unionid);
            if (u == null) {
                u = newUser("", "", r.param("nickname"), r.param("sex"), "", r.param("registration_id"));
                u.put("unionid", unionid);
                u.put("img_url", r.param("headimgurl"));
            }
            r.ok("user_id", u.get("user_id"));
            return;
        }
        String phone = r.param("mobile_phone");
        String password = r.param("password");
        if (!validPhone(phone)) r.fail("手机号格式不正确");
        else if (Store.find("users", "phone", phone) != null) r.fail("此手机号已被注册");
        else if (!smsCodeMatches(phone, r.param("verification_code"))) r.fail("验证码不正确");
        else if (password.length() < 6) r.fail("密码设置不能少于6位");
        else if (r.param("alias").isEmpty()) r.fail("昵称不能为空");
        else {
            Map<String, Object> u = newUser(phone, hash(password), r.param("alias"), r.param("sex"),
                    r.param("birthday"), r.param("registration_id"));
            r.ok("user_id", u.get("user_id"));
        }
    }

    private static Map<String, Object> newUser(String phone, String passwordHash, String alias, String sex,
                                               String birthday, String registrationId) {
        String invite;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(Store.RANDOM.nextInt(32)));
            invite = b.toString();
        } while (Store.find("users", "invite_code", invite) != null);
        return Store.insert("users", Json.obj("user_id", "100000" + Store.nextId("users"), "phone", phone,
                "password", passwordHash, "alias", alias, "sex", "1".equals(sex) ? 1L : "2".equals(sex) ? 2L : 0L,
                "birthday", birthday, "img_url", "", "invite_code", invite, "inviter_id", "",
                "registration_id", registrationId, "longitude", "", "latitude", "", "city", "", "unionid", "",
                "created", Store.now(), "last_login", ""));
    }

    /** Links the new user to the owner of invitation_code (may be empty). */
    private static void afterRegister(Req r) {
        Map<String, Object> u = Store.user(r.param("user_id"));
        String code = r.param("invitation_code").trim().toUpperCase();
        if (u == null) {
            r.fail("用户不存在");
            return;
        }
        if (!code.isEmpty()) {
            Map<String, Object> inviter = Store.find("users", "invite_code", code);
            if (inviter == null || inviter == u) {
                r.fail("邀请码不存在");
                return;
            }
            u.put("inviter_id", inviter.get("user_id"));
        }
        r.ok();
    }

    /**
     * Avatar upload, part "image". The user is the logged-in one; RegisterActivity uploads before
     * its login cookie exists, so a user named by "user_id" who has no avatar yet is accepted too.
     */
    private static void saveImg(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            Map<String, Object> named = Store.user(r.param("user_id"));
            if (named != null && "".equals(named.get("img_url"))) u = named;
        }
        if (u == null && r.requireUploadUser() == null) return;
        List<Map<String, Object>> files = r.files("image");
        if (files.isEmpty()) {
            r.fail("请选择图片");
            return;
        }
        u.put("img_url", files.get(0).get("url"));
        r.ok("img_url", u.get("img_url"));
    }

    /** loginname+password, or type=WeChat+unionid. Success opens a fresh session bound to the user. */
    private static void login(Req r) throws Exception {
        Map<String, Object> u;
        if ("WeChat".equals(r.param("type"))) {
            u = r.param("unionid").isEmpty() ? null : Store.find("users", "unionid", r.param("unionid"));
            if (u == null) {
                r.fail("用户不存在");
                return;
            }
        } else {
            String name = r.param("loginname");
            u = name.isEmpty() ? null : Store.find("users", "phone", name);
            if (name.isEmpty()) {
                r.fail("用户名不能为空");
                return;
            } else if (u == null) {
                r.fail("此手机号未注册");
                return;
            } else if (!checkPassword(u, r.param("password"))) {
                r.fail("密码错误");
                return;
            }
        }
        r.newSession().userId = (String) u.get("user_id");
        u.put("last_login", Store.now());
        r.ok("user_id", u.get("user_id"), "alias", u.get("alias"));
    }

    /** Push id and last position; empty values leave the stored ones. */
    private static void afterLogin(Req r) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        for (String k : new String[] {"registration_id", "longitude", "latitude", "city"}) {
            if (!r.param(k).isEmpty()) u.put(k, r.param(k));
        }
        r.ok();
    }

    /**
     * SendService's upload after each login: longitude, latitude, region_id (kept as "city").
     * Never 401: the re-login it would start uploads again.
     */
    private static void position(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            r.fail("未登录");
            return;
        }
        u.put("longitude", r.param("longitude"));
        u.put("latitude", r.param("latitude"));
        if (!r.param("region_id").isEmpty()) u.put("city", r.param("region_id"));
        r.ok();
    }

    /** logout.do and forcelogout.do: the session forgets its user; always success, never 401. */
    private static void logout(Req r) {
        r.session.userId = null;
        r.session.lists.clear();
        r.ok();
    }

    /** Needs the SMS code sent to that phone; msg "captcha_error" for a wrong code. */
    private static void forgetPassword(Req r) throws Exception {
        String phone = r.param("mobile_phone");
        Map<String, Object> u = Store.find("users", "phone", phone);
        String password = r.param("new_password");
        if (u == null || phone.isEmpty()) r.fail("此手机号未注册");
        else if (!smsCodeMatches(phone, r.param("captcha"))) r.fail("captcha_error");
        else if (password.length() < 6) r.fail("密码设置不能少于6位");
        else {
            u.put("password", hash(password));
            r.ok();
        }
    }
}
