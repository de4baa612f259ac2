/*
 * Parses one participant's settlement data from JSON and adds a selection flag. Only mConfirm,
 * singlePrice and isChecked have setters. The confirm state, the settlement amount and the
 * selection can therefore change after parsing, while the other fields stay as received.
 */
package com.symevo.entity;

import org.json.JSONObject;

/**
 * 结算列表中的一个参与者（任务报名项），来自 /app/orderitem/goPayWage 的 taskItemList。
 * Keys: taskitem_id, user_img_url (头像), alias (昵称), sex (1 男), age, cat_name, price (int),
 * measure_unit, due_price (已结算金额, int; &gt;0 = 已结算), is_confirm (0 = 未开始工作),
 * single_price (默认结算金额, int)。Missing keys give "" or 0; isChecked starts false.
 */
public class OrderPayBean {

    private String taskItemID;
    private String imgUrl;
    private String nickName;
    private int mSex;
    private int mAge;
    private String taskType;
    private int mPrice;
    private String unit;
    /**
     * Has no setter, so it always holds the server's value; a value above 0 marks the participant
     * as already settled.
     */
    private int duePrice;
    private int mConfirm;
    /**
     * The only amount with a setter, so an edited settlement amount is kept here while duePrice
     * and mPrice stay unchanged.
     */
    private int singlePrice;
    /** 是否选中结算 */
    private boolean isChecked;

    /**
     * Integer keys use optInt, which drops any fraction, so 12.9 becomes 12.
     */
    public OrderPayBean(JSONObject jo) {
        taskItemID = jo.optString("taskitem_id", "");
        imgUrl = jo.optString("user_img_url", "");
        nickName = jo.optString("alias", "");
        mSex = jo.optInt("sex", 0);
        mAge = jo.optInt("age", 0);
        taskType = jo.optString("cat_name", "");
        mPrice = jo.optInt("price", 0);
        unit = jo.optString("measure_unit", "");
        duePrice = jo.optInt("due_price", 0);
        mConfirm = jo.optInt("is_confirm", 0);
        singlePrice = jo.optInt("single_price", 0);
    }

    public String getTaskItemID() {
        return taskItemID;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public int getmSex() {
        return mSex;
    }

    public int getmAge() {
        return mAge;
    }

    public String getTaskType() {
        return taskType;
    }

    public int getmPrice() {
        return mPrice;
    }

    public String getUnit() {
        return unit;
    }

    public int getDuePrice() {
        return duePrice;
    }

    public int getmConfirm() {
        return mConfirm;
    }

    public void setmConfirm(int mConfirm) {
        this.mConfirm = mConfirm;
    }

    public int getSinglePrice() {
        return singlePrice;
    }

    public void setSinglePrice(int singlePrice) {
        this.singlePrice = singlePrice;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
