package stubserver;

import java.util.Map;

/**
 * Every movement of a user's money or points: the balance fields kept on the user's row
 * (user_money, frozen_money, pay_points, rank_points; 0 when absent) and one row per movement in
 * table "account_log": log_id, user_id, field, change (signed number), change_desc, order_no,
 * change_time. Only server code that has checked the movement calls move.
 */
final class Money {
    private Money() {
    }

    static double get(Map<String, Object> user, String field) {
        Object v = user.get(field);
        return v == null || String.valueOf(v).isEmpty() ? 0 : Double.parseDouble(String.valueOf(v));
    }

    /** Adds change (may be negative) to the user's field, rounded to cents, and logs it. */
    static void move(Map<String, Object> user, String field, double change, String desc, String orderNo) {
        user.put(field, Math.round((get(user, field) + change) * 100) / 100.0);
        Store.insert("account_log", Json.obj("log_id", Store.nextId("account_log"), "user_id", user.get("user_id"),
                "field", field, "change", change, "change_desc", desc, "order_no", orderNo, "change_time", Store.now()));
    }

    /** What the app needs to start paying trade tradeNo: Alipay's notify URL, or WeChat's prepay fields. */
    static void payStart(Req r, boolean alipay, String notifyPath, String tradeNo) throws Exception {
        if (alipay) {
            r.ok("notify_url", "http://" + r.host + notifyPath, "out_trade_no", tradeNo);
        } else {
            String nonce = Store.randomHex(8), time = String.valueOf(System.currentTimeMillis() / 1000);
            // Here prepayid is the trade number; real WeChat Pay issues its own from a
            // unified-order request.
            r.ok("appid", "YOUR_WX_APP_ID", "partnerid", "YOUR_WX_PARTNER", "prepayid", tradeNo, "package", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", time, "sign", AccountApi.hash(tradeNo + nonce + time).toUpperCase());
        }
    }
}
