package com.symevo.entity;

import org.json.JSONObject;

/**
 * 技能详情，由 /app/skill/skill_detail.do 的整个回复构造（键在顶层）。
 * Keys: cat_name, price, measure_unit, skill_desc；missing keys give "".
 */
public class SkillDetailsBean {

    /** 技能分类名称 */
    private String cat_name;
    private String price;
    private String measure_unit;
    private String skill_desc;

    public SkillDetailsBean(JSONObject jsonData) {
        setCat_name(jsonData.optString("cat_name", ""));
        setPrice(jsonData.optString("price", ""));
        setMeasure_unit(jsonData.optString("measure_unit", ""));
        setSkill_desc(jsonData.optString("skill_desc", ""));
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
}
