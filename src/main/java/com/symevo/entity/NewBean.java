/*
 * Holds one stored message row and is filled entirely through the constructor. Only the check flag
 * can change afterwards, through setIsCheck, so a list can track selection without touching the
 * other fields.
 */
package com.symevo.entity;

/**
 * 一条系统消息，取自本地数据库表 news (id, phone, new, time, is_new, tag)；check 为列表中的勾选状态。
 */
public class NewBean {

    private int id;
    /** 所属用户 */
    private String phone;
    /** 消息内容 */
    private String news;
    /** 消息时间 */
    private String time;
    /** 1 = 未读 */
    private int isNew;
    /** 消息类型 */
    private int tag;
    /** 是否被勾选 */
    private boolean check;

    /**
     * The first six arguments follow the table's columns in order; the last gives the initial
     * selection state.
     */
    public NewBean(int id, String phone, String news, String time, int isNew, int tag, boolean check) {
        this.id = id;
        this.phone = phone;
        this.news = news;
        this.time = time;
        this.isNew = isNew;
        this.tag = tag;
        this.check = check;
    }

    public int getID() {
        return id;
    }

    public String getNews() {
        return news;
    }

    public String getTime() {
        return time;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getTag() {
        return tag;
    }

    public boolean isCheck() {
        return check;
    }

    public void setIsCheck(boolean check) {
        this.check = check;
    }
}
