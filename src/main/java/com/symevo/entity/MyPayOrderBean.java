/*
 * Parses a payable order from JSON into its id, its order number and a list of MyPayOrderItemBean
 * built from taskList in array order.
 */
package com.symevo.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPayOrderBean {

    private String mOrderID;
    private String mOrderNumber;
    private List<MyPayOrderItemBean> mItemBeans;

    public MyPayOrderBean(JSONObject jo) {
        mOrderID = jo.optString("order_id");
        mOrderNumber = jo.optString("order_no");
        JSONArray array = jo.optJSONArray("taskList");
        // The list is created before the loop, so it exists, empty, even when taskList is missing.
        // getmItemBeans() returns it by reference, so changes a caller makes to it show up in this
        // bean.
        mItemBeans = new ArrayList<>();
        MyPayOrderItemBean orderItemBean;
        // An entry that is not an object reaches the item constructor as null.
        for (int i = 0; array != null && i < array.length(); i++) {
            orderItemBean = new MyPayOrderItemBean(array.optJSONObject(i));
            mItemBeans.add(orderItemBean);
        }
    }

    public List<MyPayOrderItemBean> getmItemBeans() {
        return mItemBeans;
    }

    public void setmItemBeans(List<MyPayOrderItemBean> mItemBeans) {
        this.mItemBeans = mItemBeans;
    }

    public String getmOrderID() {
        return mOrderID;
    }

    public void setmOrderID(String mOrderID) {
        this.mOrderID = mOrderID;
    }

    public String getmOrderNumber() {
        return mOrderNumber;
    }

    public void setmOrderNumber(String mOrderNumber) {
        this.mOrderNumber = mOrderNumber;
    }
}
