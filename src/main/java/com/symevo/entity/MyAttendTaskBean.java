/*
 * Builds one task entry from a JSON object by copying ten keyed values into fields, then exposes
 * each field through a plain getter and setter pair. Nothing is checked or derived. The
 * constructor is the only place the JSON is read, and after that the values change only through
 * the setters.
 */
package com.symevo.entity;

import org.json.JSONObject;

public class MyAttendTaskBean {

    private int mDuePrice;
    private int isComment;
    private int isWin;
    private String mTaskName;
    private String mTaskAddress;
    private int mTaskStartTime;
    private int mTaskEndTime;
    private String mTaskType;
    private String mTaskUnit;
    private int mTaskPrice;

    /**
     * Takes a non-null JSON object. A missing or non-numeric key leaves an int field at 0, and a
     * missing string key leaves an empty string, so the bean still builds from an empty object {}.
     */
    public MyAttendTaskBean(JSONObject jo) {
        mDuePrice = jo.optInt("due_price");
        isComment = jo.optInt("is_comment");
        isWin = jo.optInt("is_win");
        mTaskName = jo.optString("task_name");
        mTaskAddress = jo.optString("address");
        // start_time and end_time are read as ints here, so a value that is not a number, such as
        // a formatted date string, becomes 0.
        mTaskStartTime = jo.optInt("start_time");
        mTaskEndTime = jo.optInt("end_time");
        // The category comes from the key cat_name and the unit from measure_unit, not from keys
        // that match the field names.
        mTaskType = jo.optString("cat_name");
        mTaskUnit = jo.optString("measure_unit");
        mTaskPrice = jo.optInt("price");
    }

    public int getmDuePrice() {
        return mDuePrice;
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

    public int getIsWin() {
        return isWin;
    }

    public void setIsWin(int isWin) {
        this.isWin = isWin;
    }

    public String getmTaskName() {
        return mTaskName;
    }

    public void setmTaskName(String mTaskName) {
        this.mTaskName = mTaskName;
    }

    public String getmTaskAddress() {
        return mTaskAddress;
    }

    public void setmTaskAddress(String mTaskAddress) {
        this.mTaskAddress = mTaskAddress;
    }

    public int getmTaskStartTime() {
        return mTaskStartTime;
    }

    public void setmTaskStartTime(int mTaskStartTime) {
        this.mTaskStartTime = mTaskStartTime;
    }

    public int getmTaskEndTime() {
        return mTaskEndTime;
    }

    public void setmTaskEndTime(int mTaskEndTime) {
        this.mTaskEndTime = mTaskEndTime;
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

    public int getmTaskPrice() {
        return mTaskPrice;
    }

    public void setmTaskPrice(int mTaskPrice) {
        this.mTaskPrice = mTaskPrice;
    }
}
