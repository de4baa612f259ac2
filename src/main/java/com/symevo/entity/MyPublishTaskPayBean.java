/*
 * Reads one paid task's eleven fields from JSON in the constructor. They are exposed through
 * getters only, so the object offers no way to change them after parsing. Text keys fall back to
 * "" and numeric keys to 0 through optString and optInt.
 */
package com.symevo.entity;

import org.json.JSONObject;

/**
 * 一个已托管（已付款）的发布任务，来自 /app/orderinfo/myPublishTaskList 的 orderList。
 * Keys: task_id, task_name, cat_name, price (int), measure_unit, number (需要人数, int),
 * join_num (已通过人数, int), status (1 = 报名已截止), start_time, end_time (秒, int), address.
 * Missing text keys give "", missing numbers 0.
 */
public class MyPublishTaskPayBean {

    private String mTaskId;
    private String mTaskName;
    private String mTaskType;
    /**
     * Read with optInt, which keeps only the integer part of a fractional number, so 30.5 becomes
     * 30.
     */
    private int mTaskPrice;
    private String mTaskUnit;
    /** 需要人数 */
    private int mTaskNum;
    /** 已通过人数 */
    private int mTaskJionNum;
    /** 1 = 报名已截止 */
    private int mTaskStatus;
    /**
     * Start and end are seconds held in an int; multiply by 1000L rather than 1000 when converting
     * to milliseconds, or the int product overflows.
     */
    private int mTaskStartTime;
    private int mTaskEndTime;
    private String mTaskAddress;

    public MyPublishTaskPayBean(JSONObject jo) {
        mTaskId = jo.optString("task_id", "");
        mTaskName = jo.optString("task_name", "");
        mTaskType = jo.optString("cat_name", "");
        mTaskPrice = jo.optInt("price", 0);
        mTaskUnit = jo.optString("measure_unit", "");
        mTaskNum = jo.optInt("number", 0);
        mTaskJionNum = jo.optInt("join_num", 0);
        // A missing status reads as 0, which is not the closed value 1.
        mTaskStatus = jo.optInt("status", 0);
        mTaskStartTime = jo.optInt("start_time", 0);
        mTaskEndTime = jo.optInt("end_time", 0);
        mTaskAddress = jo.optString("address", "");
    }

    public String getmTaskId() {
        return mTaskId;
    }

    public String getmTaskName() {
        return mTaskName;
    }

    public String getmTaskType() {
        return mTaskType;
    }

    public int getmTaskPrice() {
        return mTaskPrice;
    }

    public String getmTaskUnit() {
        return mTaskUnit;
    }

    public int getmTaskNum() {
        return mTaskNum;
    }

    public int getmTaskJionNum() {
        return mTaskJionNum;
    }

    public int getmTaskStatus() {
        return mTaskStatus;
    }

    public int getmTaskStartTime() {
        return mTaskStartTime;
    }

    public int getmTaskEndTime() {
        return mTaskEndTime;
    }

    public String getmTaskAddress() {
        return mTaskAddress;
    }
}
