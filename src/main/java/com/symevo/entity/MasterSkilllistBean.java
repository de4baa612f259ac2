/*
 * Holds one skill's six text fields, each read from JSON with "" as the default and each with a
 * public getter and setter. The class is Serializable and not final. MySkillItemBean extends it
 * and calls this constructor to fill the shared fields before it reads its own.
 */
package com.symevo.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 达人的一项技能，来自 /app/skill/personalInfoText.do 的 skillList（MasterDetailsBean 内）。
 * Keys: skill_id, cat_name, price, measure_unit, skill_desc, add_time (显示用的文字)；missing keys give "".
 */
public class MasterSkilllistBean implements Serializable {

    /**
     * Kept as text, so a numeric id in the JSON comes back as its decimal string.
     */
    private String skill_id;
    /** 技能分类名称 */
    private String cat_name;
    /**
     * Price stays text; nothing here parses it as a number, so the server's format is kept as
     * sent.
     */
    private String price;
    private String measure_unit;
    private String skill_desc;
    /** 发布时间（文字） */
    private String add_time;

    /**
     * Each field is read independently of the others, so the order of these calls has no effect on
     * the result.
     */
    public MasterSkilllistBean(JSONObject jsonData) {
        setSkill_id(jsonData.optString("skill_id", ""));
        setCat_name(jsonData.optString("cat_name", ""));
        setPrice(jsonData.optString("price", ""));
        setMeasure_unit(jsonData.optString("measure_unit", ""));
        setSkill_desc(jsonData.optString("skill_desc", ""));
        setAdd_time(jsonData.optString("add_time", ""));
    }

    public String getSkill_id() {
        return skill_id;
    }

    public void setSkill_id(String skill_id) {
        this.skill_id = skill_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMeasure_unit() {
        return measure_unit;
    }

    public void setMeasure_unit(String measure_unit) {
        this.measure_unit = measure_unit;
    }

    public String getSkill_desc() {
        return skill_desc;
    }

    public void setSkill_desc(String skill_desc) {
        this.skill_desc = skill_desc;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
