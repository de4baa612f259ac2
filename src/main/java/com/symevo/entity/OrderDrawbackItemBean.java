/*
 * Reads one task's name, price and unit from JSON as text; no field can change after construction.
 */
package com.symevo.entity;

import org.json.JSONObject;

/**
 * 退款订单中的一个任务，来自 /payorder/getRefundInfo 的 orderList[].taskList。
 * Keys: task_name, price, measure_unit；missing keys give "".
 */
public class OrderDrawbackItemBean {

    private String taskName;
    private String price;
    private String unit;

    public OrderDrawbackItemBean(JSONObject jo) {
        taskName = jo.optString("task_name", "");
        price = jo.optString("price", "");
        // Stored as unit, although the JSON key is measure_unit.
        unit = jo.optString("measure_unit", "");
    }

    public String getTaskName() {
        return taskName;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }
}
