package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's own account: personal centre and profile, feedback, bound Alipay account,
 * phone and password changes, certifications, articles. Fields added to "users": user_name,
 * address, region_id, resumes, alipay_account. Table "certificates": cert_id, user_id, kind
 * (personal / enterprise / skill), name, number, real_name, end_time, cert_desc, images (urls),
 * status (0 pending, 1 passed), add_time. Table "advice": advice_id, user_id, message, add_time.
 */
final class AccountCenterApi {
    private AccountCenterApi() {
    }

    static void register(Router r) {
        r.on("/app/users/pre_personal.do", q -> {
            Map<String, Object> u = q.requireUser();
            if (u != null) q.ok("user_id", u.get("user_id"), "alias", u.get("alias"), "img_url", u.get("img_url"));
        });
        r.on("/app/users/personal.do", AccountCenterApi::personal);
        r.on("/app/users/editPersonInfo.do", AccountCenterApi::editPersonInfo);
        r.on("/app/advice/save", AccountCenterApi::advice);
        r.on("/app/users/accountManagement.do", q -> {
            Map<String, Object> u = q.requireUser();
            if (u != null) q.ok("accountInfo", Json.obj("account", text(u.get("alipay_account"))));
        });
        r.on("/app/users/bindingAccount.do", AccountCenterApi::bindAccount);
        r.on("/app/users/changePhone.do", AccountCenterApi::changePhone);
        r.on("/app/users/modifyPassword", AccountCenterApi::modifyPassword);
        r.on("/certificate/isPass.do", AccountCenterApi::isPass);
        r.on("/app/users/goCertificate.do", AccountCenterApi::goCertificate);
        r.on("/app/users/personalCertificate.do", q -> certify(q, "personal", "certificate_name", "certificate_no", "personal_image"));
        r.on("/app/users/enterpriseCertificate", q -> certify(q, "enterprise", "enterprise_name", "license", "enterprise_image"));
        r.on("/app/users/skillCertificate", AccountCenterApi::skillCertificate);
        // What the reviewers would decide outside the app, called by tests only: every certificate of user_id passes
        r.on("/_stub/certified", q -> {
            List<Map<String, Object>> certs = Store.findAll("certificates", "user_id", q.param("user_id"));
            for (Map<String, Object> c : certs) c.put("status", 1L);
            // A user who sent none gets a passed personal certificate
            if (certs.isEmpty()) Store.insert("certificates", Json.obj("cert_id", Store.nextId("certificates"),
                    "user_id", q.param("user_id"), "kind", "personal", "status", 1L, "add_time", Store.now()));
            q.ok();
        });
        // An evaluation as the order part's comment/saveComment stores it, called by tests only
        r.on("/_stub/comment", q -> q.ok("comment", Store.insert("comments", Json.obj("comment_id", Store.nextId("comments"),
                "user_id", q.param("user_id"), "comment_type", q.param("comment_type"), "from_user_id", q.param("from_user_id"),
                "comment_rank", Long.parseLong(q.param("comment_rank")), "content", q.param("content"), "comment_time", Store.now()))));
    }

    private static String text(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    /** The profile: keys as PersonalProfileBean reads them; commentnum counts every evaluation received. */
    private static void personal(Req r) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        r.ok("user_id", u.get("user_id"), "thumb_url", u.get("img_url"), "user_name", text(u.get("user_name")),
                "alias", u.get("alias"), "address", text(u.get("address")), "sex", u.get("sex"), "birthday", u.get("birthday"),
                "commentnum", Store.findAll("comments", "user_id", u.get("user_id")).size(), "affiliate_code", u.get("invite_code"));
    }

    /** One field per call: alias, user_name, birthday ("yyyy-M-d"), sex (1/2), address (+ region_id), content (resume). */
    private static void editPersonInfo(Req r) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        if (r.has("alias") && (r.param("alias").trim().isEmpty() || r.param("alias").length() > 10)) {
            r.fail("昵称为1到10个字");
        } else if (r.has("sex") && !r.param("sex").matches("[12]")) {
            r.fail("性别不正确");
        } else if (r.has("birthday") && !r.param("birthday").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            r.fail("生日格式不正确");
        } else {
            for (String k : new String[] {"alias", "user_name", "birthday", "address", "region_id"}) {
                if (r.has(k)) u.put(k, r.param(k).trim());
            }
            if (r.has("sex")) u.put("sex", Long.parseLong(r.param("sex")));
            if (r.has("content")) u.put("resumes", r.param("content"));
            r.ok();
        }
    }

    private static void advice(Req r) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        if (r.param("message").trim().isEmpty()) {
            r.fail("内容不能为空");
            return;
        }
        Store.insert("advice", Json.obj("advice_id", Store.nextId("advice"), "user_id", u.get("user_id"),
                "message", r.param("message").trim(), "add_time", Store.now()));
        r.ok();
    }

    /** type 1 binds the Alipay account; captcha is the code last texted to the user's own phone. */
    private static void bindAccount(Req r) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        if (r.param("account").trim().isEmpty() || !"1".equals(r.param("type"))) r.fail("账号不能为空");
        else if (!AccountApi.smsCodeMatches(text(u.get("phone")), r.param("captcha"))) r.fail("验证码不正确");
        else {
            u.put("alipay_account", r.param("account").trim());
            r.ok();
        }
    }

    /** The code must be the one texted to the new phone; msg names the failed check as the app reads it. */
    private static void changePhone(Req r) throws Exception {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        String phone = r.param("mobile_phone");
        if (!AccountApi.checkPassword(u, r.param("password"))) r.fail("password_error");
        else if (Store.find("users", "phone", phone) != null) r.fail("phone_used");
        else if (!AccountApi.smsCodeMatches(phone, r.param("captcha"))) r.fail("captcha_error");
        else if (!AccountApi.validPhone(phone) || r.param("new_password").length() < 6) r.fail("failed");
        else {
            u.put("phone", phone);
            u.put("password", AccountApi.hash(r.param("new_password")));
            r.ok();
        }
    }

    private static void modifyPassword(Req r) throws Exception {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        if (!AccountApi.checkPassword(u, r.param("password"))) r.fail("incorrect");
        else if (r.param("new_password").length() < 6) r.fail("密码设置不能少于6位");
        else {
            u.put("password", AccountApi.hash(r.param("new_password")));
            r.ok();
        }
    }

    /** success once any certificate of the user has passed. */
    private static void isPass(Req r) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        List<Map<String, Object>> certs = Store.findAll("certificates", "user_id", u.get("user_id"));
        boolean passed = false;
        for (Map<String, Object> c : certs) passed |= Store.same(c.get("status"), 1);
        if (passed) r.ok();
        else r.fail(certs.isEmpty() ? "未认证" : "审核中");
    }

    /** personalMap / enterpriseMap with the latest status of that kind, skillMap numbered 1..count; absent when none. */
    private static void goCertificate(Req r) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        Map<String, Object> reply = Json.obj("msg", "success");
        Map<String, Object> skills = Json.obj();
        int count = 0;
        for (Map<String, Object> c : Store.findAll("certificates", "user_id", u.get("user_id"))) {
            if ("skill".equals(c.get("kind"))) {
                count++;
                skills.put("skillCertificate_name" + count, c.get("name"));
                skills.put("skill_status" + count, c.get("status"));
            } else {
                reply.put(c.get("kind") + "Map", Json.obj(c.get("kind") + "_status", c.get("status")));
            }
        }
        if (count > 0) reply.put("skillMap", skills);
        reply.put("count", count);
        r.reply(reply);
    }

    /** A personal or enterprise certificate, pending; the number is required, the pictures optional. */
    private static void certify(Req r, String kind, String nameKey, String numberKey, String part) {
        Map<String, Object> u = r.requireUploadUser();
        if (u == null) return;
        if (r.param(numberKey).trim().isEmpty() || "enterprise".equals(kind) && r.param("end_time").isEmpty()) {
            r.fail("请完善信息");
            return;
        }
        Map<String, Object> c = newCertificate(r, u, kind, r.param(nameKey), r.param(numberKey), part);
        c.put("real_name", r.param("real_name"));
        c.put("end_time", r.param("end_time"));
        c.put("cert_desc", r.param("enterprise_desc"));
        r.ok();
    }

    /** count skill certificates, each skillCertificate_nameN, skillCertificate_noN, pictures skillCertificate_imageN. */
    private static void skillCertificate(Req r) {
        Map<String, Object> u = r.requireUploadUser();
        if (u == null) return;
        int count = r.param("count").matches("\\d+") ? Integer.parseInt(r.param("count")) : 0;
        for (int i = 1; i <= count; i++) {
            if (r.param("skillCertificate_no" + i).trim().isEmpty()) {
                r.fail("请完善信息");
                return;
            }
        }
        for (int i = 1; i <= count; i++) {
            newCertificate(r, u, "skill", r.param("skillCertificate_name" + i), r.param("skillCertificate_no" + i),
                    "skillCertificate_image" + i);
        }
        if (count > 0) r.ok();
        else r.fail("请完善信息");
    }

    private static Map<String, Object> newCertificate(Req r, Map<String, Object> u, String kind, String name, String number,
                                                      String part) {
        List<Object> images = new ArrayList<>();
        for (Map<String, Object> f : r.files(part)) images.add(f.get("url"));
        return Store.insert("certificates", Json.obj("cert_id", Store.nextId("certificates"), "user_id", u.get("user_id"),
                "kind", kind, "name", name.trim(), "number", number.trim(), "images", images, "status", 0L, "add_time", Store.now()));
    }
}
