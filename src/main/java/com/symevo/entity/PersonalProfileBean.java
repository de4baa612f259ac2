/*
 * Reads the profile fields directly from the top level of the reply object and keeps them
 * read-only behind getters. The constructor sets each field once and checks no values. An unknown
 * sex code or a birthday in another format is stored unchanged.
 */
package com.symevo.entity;

import org.json.JSONObject;

/**
 * 个人资料，由 /app/users/personal.do 的整个回复构造（键在顶层）。
 * Keys: user_id, thumb_url (头像), user_name (真实姓名), alias (昵称), address, sex (0 保密 / 1 男 / 2 女),
 * birthday ("yyyy-M-d"), commentnum (收到的评价数, int), affiliate_code (邀请码)。
 * Missing keys give "" or 0.
 */
public class PersonalProfileBean {

    private String user_id;
    private String thumb_url;
    private String user_name;
    private String alias;
    private String address;
    /**
     * A missing sex reads as 0, the same value as the "secret" code.
     */
    private int sex;
    /**
     * Kept as sent, for example "1990-3-7"; it is not parsed into a date here.
     */
    private String birthday;
    /**
     * optInt also accepts a count sent as text, so "5" reads as 5.
     */
    private int commentnum;
    private String affiliateCode;

    public PersonalProfileBean(JSONObject jsonData) {
        user_id = jsonData.optString("user_id", "");
        thumb_url = jsonData.optString("thumb_url", "");
        user_name = jsonData.optString("user_name", "");
        alias = jsonData.optString("alias", "");
        address = jsonData.optString("address", "");
        sex = jsonData.optInt("sex", 0);
        birthday = jsonData.optString("birthday", "");
        commentnum = jsonData.optInt("commentnum", 0);
        affiliateCode = jsonData.optString("affiliate_code", "");
    }

    public String getUser_id() {
        return user_id;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAlias() {
        return alias;
    }

    public String getAddress() {
        return address;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public String getAffiliateCode() {
        return affiliateCode;
    }
}
