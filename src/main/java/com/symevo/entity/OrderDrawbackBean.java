/*
 * Parses one refundable order and, in the same constructor pass, builds an OrderDrawbackItemBean
 * for each element of its task array, so the nested tasks exist as soon as the order does. No
 * field has a setter, but getTaskList returns the internal list itself.
 */
package com.symevo.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一个可申请退款的已付订单，来自 /payorder/getRefundInfo 的 orderList。
 * Keys: order_id, order_no, pay_fee (托管总额), point_to_money (积分抵扣的钱数),
 * balance (可退金额, int), status (0 未退款 / 1 已全部退款 / 2 退款审核中 / 4 部分退款),
 * taskList (数组, 每项见 OrderDrawbackItemBean; 缺省为空列表)。
 */
public class OrderDrawbackBean {

    private String orderId;
    private String orderNO;
    private String payFee;
    private String pointToMoney;
    private int balance;
    private int status;
    private List<OrderDrawbackItemBean> taskList;

    public OrderDrawbackBean(JSONObject jo) {
        orderId = jo.optString("order_id", "");
        orderNO = jo.optString("order_no", "");
        // Money amounts default to "0", unlike the ids' "", so a missing amount still reads as a
        // number.
        payFee = jo.optString("pay_fee", "0");
        pointToMoney = jo.optString("point_to_money", "0");
        balance = jo.optInt("balance", 0);
        status = jo.optInt("status", 0);
        // Created before the array check, so getTaskList returns an empty list instead of null
        // when taskList is absent.
        taskList = new ArrayList<OrderDrawbackItemBean>();
        JSONArray array = jo.optJSONArray("taskList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Items are added in array order.
                taskList.add(new OrderDrawbackItemBean(array.optJSONObject(i)));
            }
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public String getPayFee() {
        return payFee;
    }

    public String getPointToMoney() {
        return pointToMoney;
    }

    public int getBalance() {
        return balance;
    }

    public int getStatus() {
        return status;
    }

    public List<OrderDrawbackItemBean> getTaskList() {
        return taskList;
    }
}
