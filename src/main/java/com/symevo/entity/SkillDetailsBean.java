package com.symevo.entity;

import org.json.JSONObject;

/**
 * 技能详情，由 /app/skill/skill_detail.do 的整个回复构造（键在顶层），与达人技能列表的一项相同：
 * cat_name, price, measure_unit, skill_desc。
 */
public class SkillDetailsBean extends MasterSkilllistBean {

    /**
     * The whole reply is passed in because the skill keys sit at the top level, not under a nested
     * object.
     */
    public SkillDetailsBean(JSONObject jsonData) {
        super(jsonData);
    }
}
