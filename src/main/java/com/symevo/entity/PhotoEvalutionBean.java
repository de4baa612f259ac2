package com.symevo.entity;

import org.json.JSONObject;

/**
 * 动态的一条评论或回复，来自 /app/timeline/getFeedBackDetail 的 feedBackList（与 fList 同形）。
 * Keys: msg_id, user_id, alias, msg_type (0 评论 / 1 回复), old_alias (被回复人昵称), msg_content；
 * missing keys give "" or 0. The no-arg constructor is for a comment added locally after posting.
 */
public class PhotoEvalutionBean {

    private String msgId = "";
    private String userId = "";
    private String alias = "";
    /** 0 = 评论，其他 = 回复 */
    private int msgType;
    /** 被回复人昵称 */
    private String oldAlias = "";
    private String msgContent = "";

    /**
     * Leaves every text field "" and msgType 0, which reads as a 评论. Fields are then filled
     * through the setters. msgId has no setter, so a locally added comment keeps msgId "".
     */
    public PhotoEvalutionBean() {
    }

    /**
     * Every key is optional; nothing here throws on a sparse item.
     */
    public PhotoEvalutionBean(JSONObject jo) {
        msgId = jo.optString("msg_id", "");
        userId = jo.optString("user_id", "");
        alias = jo.optString("alias", "");
        // A missing or non-numeric msg_type falls back to 0, so it is shown as a 评论 rather than a
        // 回复.
        msgType = jo.optInt("msg_type", 0);
        oldAlias = jo.optString("old_alias", "");
        msgContent = jo.optString("msg_content", "");
    }

    public String getMsgId() {
        return msgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getOldAlias() {
        return oldAlias;
    }

    public void setOldAlias(String oldAlias) {
        this.oldAlias = oldAlias;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
