package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Wallet part: balance, trade password, withdrawals, charges, the balance and points logs, red
 * packets. User fields: trade_password (AccountApi.hash), alipay_account (AccountCenterApi binds
 * it). Session attrs: "trade_verified" (verifyTradingPassword.do passed: allows one withdrawal or
 * one password change), "rebind" (verifySaveAccount passed: allows the 0.01 payment that re-binds
 * a bound user). Table "deposits" (CoreApi.paid credits them): order_no, user_id, amount, status
 * "0"/"1", type ("1" charge, "2" Alipay binding), payment (alipay / wechat), add_time. Table
 * "withdrawals": withdraw_id, order_no, user_id, amount, payment ("3" Alipay), account, status "0"
 * (waiting to be paid out by a person), add_time. Table "bonus" (red packets): bonus_id, user_id,
 * type_name, type_money, use_start_date, use_end_date ("yyyy-MM-dd"), used ("0"/"1"), add_time.
 */
final class WalletApi {
    static final int DAILY_WITHDRAWALS = 3;
    static final double MIN_WITHDRAWAL = 100;

    private WalletApi() {
    }

    static void register(Router r) {
        r.on("/app/myWallet/getUserMoney.do", q -> {
            Map<String, Object> u = q.requireUser();
            if (u != null) q.ok("user_money", Money.get(u, "user_money"), "frozen_money", Money.get(u, "frozen_money"));
        });
        // msg "success" only when the user has a trade password
        r.on("/app/myWallet/getTradingPassword", q -> {
            Map<String, Object> u = q.requireUser();
            if (u != null && has(u, "trade_password")) q.ok();
            else if (u != null) q.fail("fail");
        });
        r.on("/app/myWallet/verifyTradingPassword.do", q -> {
            Map<String, Object> u = q.requireUser();
            if (u == null) return;
            boolean right = AccountApi.hash(q.param("tradingPassword")).equals(u.get("trade_password"));
            q.session.attrs.put("trade_verified", right);
            if (right) q.ok();
            else q.fail("fail");
        });
        r.on("/app/myWallet/addTradingPassword", WalletApi::addTradingPassword);
        r.on("/app/myWallet/getUserAccount.do", q -> {
            Map<String, Object> u = q.requireUser();
            if (u == null) return;
            String err = accountError(u);
            if (err != null) q.reply(Json.obj("msg", "fail", "err_code", err));
            else q.ok("account_type", "3", "user_account", u.get("alipay_account"));
        });
        r.on("/app/myWallet/withdrawDeposit.do", WalletApi::withdraw);
        r.on("/app/myWallet/verifySaveAccount", WalletApi::verifySaveAccount);
        r.on("/app/myWallet/aLiPayDeposit.do", q -> deposit(q, "alipay"));
        r.on("/app/myWallet/wXinDeposit", q -> deposit(q, "wechat"));
        r.on("/app/account_log/listBallanceLog.do", q -> log(q, "user_money", "ballanceLog", "user_money"));
        r.on("/app/account_log/listPayPointsLog.do", q -> log(q, "pay_points", "payPointsLog", "pay_points"));
        // MyLevelIntegralActivity reads the rank log under the keys of the points log
        r.on("/account_log/listRankPointsLog.do", q -> log(q, "rank_points", "payPointsLog", "pay_points"));
        r.on("/app/userbonus/list.do", WalletApi::bonusList);
        // Test-only: a red packet the back office gives to user_id (nothing in the app makes them)
        r.on("/_stub/bonus", q -> q.ok("bonus", Store.insert("bonus", Json.obj("bonus_id", Store.nextId("bonus"),
                "user_id", q.param("user_id"), "type_name", q.param("type_name"), "type_money", q.param("type_money"),
                "use_start_date", q.param("use_start_date"), "use_end_date", q.param("use_end_date"),
                "used", "1".equals(q.param("used")) ? "1" : "0", "add_time", Store.now()))));
        // Test-only: points (field pay_points or rank_points) the back office gives to user_id
        r.on("/_stub/points", q -> {
            Map<String, Object> u = Store.user(q.param("user_id"));
            if (u == null || !q.param("field").matches("pay_points|rank_points")) {
                q.fail("no such user or field");
                return;
            }
            Money.move(u, q.param("field"), Double.parseDouble(q.param("change")), q.param("desc"), q.param("order_no"));
            q.ok();
        });
    }

    private static boolean has(Map<String, Object> u, String field) {
        return u.get(field) != null && !String.valueOf(u.get(field)).isEmpty();
    }

    /** The user's passed personal certificate (real_name, number), or null. */
    private static Map<String, Object> certificate(Map<String, Object> u) {
        for (Map<String, Object> c : Store.findAll("certificates", "user_id", u.get("user_id"))) {
            if ("personal".equals(c.get("kind")) && Store.same(c.get("status"), 1)) return c;
        }
        return null;
    }

    /** Why the user may not withdraw now, as the err_code MyWalletActivity reads, or null. */
    private static String accountError(Map<String, Object> u) {
        if (certificate(u) == null) return "NOT_HAVE_NAME";
        if (!has(u, "alipay_account")) return "NO_ACCOUNT";
        int today = 0;
        for (Map<String, Object> w : Store.findAll("withdrawals", "user_id", u.get("user_id"))) {
            if (String.valueOf(w.get("add_time")).startsWith(Store.now().substring(0, 10))) today++;
        }
        return today >= DAILY_WITHDRAWALS ? "OVER_TIME_MAX" : null;
    }

    /** type 1: reset with the code texted to the user's phone; else a first password, or a new one after verifying the old. */
    private static void addTradingPassword(Req r) throws Exception {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        boolean bySms = "1".equals(r.param("type"));
        if (bySms && !AccountApi.smsCodeMatches(String.valueOf(u.get("phone")), r.param("captcha"))) {
            r.reply(Json.obj("msg", "fail", "err_code", "captcha_error"));
        } else if (!bySms && has(u, "trade_password") && !Boolean.TRUE.equals(r.session.attrs.remove("trade_verified"))) {
            r.reply(Json.obj("msg", "fail", "err_code", "not_verified"));
        } else if (r.param("tradingPassword").length() < 6) {
            r.reply(Json.obj("msg", "fail", "err_code", "too_short"));
        } else {
            u.put("trade_password", AccountApi.hash(r.param("tradingPassword")));
            r.ok();
        }
    }

    /** Right after the trade password was verified: moves amount from user_money to frozen_money until it is paid out. */
    private static void withdraw(Req r) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        String amount = r.param("amount");
        double a = amount.matches("\\d+(\\.\\d{1,2})?") ? Double.parseDouble(amount) : 0;
        if (!Boolean.TRUE.equals(r.session.attrs.remove("trade_verified")) || accountError(u) != null
                || !"3".equals(r.param("payment")) || a < MIN_WITHDRAWAL || a > Money.get(u, "user_money")) {
            r.fail("fail");
            return;
        }
        long id = Store.nextId("withdrawals");
        Store.insert("withdrawals", Json.obj("withdraw_id", id, "order_no", "W" + id, "user_id", u.get("user_id"), "amount", a,
                "payment", "3", "account", u.get("alipay_account"), "status", "0", "add_time", Store.now()));
        Money.move(u, "user_money", -a, "提现", "W" + id);
        Money.move(u, "frozen_money", a, "提现", "W" + id);
        r.ok();
    }

    /** The certified name and ID number, the login password and the texted code allow one re-binding payment. */
    private static void verifySaveAccount(Req r) throws Exception {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        Map<String, Object> c = certificate(u);
        String err = c == null ? "NOT_CERTIFICATE" : !Store.same(c.get("real_name"), r.param("real_name")) ? "NAME_INCORRECT"
                : !Store.same(c.get("number"), r.param("identity_number")) ? "CERTIFICATE_INCORRECT"
                : !AccountApi.checkPassword(u, r.param("password")) ? "PASSWORD_INCORRECT"
                : !AccountApi.smsCodeMatches(String.valueOf(u.get("phone")), r.param("captcha")) ? "CAPTCHA_INCORRECT" : null;
        r.session.attrs.put("rebind", err == null);
        if (err == null) r.ok();
        else r.reply(Json.obj("msg", "fail", "err_code", err));
    }

    /**
     * An unpaid deposit: a charge, or (type 2) the 0.01 Alipay payment that binds the paying account.
     * The reply holds what the payer's SDK needs; only the payment service's confirmation
     * (CoreApi.paid) credits it.
     */
    private static void deposit(Req r, String payment) throws Exception {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        String amount = r.param("amount");
        String type = "2".equals(r.param("type")) ? "2" : "1";
        if (!amount.matches("\\d+(\\.\\d{0,2})?") || Double.parseDouble(amount) <= 0 || type.equals("2")
                && (Double.parseDouble(amount) != 0.01 || has(u, "alipay_account") && !Boolean.TRUE.equals(r.session.attrs.remove("rebind")))) {
            r.fail("fail");
            return;
        }
        String no = "D" + System.currentTimeMillis() + Store.nextId("deposits");
        Store.insert("deposits", Json.obj("order_no", no, "user_id", u.get("user_id"), "amount", Double.parseDouble(amount),
                "status", "0", "type", type, "payment", payment, "add_time", Store.now()));
        Money.payStart(r, payment.equals("alipay"), "/app/myWallet/notify.do", no);
    }

    /** The user's movements of one field, newest first, under the keys the calling screen reads. */
    private static void log(Req r, String field, String listKey, String valueKey) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> l : Store.findAll("account_log", "user_id", u.get("user_id"))) {
            if (!field.equals(l.get("field"))) continue;
            double c = ((Number) l.get("change")).doubleValue();
            rows.add(0, Json.obj("change_desc", l.get("change_desc"), "order_no", l.get("order_no") == null ? "" : l.get("order_no"),
                    "change_time", l.get("change_time"), valueKey, field.equals("user_money")
                            ? String.format(Locale.ROOT, "%+.2f", c) : (Object) Math.round(c)));
        }
        r.ok(listKey, rows);
    }

    /** Usable: unused and today within its dates; the others (used, expired, not yet valid) apart. */
    private static void bonusList(Req r) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        String today = Store.now().substring(0, 10);
        List<Object> usable = new ArrayList<>(), other = new ArrayList<>();
        for (Map<String, Object> b : Store.findAll("bonus", "user_id", u.get("user_id"))) {
            boolean now = today.compareTo(String.valueOf(b.get("use_start_date"))) >= 0
                    && today.compareTo(String.valueOf(b.get("use_end_date"))) <= 0;
            (now && "0".equals(b.get("used")) ? usable : other).add(b);
        }
        r.ok("availableBonusList", usable, "overdueBonusList", other);
    }
}
