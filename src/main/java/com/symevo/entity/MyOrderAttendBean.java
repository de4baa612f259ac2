/*
 * Holds one attended-task row of an order, read from a JSON object: record and order identifiers,
 * task name, id, category, unit, price, an amount due and a comment flag. The constructor reads
 * everything once, and after that the fields change only through their setters.
 */
package com.symevo.entity;

import org.json.JSONObject;

public class MyOrderAttendBean {

    private String mRecID;
    private int mDuePrice;
    private int isComment;
    private String mOrderNumber;
    private String mTaskName;
    private String mTaskId;
    private String mTaskType;
    private int mTaskPrice;
    private String mTaskUnit;

    /**
     * jo must be non-null. Missing int keys give 0 and missing string keys give empty strings. The
     * category comes from cat_name and the unit from measure_unit, the same keys MyAttendTaskBean
     * uses.
     */
    public MyOrderAttendBean(JSONObject jo) {
        mRecID = jo.optString("rec_id");
        // due_price and price are separate keys stored in separate fields, and nothing here
        // derives one from the other.
        mDuePrice = jo.optInt("due_price");
        // Read as an int, so the server must send a number here. A JSON true or false reads as 0.
        isComment = jo.optInt("is_comment");
        mOrderNumber = jo.optString("order_no");
        mTaskName = jo.optString("task_name");
        mTaskId = jo.optString("task_id");
        mTaskType = jo.optString("cat_name");
        mTaskUnit = jo.optString("measure_unit");
        mTaskPrice = jo.optInt("price");
    }

    public String getmRecID() {
        return mRecID;
    }

    public void setmRecID(String mRecID) {
        this.mRecID = mRecID;
    }

    public int getmDuePrice() {
        return mDuePrice;
    }

    public int getmTaskPrice() {
        return mTaskPrice;
    }

    public void setmTaskPrice(int mTaskPrice) {
        this.mTaskPrice = mTaskPrice;
    }

    public void setmDuePrice(int mDuePrice) {
        this.mDuePrice = mDuePrice;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public String getmOrderNumber() {
        return mOrderNumber;
    }

    public void setmOrderNumber(String mOrderNumber) {
        this.mOrderNumber = mOrderNumber;
    }

    public String getmTaskName() {
        return mTaskName;
    }

    public void setmTaskName(String mTaskName) {
        this.mTaskName = mTaskName;
    }

    public String getmTaskId() {
        return mTaskId;
    }

    public void setmTaskId(String mTaskId) {
        this.mTaskId = mTaskId;
    }

    public String getmTaskType() {
        return mTaskType;
    }

    public void setmTaskType(String mTaskType) {
        this.mTaskType = mTaskType;
    }

    public String getmTaskUnit() {
        return mTaskUnit;
    }

    public void setmTaskUnit(String mTaskUnit) {
        this.mTaskUnit = mTaskUnit;
    }
}
