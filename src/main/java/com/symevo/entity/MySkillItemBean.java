package com.symevo.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 我的一项技能报价，来自 /app/skill/mySkills.do 的 skillList，或编辑页用同样的键拼出的对象。
 * Keys: skill_id, cat_id, cat_name, price, measure_unit, skill_desc, unit (缺省取 measure_unit)；
 * missing keys give "". Serializable: passed as the extras SKILLLISTBEAN and SKILLJSONOBJ.
 */
public class MySkillItemBean implements Serializable {

    private String skill_id;
    private String cat_id;
    /** 技能分类名称 */
    private String cat_name;
    private String price;
    private String measure_unit;
    private String unit;
    /** 专业擅长 */
    private String skill_desc;

    public MySkillItemBean(JSONObject jsonData) {
        setSkill_id(jsonData.optString("skill_id", ""));
        setCat_id(jsonData.optString("cat_id", ""));
        setCat_name(jsonData.optString("cat_name", ""));
        setPrice(jsonData.optString("price", ""));
        setMeasure_unit(jsonData.optString("measure_unit", ""));
        setUnit(jsonData.optString("unit", getMeasure_unit()));
        setSkill_desc(jsonData.optString("skill_desc", ""));
    }

    public String getSkill_id() {
        return skill_id;
    }

    public void setSkill_id(String skill_id) {
        this.skill_id = skill_id;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSkill_desc() {
        return skill_desc;
    }

    public void setSkill_desc(String skill_desc) {
        this.skill_desc = skill_desc;
    }
}
