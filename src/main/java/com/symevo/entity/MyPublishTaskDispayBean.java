/*
 * Holds one of the user's published tasks as read from JSON, plus a selection flag that the JSON
 * never sets. The constructor copies ten keys. isChecked starts false and changes only through
 * setIsChecked, so selection state lives beside the parsed values without touching them.
 */
package com.symevo.entity;

import org.json.JSONObject;

public class MyPublishTaskDispayBean {

    private String mTaskName;
    private String mTaskType;
    private String mTaskId;
    /**
     * Not read from JSON. Java's default of false holds until setIsChecked is called.
     */
    private boolean isChecked;// 是否已选
    private int mTaskPrice;
    private String mTaskUnit;
    private int mTaskQuantity;// 实际总数量
    private int mTaskNum;// 已经下单数量
    private String mTaskStartTime;
    private String mTaskEndTime;
    private String mTaskAddress;

    /**
     * jo must be non-null. Missing keys yield 0 or empty strings, and mTaskType and mTaskUnit come
     * from cat_name and measure_unit.
     */
    public MyPublishTaskDispayBean(JSONObject jo) {
        mTaskName = jo.optString("task_name");
        mTaskType = jo.optString("cat_name");
        mTaskId = jo.optString("task_id");
        mTaskPrice = jo.optInt("price");
        mTaskUnit = jo.optString("measure_unit");
        // No difference is stored. With quantity 20 and number 5, a caller computes 20 - 5 = 15
        // itself.
        mTaskQuantity = jo.optInt("quantity");
        // The key number lands in mTaskNum here, while MyPayOrderItemBean stores the same key as
        // its total.
        mTaskNum = jo.optInt("number");
        // Times are kept as strings here, while MyAttendTaskBean reads start_time and end_time as
        // ints.
        mTaskStartTime = jo.optString("start_time");
        mTaskEndTime = jo.optString("end_time");
        mTaskAddress = jo.optString("address");
    }

    public int getmTaskQuantity() {
        return mTaskQuantity;
    }

    public void setmTaskQuantity(int mTaskQuantity) {
        this.mTaskQuantity = mTaskQuantity;
    }

    public String getmTaskId() {
        return mTaskId;
    }

    public void setmTaskId(String mTaskId) {
        this.mTaskId = mTaskId;
    }

    /**
     * The read and write names differ in form: isChecked() reads and setIsChecked(...) writes the
     * same field.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getmTaskName() {
        return mTaskName;
    }

    public void setmTaskName(String mTaskName) {
        this.mTaskName = mTaskName;
    }

    public String getmTaskType() {
        return mTaskType;
    }

    public void setmTaskType(String mTaskType) {
        this.mTaskType = mTaskType;
    }

    public int getmTaskPrice() {
        return mTaskPrice;
    }

    public void setmTaskPrice(int mTaskPrice) {
        this.mTaskPrice = mTaskPrice;
    }

    public String getmTaskUnit() {
        return mTaskUnit;
    }

    public void setmTaskUnit(String mTaskUnit) {
        this.mTaskUnit = mTaskUnit;
    }

    public int getmTaskNum() {
        return mTaskNum;
    }

    public void setmTaskNum(int mTaskNum) {
        this.mTaskNum = mTaskNum;
    }

    public String getmTaskStartTime() {
        return mTaskStartTime;
    }

    public void setmTaskStartTime(String mTaskStartTime) {
        this.mTaskStartTime = mTaskStartTime;
    }

    public String getmTaskEndTime() {
        return mTaskEndTime;
    }

    public void setmTaskEndTime(String mTaskEndTime) {
        this.mTaskEndTime = mTaskEndTime;
    }

    public String getmTaskAddress() {
        return mTaskAddress;
    }

    public void setmTaskAddress(String mTaskAddress) {
        this.mTaskAddress = mTaskAddress;
    }
}
