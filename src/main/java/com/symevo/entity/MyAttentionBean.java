package com.symevo.entity;

import org.json.JSONObject;

/**
 * 关注/粉丝列表中的一个用户，来自 /app/attention/getAttentionInfo.do 的 attentionList
 * 和 /app/attention/getFansInfo 的 fansList。
 * Keys: user_id, alias (昵称), user_thumb_url (头像), sex (1 男), age,
 * is_attention_me (1 = 互相关注)；missing keys give "" or 0.
 */
public class MyAttentionBean {

    private String userID;
    /** 头像 */
    private String imgUrl;
    /** 昵称 */
    private String name;
    private int sex;
    private int age;
    /** 1 = 互相关注 */
    private int isAttentionMe;

    /**
     * There are no setters, so values stay as parsed; user_id is "" when the key is missing.
     */
    public MyAttentionBean(JSONObject jsonData) {
        userID = jsonData.optString("user_id", "");
        imgUrl = jsonData.optString("user_thumb_url", "");
        name = jsonData.optString("alias", "");
        // A missing sex gives 0, which is not 1, so it is not shown as male.
        sex = jsonData.optInt("sex", 0);
        age = jsonData.optInt("age", 0);
        // Anything but 1, a missing key included, counts as a one-way follow.
        isAttentionMe = jsonData.optInt("is_attention_me", 0);
    }

    public String getUserID() {
        return userID;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getIsAttentionMe() {
        return isAttentionMe;
    }
}
