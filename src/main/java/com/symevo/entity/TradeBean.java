/*
 * Wraps one balance-change entry as four strings read once in the constructor. The amount keeps
 * its sign and formatting as text, and no numeric conversion happens here.
 */
package com.symevo.entity;

import org.json.JSONObject;

/**
 * 一条余额变动记录，来自 /app/account_log/listBallanceLog.do 的 ballanceLog。
 * Keys: user_money (带符号的金额文字, 如 "+10.00" / "-100.00"; 缺省 "0"), change_desc,
 * order_no ("" = 无订单), change_time (已格式化的时间文字)。
 */
public class TradeBean {

    private String changeMoney;
    private String desc;
    private String orderNum;
    private String time;

    /**
     * Only missing keys fall back to a default; present values are neither trimmed nor validated.
     */
    public TradeBean(JSONObject jo) {
        changeMoney = jo.optString("user_money", "0");
        desc = jo.optString("change_desc", "");
        orderNum = jo.optString("order_no", "");
        time = jo.optString("change_time", "");
    }

    public String getChangeMoney() {
        return changeMoney;
    }

    public String getDesc() {
        return desc;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getTime() {
        return time;
    }
}
