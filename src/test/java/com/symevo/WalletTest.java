/*
 * Exercises the wallet screens end to end against a stub server. Each test creates a user, seeds
 * server state through /_stub endpoints, logs in, taps through the screens, and checks both toasts
 * and the rows the server stored. Helpers from AccountCenterTest (newUser, login, open, type,
 * toast) and AppDriver (await, follow, get, table) do the UI and HTTP work. The helpers at the end
 * combine them into wallet steps: opening the wallet at a balance, setting a trade password,
 * certifying, binding Alipay, and reading a texted code. A user array holds the phone at [0], the
 * alias at [1] and the user_id at [2].
 */
package com.symevo;

import static com.symevo.AccountCenterTest.accountManager;
import static com.symevo.AccountCenterTest.approveFrom;
import static com.symevo.AccountCenterTest.dialogWith;
import static com.symevo.AccountCenterTest.login;
import static com.symevo.AccountCenterTest.mine;
import static com.symevo.AccountCenterTest.newUser;
import static com.symevo.AccountCenterTest.open;
import static com.symevo.AccountCenterTest.text;
import static com.symevo.AccountCenterTest.toast;
import static com.symevo.AccountCenterTest.type;
import static com.symevo.AccountCenterTest.userRow;
import static com.symevo.AppDriver.await;
import static com.symevo.AppDriver.follow;
import static com.symevo.AppDriver.get;
import static com.symevo.AppDriver.refuse;
import static com.symevo.AppDriver.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.symevo.activity.MainActivity;
import com.symevo.activity.mine.*;
import com.symevo.judaren.R;
import com.symevo.judaren.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The wallet, reached from the 我的 tab: balance, trade password, withdraw, charge, Alipay account, records, points, red packets. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * certify and the Alipay change form both type this number, so the two forms carry the same
     * identity.
     */
    private static final String ID_NUMBER = "110101199001011234";

    @Before
    public void setUp() {
        // AccountCenterTest's setup is reused and its instance thrown away, so only the shared
        // state it prepares matters here.
        new AccountCenterTest().setUp();
    }

    @Test
    public void theTradePasswordIsSetChangedAfterTheOldOneAndResetWithAnSmsCode() throws Exception {
        String[] user = newUser("小密");
        login(user);
        MyWalletActivity wallet = open(mine(), R.id.ll_mine_wallet, MyWalletActivity.class);
        TradePasswordActivity set = open(wallet, R.id.ll_my_wallet_trade_psw, TradePasswordActivity.class);
        // With no password stored yet, the first-password screen shows and the forget link stays
        // hidden.
        await("the screen for a first password", () -> set.findViewById(R.id.txt_trade_set_password).isShown());
        assertFalse(set.findViewById(R.id.txt_trade_psd_forget).isShown());
        // Five digits are refused with an immediate toast, before the six-digit entry is tried.
        type(set, R.id.psw_set_trade_psw, "12345");
        set.findViewById(R.id.btn_trade_psd_confirm).performClick();
        assertEquals("请输入完整密码", toast());
        type(set, R.id.psw_set_trade_psw, "123456");
        set.findViewById(R.id.btn_trade_psd_confirm).performClick();
        await("the password to be set", set::isFinishing);
        assertEquals("设置成功", toast());
        // The server keeps the SHA-256 hex of the password, not the digits themselves.
        assertEquals(sha256("123456"), userRow(user[2]).getString("trade_password"));

        // With a password now stored, the same entry asks for the old one first.
        TradePasswordActivity change = open(wallet, R.id.ll_my_wallet_trade_psw, TradePasswordActivity.class);
        assertTrue(change.findViewById(R.id.txt_trade_old_password).isShown());
        type(change, R.id.psw_set_trade_psw, "654321");
        change.findViewById(R.id.btn_trade_psd_confirm).performClick();
        await("the refusal", () -> "密码错误".equals(toast()));
        // The correct old password moves the screen to the new-password prompt and clears the
        // field.
        type(change, R.id.psw_set_trade_psw, "123456");
        change.findViewById(R.id.btn_trade_psd_confirm).performClick();
        await("the new password prompt", () -> change.findViewById(R.id.txt_trade_new_password).isShown());
        assertEquals("", text(change, R.id.psw_set_trade_psw));
        type(change, R.id.psw_set_trade_psw, "234567");
        change.findViewById(R.id.btn_trade_psd_confirm).performClick();
        await("the change", change::isFinishing);
        assertEquals(sha256("234567"), userRow(user[2]).getString("trade_password"));

        ForgetTradePsd forget = open(open(wallet, R.id.ll_my_wallet_trade_psw, TradePasswordActivity.class),
                R.id.txt_trade_psd_forget, ForgetTradePsd.class);
        String code = code(user[0], forget.findViewById(R.id.time_btn_forget_trade_psd));
        // A wrong code is typed on purpose: 222222 if the real code is 111111, otherwise 111111,
        // so it never equals the real one.
        type(forget, R.id.edt_forget_trade_psd_code, code.equals("111111") ? "222222" : "111111");
        type(forget, R.id.edt_forget_trade_psd_new, "345678");
        forget.findViewById(R.id.btn_confirm_trade_new_psd).performClick();
        await("the wrong code", () -> "验证码错误".equals(toast()));
        type(forget, R.id.edt_forget_trade_psd_code, code);
        forget.findViewById(R.id.btn_confirm_trade_new_psd).performClick();
        await("the reset", forget::isFinishing);
        assertEquals("设置成功", toast());
        assertEquals(sha256("345678"), userRow(user[2]).getString("trade_password"));
    }

    @Test
    public void withdrawingNeedsTheTradePasswordACertificateAndAnAccountAndFreezesTheAmount() throws Exception {
        String[] user = newUser("钱多多");
        get("/_stub/paid?user_id=" + user[2] + "&amount=50");
        login(user);
        // 提现 tapped while the balance request has failed (HTTPS through a proxy on a closed port) does nothing
        MainActivity main = mine();
        // The balance request is made to fail. The property is cleared in finally, so later
        // requests work even if the wait throws.
        refuse("https");
        MyWalletActivity offline;
        try {
            offline = open(main, R.id.ll_mine_wallet, MyWalletActivity.class);
            await("the failed balance", () -> ShadowLog.getLogsForTag("Volley").stream().anyMatch(l -> l.msg.contains("NoConnectionError")));
        } finally {
            System.clearProperty("https.proxyHost");
        }
        // With the balance unknown, tapping 提现 gives no toast at all.
        offline.findViewById(R.id.ll_my_wallet_withdraw).performClick();
        assertNull(toast());

        wallet("50.00元").findViewById(R.id.ll_my_wallet_withdraw).performClick();
        assertEquals("余额小于100不能提现", toast());

        get("/_stub/paid?user_id=" + user[2] + "&amount=200");
        MyWalletActivity wallet = wallet("250.00元");
        wallet.findViewById(R.id.ll_my_wallet_withdraw).performClick();
        await("the refusal", () -> "您还未设置交易密码，请设置交易密码后可以进行提现".equals(toast()));
        setTradePassword(wallet, "123456");
        // The gates come in this order: trade password, then certificate, then account. Confirming
        // the certificate dialog opens ApproveActivity. Cancelling the bind dialog just closes it,
        // and the account is then bound from 我的.
        withdrawDialog(wallet, "请认证个人信息").findViewById(R.id.btn_dialog_withdraw_confirm).performClick();
        certify(follow(wallet, ApproveActivity.class), user);
        withdrawDialog(wallet, "请绑定账号").findViewById(R.id.btn_dialog_withdraw_cancel).performClick();
        bindAlipay(user, "duo@example.com");

        wallet.findViewById(R.id.ll_my_wallet_withdraw).performClick();
        WithdrawActivity withdraw = follow(wallet, WithdrawActivity.class);
        assertEquals("提现账号 duo@example.com", text(withdraw, R.id.txt_withdraw_account));
        // 250.01 is one cent over the balance and is refused at once. The wrong password that
        // follows needs await because its answer comes back later.
        type(withdraw, R.id.edt_withdraw_num, "250.01");
        type(withdraw, R.id.edt_withdraw_psw, "123456");
        withdraw.findViewById(R.id.btn_withdraw_confirm).performClick();
        assertEquals("余额不足", toast());
        type(withdraw, R.id.edt_withdraw_num, "100.5");
        type(withdraw, R.id.edt_withdraw_psw, "654321");
        withdraw.findViewById(R.id.btn_withdraw_confirm).performClick();
        await("the wrong password", () -> "密码错误".equals(toast()));
        // A refused password stores no withdrawal row.
        assertTrue(rows("withdrawals", user[2]).isEmpty());
        type(withdraw, R.id.edt_withdraw_psw, "123456");
        withdraw.findViewById(R.id.btn_withdraw_confirm).performClick();
        await("the withdrawal", withdraw::isFinishing);
        assertEquals("提现请求已提交，稍后工作人员会操作", toast());
        JSONObject stored = rows("withdrawals", user[2]).get(0);
        assertEquals(100.5, stored.getDouble("amount"), 0);
        assertEquals("duo@example.com", stored.getString("account"));

        // The 100.50 withdrawn is moved from the 250.00 balance to frozen, leaving 149.50
        // available.
        MyWalletActivity after = wallet("149.50元");
        assertEquals("100.50元", text(after, R.id.txt_my_wallet_frozen_money));
    }

    @Test
    public void chargingMakesAnUnpaidOrderThatOnlyThePaymentServiceCredits() throws Exception {
        String[] user = newUser("小充");
        login(user);
        MyWalletActivity wallet = open(mine(), R.id.ll_mine_wallet, MyWalletActivity.class);
        wallet.findViewById(R.id.ll_my_wallet_charge).performClick();
        await("the refusal", () -> "您还未设置交易密码，请设置交易密码后可以进行充值".equals(toast()));
        setTradePassword(wallet, "123456");
        wallet.findViewById(R.id.ll_my_wallet_charge).performClick();
        ChargeActivity charge = follow(wallet, ChargeActivity.class);
        // Zero is refused with an immediate toast.
        type(charge, R.id.edt_charge_num, "0");
        charge.findViewById(R.id.btn_confirm_charge).performClick();
        assertEquals("请输入有效的充值金额", toast());

        type(charge, R.id.edt_charge_num, "50");
        charge.findViewById(R.id.btn_confirm_charge).performClick();
        // The deposit row is created unpaid (status "0") before Alipay answers. The order info
        // given to PayTask carries that row's order_no as out_trade_no.
        await("Alipay's answer", () -> "支付取消".equals(toast()));
        JSONObject alipay = rows("deposits", user[2]).get(0);
        assertEquals(50, alipay.getDouble("amount"), 0);
        assertEquals("0", alipay.getString("status"));
        assertTrue(PayTask.getLastOrderInfo().contains("out_trade_no=\"" + alipay.getString("order_no") + "\""));

        // Choosing WeChat opens WXPayEntryActivity and stores a second unpaid row, at index 1.
        charge.findViewById(R.id.rb_wechat).performClick();
        type(charge, R.id.edt_charge_num, "20.5");
        charge.findViewById(R.id.btn_confirm_charge).performClick();
        WXPayEntryActivity result = follow(charge, WXPayEntryActivity.class);
        assertEquals("支付取消", text(result, R.id.txt_wechat_pay_result));
        JSONObject wechat = rows("deposits", user[2]).get(1);
        assertEquals("wechat", wechat.getString("payment"));
        assertEquals(20.5, wechat.getDouble("amount"), 0);
        assertEquals("0", wechat.getString("status"));
        // Neither unpaid order adds to user_money.
        assertEquals(0, userRow(user[2]).optDouble("user_money", 0), 0);

        get("/_stub/paid?order_no=" + alipay.getString("order_no"));
        wallet("50.00元");
    }

    @Test
    public void changingTheAlipayAccountIsVerifiedAndItsUnpaidPaymentLeavesTheAccount() throws Exception {
        String[] user = newUser("钱小支");
        login(user);
        // The account is certified before the Alipay account is bound.
        certify(approveFrom(accountManager()), user);
        bindAlipay(user, "old@example.com");
        AccountManagerActivity manager = accountManager();
        await("the bound account", () -> "old@example.com".equals(text(manager, R.id.txt_account_manage_alipay)));
        ChangeAlipayActivity change = open(manager, R.id.ll_account_manager_alipay, ChangeAlipayActivity.class);
        assertEquals("修改支付宝账号", text(change, R.id.txt_title_name));
        assertEquals("old@example.com", text(change, R.id.txt_change_alipay_old_alipay));
        assertEquals(user[0], text(change, R.id.txt_change_alipay_old_phone));
        type(change, R.id.edt_change_alipay_code, code(user[0], change.findViewById(R.id.tbtn_change_alipay_get_code)));
        type(change, R.id.edt_change_alipay_name, user[1]);
        type(change, R.id.edt_change_alipay_num, ID_NUMBER);
        // All other fields are valid, so the refusal comes from the login password alone.
        type(change, R.id.edt_change_alipay_login_psd, "wrongpw1");
        change.findViewById(R.id.btn_change_alipay_confirm).performClick();
        await("the wrong password", () -> "登陆密码错误".equals(toast()));

        type(change, R.id.edt_change_alipay_login_psd, "secret1");
        change.findViewById(R.id.btn_change_alipay_confirm).performClick();
        // The correct password brings up a confirmation dialog. Confirming closes it and starts a
        // 0.01 payment of type "2".
        Dialog dialog = dialogWith(R.id.btn_dialog_bind_alipay_confirm);
        dialog.findViewById(R.id.btn_dialog_bind_alipay_confirm).performClick();
        assertFalse(dialog.isShowing());
        await("Alipay's answer", () -> "支付取消".equals(toast()));
        List<JSONObject> deposits = rows("deposits", user[2]);
        assertEquals(1, deposits.size());
        assertEquals(0.01, deposits.get(0).getDouble("amount"), 0);
        assertEquals("2", deposits.get(0).getString("type"));
        assertEquals("0", deposits.get(0).getString("status"));
        // That payment is cancelled, so it stays unpaid and alipay_account keeps the old value.
        assertEquals("old@example.com", userRow(user[2]).getString("alipay_account"));
    }

    @Test
    public void recordsAndPointsShowTheStoredLog() throws Exception {
        String[] user = newUser("小账");
        // The paid stub returns the order_no of the 88 it credits. The two points stubs log 300
        // pay_points with an empty order number and 20 rank_points under R7.
        String order = get("/_stub/paid?user_id=" + user[2] + "&amount=88").getString("order_no");
        get("/_stub/points?field=pay_points&change=300&order_no=&desc=" + URLEncoder.encode("注册奖励", "UTF-8") + "&user_id=" + user[2]);
        get("/_stub/points?field=rank_points&change=20&order_no=R7&desc=" + URLEncoder.encode("完成任务", "UTF-8") + "&user_id=" + user[2]);
        login(user);
        TradeInfoActivity records = open(wallet("88.00元"), R.id.ll_my_wallet_trade_detail, TradeInfoActivity.class);
        assertEquals("交易明细", text(records, R.id.txt_title_name));
        // The charge row must show the amount, its kind and the order number from the stub.
        await("the charge", () -> shows(records, "￥+88.00", "充值", "订单编号 " + order));
        MyIntegralActivity points = open(mine(), R.id.ll_mine_integral, MyIntegralActivity.class);
        // An empty order number shows as nothing between the brackets.
        await("the points", () -> shows(points, "注册奖励(订单号:)", "+300"));
        MyLevelIntegralActivity rank = open(mine(), R.id.ll_mine_level_integral, MyLevelIntegralActivity.class);
        await("the rank points", () -> shows(rank, "完成任务(订单号:R7)", "+20"));
        // The rank screen lists only rank_points entries, so the pay_points one must be absent.
        assertFalse(shows(rank, "注册奖励(订单号:)"));
    }

    @Test
    public void redPacketsListUsableAndOtherOnesAndARowOpensItsDetail() throws Exception {
        String[] user = newUser("小红");
        LocalDate today = LocalDate.now();
        // Only the first packet is unused and still inside its dates. The second is marked used
        // ("1"), and the third ended yesterday.
        bonus(user, "新人红包", "20", today.minusDays(1), today.plusDays(30), "0");
        bonus(user, "节日红包", "5", today.minusDays(1), today.plusDays(30), "1");
        bonus(user, "过期红包", "8", today.minusDays(30), today.minusDays(1), "0");
        login(user);
        MyRedpackageActivity packets = open(mine(), R.id.ll_mine_redpackage, MyRedpackageActivity.class);
        ListView usable = packets.findViewById(R.id.redListview_redpackage_fragment_id);
        await("the usable packet", () -> shows(packets, "新人红包", "20", today.minusDays(1).toString(), today.plusDays(30).toString()));
        // The usable list holds exactly one row, so position 0 is that packet.
        assertEquals(1, usable.getAdapter().getCount());
        usable.performItemClick(usable.getChildAt(0), 0, 0);
        RedPackageDetailsActivity detail = follow(packets, RedPackageDetailsActivity.class);
        assertEquals("¥20", text(detail, R.id.preferential_details_arpd_id));
        assertEquals("新人红包", text(detail, R.id.using_details_arpd_id));
        // The detail joins the start and end dates with " 至 ".
        assertEquals(today.minusDays(1) + " 至 " + today.plusDays(30), text(detail, R.id.available_details_arpd_id));

        // The other tab lists the used and the expired packets, and not the usable one.
        packets.findViewById(R.id.noavailable_myredpackage_id).performClick();
        await("the used and expired packets", () -> shows(packets, "节日红包", "过期红包"));
        assertFalse(shows(packets, "新人红包"));
    }

    // ---- helpers

    /** MyWalletActivity opened from 我的, once it shows that balance. */
    static MyWalletActivity wallet(String balance) {
        MyWalletActivity wallet = open(mine(), R.id.ll_mine_wallet, MyWalletActivity.class);
        // The balance text fills in only after the server answers, so the method waits for the
        // expected text before returning.
        await("the balance " + balance, () -> balance.equals(text(wallet, R.id.txt_my_wallet_balance)));
        return wallet;
    }

    static void setTradePassword(MyWalletActivity wallet, String password) {
        // The password is typed on the first screen, so this helper only fits a user with no trade
        // password yet. Once one exists, that screen asks for the old password first.
        TradePasswordActivity set = open(wallet, R.id.ll_my_wallet_trade_psw, TradePasswordActivity.class);
        type(set, R.id.psw_set_trade_psw, password);
        set.findViewById(R.id.btn_trade_psd_confirm).performClick();
        await("the trade password", set::isFinishing);
    }

    /** Taps 提现 and waits for the dialog with that hint. */
    static Dialog withdrawDialog(MyWalletActivity wallet, String hint) {
        wallet.findViewById(R.id.ll_my_wallet_withdraw).performClick();
        // Each call to getLatestDialog is checked for null, showing state and the hint view,
        // because a different dialog, or none, may be the latest while the wait runs.
        await(hint, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_withdraw_hint) != null
                && hint.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_withdraw_hint)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    /** Sends the personal certificate (the user's alias as real name) and has it passed, as the reviewers would. */
    static void certify(ApproveActivity approve, String[] user) {
        View send = approve.findViewById(R.id.btn_person_approve_confirm);
        await("the person form", send::isShown);
        type(approve, R.id.edt_person_approve_real_name, user[1]);
        type(approve, R.id.edt_person_approve_num, ID_NUMBER);
        send.performClick();
        // The form is sent only once it shows, and the pending status must appear before the stub
        // marks the certificate as passed.
        await("the pending status", () -> approve.findViewById(R.id.ll_person_approve_status).isShown());
        get("/_stub/certified?user_id=" + user[2]);
    }

    /** Binds the Alipay account from 我的 → 绑定账号 with the texted code. */
    static void bindAlipay(String[] user, String account) {
        BindActivity bind = open(mine(), R.id.ll_mine_bind, BindActivity.class);
        type(bind, R.id.edt_bind_account, account);
        type(bind, R.id.edt_bind_code, code(user[0], bind.findViewById(R.id.btn_bind_get_code)));
        bind.findViewById(R.id.btn_bind_account).performClick();
        await("the bind", bind::isFinishing);
    }

    /** Taps the get-code button and returns the code then texted to the phone. */
    static String code(String phone, View button) {
        // sms rows for the phone are counted before the tap. Waiting for a new row keeps an older
        // code from being returned.
        int before = rows("sms", null, phone).size();
        button.performClick();
        await("the code", () -> rows("sms", null, phone).size() > before);
        return get("/_stub/sms?phone=" + phone).optString("code");
    }

    static void bonus(String[] user, String name, String money, LocalDate start, LocalDate end, String used) throws Exception {
        get("/_stub/bonus?user_id=" + user[2] + "&type_name=" + URLEncoder.encode(name, "UTF-8") + "&type_money=" + money
                + "&use_start_date=" + start + "&use_end_date=" + end + "&used=" + used);
    }

    static List<JSONObject> rows(String table, String userId) {
        // Rows are matched by user_id alone.
        return rows(table, userId, null);
    }

    /** The server's rows of a table with that user_id (or that phone). */
    static List<JSONObject> rows(String table, String userId, String phone) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = table(table);
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.optJSONObject(i);
            // A non-null userId is used and phone is ignored. When userId is null, rows are
            // matched on phone, which must then be non-null.
            if (userId != null ? userId.equals(row.optString("user_id")) : phone.equals(row.optString("phone"))) {
                out.add(row);
            }
        }
        return out;
    }

    static boolean shows(Activity activity, String... texts) {
        // Each given text must equal a whole text collected under the decor view. A part of a
        // longer text does not count.
        return AppDriver.texts(activity.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(texts));
    }

    static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lowercase hex digits, padded with a zero, so the result is 64
        // characters long.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
