/*
 * Turns an order JSON object into a bean holding its id, number, fee and an overtime flag. It also
 * builds a list with one MyDispayOrderItemBean for each entry of taskList, in array order. The
 * list is created in the constructor and handed out by reference, so a caller that adds to
 * getBeans() changes this bean's contents.
 */
package com.symevo.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyDispayOrderBean {

    private String mOrderId;
    private String mOrderNum;
    private int mPayFee;
    private int mIsOverOrder;
    private List<MyDispayOrderItemBean> beans;

    public MyDispayOrderBean(JSONObject jo) {
        mOrderId = jo.optString("order_id");
        mOrderNum = jo.optString("order_no");
        mPayFee = jo.optInt("pay_fee");
        // The flag is read from the key isOverTime, and a missing key gives 0.
        mIsOverOrder = jo.optInt("isOverTime");
        JSONArray array = jo.optJSONArray("taskList");
        beans = new ArrayList<>();
        MyDispayOrderItemBean itemBean;
        // The null check in the loop condition means a missing or non-array taskList ends with an
        // empty list rather than a failure. An entry that is not an object reaches
        // MyDispayOrderItemBean as null, and that constructor fails on its first lookup.
        for (int i = 0; array != null && i < array.length(); i++) {
            itemBean = new MyDispayOrderItemBean(array.optJSONObject(i));
            beans.add(itemBean);
        }
    }

    public int getmIsOverOrder() {
        return mIsOverOrder;
    }

    public void setmIsOverOrder(int mIsOverOrder) {
        this.mIsOverOrder = mIsOverOrder;
    }

    public String getmOrderNum() {
        return mOrderNum;
    }

    public void setmOrderNum(String mOrderNum) {
        this.mOrderNum = mOrderNum;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public int getmPayFee() {
        return mPayFee;
    }

    public void setmPayFee(int mPayFee) {
        this.mPayFee = mPayFee;
    }

    public List<MyDispayOrderItemBean> getBeans() {
        return beans;
    }

    public void setBeans(List<MyDispayOrderItemBean> beans) {
        this.beans = beans;
    }
}
