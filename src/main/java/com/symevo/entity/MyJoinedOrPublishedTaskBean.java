/*
 * Wraps the taskList array of a JSON response into an ArrayList with one MyJOrPTaskBean for each
 * entry, in array order. When taskList is missing or not an array, the list is empty, never null.
 */
package com.symevo.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bean用来接收 我参与的任务 和我的发布页面
 */

public class MyJoinedOrPublishedTaskBean implements Serializable {

    private ArrayList<MyJOrPTaskBean> myjorptaskbean;

    public MyJoinedOrPublishedTaskBean(JSONObject jsonData) {
        ArrayList<MyJOrPTaskBean> mjournayjorptaskbean = new ArrayList<>();
        JSONArray jsonArray = jsonData.optJSONArray("taskList");
        // An entry that is not an object is passed on as null and makes the MyJOrPTaskBean
        // constructor fail.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            mjournayjorptaskbean.add(new MyJOrPTaskBean(jsonArray
                    .optJSONObject(i)));
        }
        setMyjorptaskbean(mjournayjorptaskbean);
    }

    public ArrayList<MyJOrPTaskBean> getMyjorptaskbean() {
        return myjorptaskbean;
    }

    public void setMyjorptaskbean(ArrayList<MyJOrPTaskBean> myjorptaskbean) {
        this.myjorptaskbean = myjorptaskbean;
    }

}
