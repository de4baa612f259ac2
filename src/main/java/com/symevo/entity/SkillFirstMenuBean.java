/*
 * Copies one category entry from a JSON object into four string fields through the setters.
 * Callers can also use the setters later to overwrite any field.
 */
package com.symevo.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 一级分类（首页导航菜单项），来自 varList 的一项
 * (/app/category/getParentCategory, /app/navigation/getNavigation.do, /app/navigation/getHomeNav.do)。
 * Keys: cat_id, cat_name, alias (菜单显示名), img_url (图标地址)；missing keys give "".
 */
public class SkillFirstMenuBean implements Serializable {

    /**
     * cat_id is kept as text and never parsed to a number, so the value passes through exactly as
     * the server sent it.
     */
    private String cat_id;
    /** 分类名称 */
    private String cat_name;
    /** 菜单显示名 */
    private String alias;
    /** 图标地址 */
    private String img_url;

    /**
     * The JSONObject must be non-null; it is read once here and is not kept.
     */
    public SkillFirstMenuBean(JSONObject jsonData) {
        setCat_id(jsonData.optString("cat_id", ""));
        setCat_name(jsonData.optString("cat_name", ""));
        setAlias(jsonData.optString("alias", ""));
        setImg_url(jsonData.optString("img_url", ""));
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
