package com.symevo.entity;

import org.json.JSONObject;

/**
 * 我的一项技能报价，来自 /app/skill/mySkills.do 的 skillList，或编辑页用同样的键拼出的对象：
 * 达人技能的各项（skill_id, cat_name, price, measure_unit, skill_desc），另有 cat_id 和
 * unit (缺省取 measure_unit)。Serializable: passed as the extras SKILLLISTBEAN and SKILLJSONOBJ.
 */
public class MySkillItemBean extends MasterSkilllistBean {

    private String cat_id;
    private String unit;

    /**
     * super parses measure_unit first, so the unit fallback below sees the parsed value rather
     * than null.
     */
    public MySkillItemBean(JSONObject jsonData) {
        super(jsonData);
        setCat_id(jsonData.optString("cat_id", ""));
        // A missing unit copies measure_unit, so the two agree unless the reply sends unit on its
        // own.
        setUnit(jsonData.optString("unit", getMeasure_unit()));
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
