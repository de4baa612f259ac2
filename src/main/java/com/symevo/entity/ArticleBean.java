package com.symevo.entity;

import org.json.JSONObject;

/**
 * 文章内容 (/app/article/getArticle.do)。
 * Reads the reply object "pd" and its key "CONTENT" (HTML text); a missing object or key gives "".
 */
public class ArticleBean {

    /** 文章内容 (HTML) */
    private String article;

    public ArticleBean(JSONObject jsonData) {
        JSONObject pd = jsonData.optJSONObject("pd");
        // The empty-string defaults keep article non-null for whoever renders it.
        setArticle(pd == null ? "" : pd.optString("CONTENT", ""));
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }
}
