package com.symevo.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 一个红包，来自 /app/userbonus/list.do 的 availableBonusList / overdueBonusList。
 * Keys: type_name (红包名称), type_money (金额), use_start_date, use_end_date (已格式化的日期文字)；
 * missing keys give "". Passed whole to RedPackageDetailsActivity (extra "redPackage").
 */
public class RedPackageBean implements Serializable {

    private String type_name;
    private String type_money;
    private String use_start_date;
    private String use_end_date;

    /**
     * Money and dates stay as the server's text and nothing is parsed. A non-numeric amount or
     * date still builds the bean. The whole bean is Serializable so it can travel as one extra.
     */
    public RedPackageBean(JSONObject jsonData) {
        type_name = jsonData.optString("type_name", "");
        type_money = jsonData.optString("type_money", "");
        use_start_date = jsonData.optString("use_start_date", "");
        use_end_date = jsonData.optString("use_end_date", "");
    }

    public String getType_name() {
        return type_name;
    }

    public String getType_money() {
        return type_money;
    }

    public String getUse_start_date() {
        return use_start_date;
    }

    public String getUse_end_date() {
        return use_end_date;
    }
}
