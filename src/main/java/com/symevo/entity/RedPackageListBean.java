/*
 * Splits the bonus-list reply into two lists of RedPackageBean, one per array key. Both lists are
 * built once in the constructor, and the getters hand back those same list objects on every call.
 */
package com.symevo.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的红包，由 /app/userbonus/list.do 的整个回复构造。
 * Keys: availableBonusList (可用红包), overdueBonusList (已使用或已过期)，各为 RedPackageBean 数组；
 * a missing array gives an empty list.
 */
public class RedPackageListBean {

    private ArrayList<RedPackageBean> availableList;
    private ArrayList<RedPackageBean> overdueList;

    public RedPackageListBean(JSONObject jsonData) {
        availableList = readList(jsonData.optJSONArray("availableBonusList"));
        overdueList = readList(jsonData.optJSONArray("overdueBonusList"));
    }

    /**
     * Builds a new list in array order. A null array yields an empty list rather than null, so
     * callers can iterate either getter's result without a check.
     */
    private static ArrayList<RedPackageBean> readList(JSONArray array) {
        ArrayList<RedPackageBean> list = new ArrayList<RedPackageBean>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(new RedPackageBean(array.optJSONObject(i)));
            }
        }
        return list;
    }

    public ArrayList<RedPackageBean> getRedPackageAvailableBonusListBeanList() {
        return availableList;
    }

    public ArrayList<RedPackageBean> getRedPackageOverdueBonusListBeanList() {
        return overdueList;
    }
}
