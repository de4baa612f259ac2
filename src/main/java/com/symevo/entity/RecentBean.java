package com.symevo.entity;

/**
 * 最近联系人（聊天对象）的显示信息，由 /app/message/msgUserInfoList.do 的
 * userInfoList 项 (user_id, alias, img_url, isAttention) 构造，以 user_id 为键保存。
 */
public class RecentBean {

    private String userId;
    /** 昵称 */
    private String name;
    /** 头像地址 */
    private String imgUrl;
    /** 是否已关注 */
    private boolean isAttention;

    /**
     * Values are stored exactly as given, with no defaults, so a null from the caller stays null.
     * There are no setters.
     */
    public RecentBean(String userId, String name, String imgUrl, boolean isAttention) {
        this.userId = userId;
        this.name = name;
        this.imgUrl = imgUrl;
        this.isAttention = isAttention;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isAttention() {
        return isAttention;
    }
}
