/*
 * Represents one points record read from a JSON object: when the points changed, why, how many,
 * and the related order number.
 */
package com.symevo.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 我的积分Bean
 *
 */
public class MyIntegralBean implements Serializable {

    private String change_time; // 赚取积分日期
    private String change_desc; // 赚取积分描述
    /**
     * Stored as an int, so a pay_points value that is not numeric becomes 0 instead of failing.
     */
    private int pay_points; // 赚取积分数量
    private String order_no; // 任务单号

    /**
     * Goes through the setters with explicit fallbacks, so a missing key leaves an empty string or
     * 0 points, never null. jsonData must be non-null.
     */
    public MyIntegralBean(JSONObject jsonData) {
        setChange_time(jsonData.optString("change_time", ""));
        setChange_desc(jsonData.optString("change_desc", ""));
        setPay_points(jsonData.optInt("pay_points", 0));
        setOrder_no(jsonData.optString("order_no", ""));
    }

    public String getChange_time() {
        return change_time;
    }

    public void setChange_time(String change_time) {
        this.change_time = change_time;
    }

    public String getChange_desc() {
        return change_desc;
    }

    public void setChange_desc(String change_desc) {
        this.change_desc = change_desc;
    }

    public int getPay_points() {
        return pay_points;
    }

    public void setPay_points(int pay_points) {
        this.pay_points = pay_points;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
