/*
 * Turns one task JSON object into a serializable record with no setters. The constructor reads
 * each key once with a typed fallback and derives the kilometre distance from the raw metre value.
 * The getters only return the stored fields.
 */
package com.symevo.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 任务列表的一项，来自 /app/task/list.do 的 taskList。
 * Keys: task_id, task_name, task_desc, cat_name, price (int), measure_unit, number (人数, int),
 * user_id, alias, sex (1 男), age (发布者), thumb_url (发布者头像), dynamic (发布者的一张动态图片, "" = 无),
 * distance (米, 缺省 0 = 未知), add_time (分页游标, 缺省 "0"), latitude, longitude.
 * Missing keys give "" or 0. Serializable: passed as the extra "taskBeans" and in a Bundle.
 */
public class TaskBean implements Serializable {

    private String mTaskId;
    private String mTaskName;
    private String mTaskDesc;
    /** 分类名称 */
    private String mTaskType;
    private int mPrice;
    private String unit;
    /** 需要人数 */
    private int mNumber;
    private String mUserId;
    private String mAlias;
    private int mSex;
    private int mAge;
    /** 发布者头像 */
    private String mTaskImg;
    /** 发布者动态图片 */
    private String mMasterPhoto;
    /** 距离（米） */
    private double rawDistance;
    /** 距离（公里，两位小数） */
    private double distance;
    private String mAddTime;
    private double latitude;
    private double longitude;

    public TaskBean(JSONObject jo) {
        mTaskId = jo.optString("task_id", "");
        mTaskName = jo.optString("task_name", "");
        mTaskDesc = jo.optString("task_desc", "");
        mTaskType = jo.optString("cat_name", "");
        // optInt truncates fractional values, so 15.8 gives 15, and it falls back to 0 for text it
        // cannot read as a number.
        mPrice = jo.optInt("price", 0);
        unit = jo.optString("measure_unit", "");
        mNumber = jo.optInt("number", 0);
        mUserId = jo.optString("user_id", "");
        mAlias = jo.optString("alias", "");
        mSex = jo.optInt("sex", 0);
        mAge = jo.optInt("age", 0);
        mTaskImg = jo.optString("thumb_url", "");
        mMasterPhoto = jo.optString("dynamic", "");
        rawDistance = jo.optDouble("distance", 0);
        // Converts metres to kilometres rounded to two decimals. Dividing by 10 and rounding gives
        // whole tens of metres, and /100.0 gives km. For example, 12345 m gives
        // round(1234.5)=1235, which becomes 12.35 km; 4 m gives round(0.4)=0, which becomes 0.0
        // km.
        distance = Math.round(rawDistance / 10) / 100.0;
        // The cursor stays a string, so it can be passed back exactly as received.
        mAddTime = jo.optString("add_time", "0");
        latitude = jo.optDouble("latitude", 0);
        longitude = jo.optDouble("longitude", 0);
    }

    public String getmTaskId() {
        return mTaskId;
    }

    public String getmTaskName() {
        return mTaskName;
    }

    public String getmTaskDesc() {
        return mTaskDesc;
    }

    public String getmTaskType() {
        return mTaskType;
    }

    public int getmPrice() {
        return mPrice;
    }

    public String getUnit() {
        return unit;
    }

    public int getmNumber() {
        return mNumber;
    }

    public String getmUserId() {
        return mUserId;
    }

    public String getmAlias() {
        return mAlias;
    }

    public int getmSex() {
        return mSex;
    }

    public int getmAge() {
        return mAge;
    }

    public String getmTaskImg() {
        return mTaskImg;
    }

    public String getmMasterPhoto() {
        return mMasterPhoto;
    }

    /**
     * getRawDistance returns the unrounded metres, while getDistance returns the rounded
     * kilometres derived from them.
     */
    public double getRawDistance() {
        return rawDistance;
    }

    public double getDistance() {
        return distance;
    }

    public String getmAddTime() {
        return mAddTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
