/*
 * Parses one comment's two text fields from JSON; the setters let a caller overwrite them
 * afterwards.
 */
package com.symevo.entity;

import org.json.JSONObject;

/**
 * 一条评价，来自 /app/comment/CommentById.do 的 list。
 * Keys: alias (评价人昵称), content (评价内容)；missing keys give "".
 */
public class MasterScoreBean {

    /** 评价人昵称 */
    private String alias;
    /** 评价内容 */
    private String content;

    /**
     * optString returns its fallback for an absent key, so an empty object {} gives "" for both
     * alias and content.
     */
    public MasterScoreBean(JSONObject jsonData) {
        setAlias(jsonData.optString("alias", ""));
        setContent(jsonData.optString("content", ""));
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
