/*
 * Holds the name, description and id of one task inside a displayed order. MyDispayOrderBean fills
 * it from one taskList entry, and any missing key becomes an empty string.
 */
package com.symevo.entity;

import org.json.JSONObject;

public class MyDispayOrderItemBean {

    private String mName;
    private String mTaskDesc;
    private String mTaskId;

    public MyDispayOrderItemBean(JSONObject jo) {
        // mName is filled from the key task_name.
        mName = jo.optString("task_name");
        mTaskDesc = jo.optString("task_desc");
        mTaskId = jo.optString("task_id");
    }

    public String getmTaskDesc() {
        return mTaskDesc;
    }

    public void setmTaskDesc(String mTaskDesc) {
        this.mTaskDesc = mTaskDesc;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmTaskId() {
        return mTaskId;
    }

    public void setmTaskId(String mTaskId) {
        this.mTaskId = mTaskId;
    }
}
