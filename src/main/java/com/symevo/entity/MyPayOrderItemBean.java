/*
 * Describes one task line of a payable order, read once from JSON: ids, name, description, counts,
 * price, status and a display flag.
 */
package com.symevo.entity;

import org.json.JSONObject;

public class MyPayOrderItemBean {

    private String mTaskId;
    private String mRecId;
    private String mTaskName;
    private String mTaskDesc;
    private int mAlreadyNum;
    private int mTotalNum;
    private int mPrice;
    private int mStatus;
    private int mSta;// 评论标签显示

    /**
     * jo must be non-null. Each int field falls back to 0 and each string to empty when its key is
     * missing.
     */
    public MyPayOrderItemBean(JSONObject jo) {
        mTaskId = jo.optString("task_id");
        mRecId = jo.optString("rec_id");
        mTaskName = jo.optString("task_name");
        mTaskDesc = jo.optString("task_desc");
        // already_num and number are stored separately, and no relation between them is enforced
        // here. A caller that needs what remains computes it: number 10 and already_num 3 leave 7.
        mAlreadyNum = jo.optInt("already_num");
        // The total is read from the key number, the same key MyPublishTaskDispayBean stores as
        // mTaskNum.
        mTotalNum = jo.optInt("number");
        mPrice = jo.optInt("price");
        mStatus = jo.optInt("status");
        mSta = jo.optInt("sta");
    }

    public int getmSta() {
        return mSta;
    }

    public void setmSta(int mSta) {
        this.mSta = mSta;
    }

    public String getmTaskId() {
        return mTaskId;
    }

    public void setmTaskId(String mTaskId) {
        this.mTaskId = mTaskId;
    }

    public String getmRecId() {
        return mRecId;
    }

    public void setmRecId(String mRecId) {
        this.mRecId = mRecId;
    }

    public String getmTaskName() {
        return mTaskName;
    }

    public void setmTaskName(String mTaskName) {
        this.mTaskName = mTaskName;
    }

    public String getmTaskDesc() {
        return mTaskDesc;
    }

    public void setmTaskDesc(String mTaskDesc) {
        this.mTaskDesc = mTaskDesc;
    }

    public int getmAlreadyNum() {
        return mAlreadyNum;
    }

    public void setmAlreadyNum(int mAlreadyNum) {
        this.mAlreadyNum = mAlreadyNum;
    }

    public int getmTotalNum() {
        return mTotalNum;
    }

    public void setmTotalNum(int mTotalNum) {
        this.mTotalNum = mTotalNum;
    }

    public int getmPrice() {
        return mPrice;
    }

    public void setmPrice(int mPrice) {
        this.mPrice = mPrice;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }
}
