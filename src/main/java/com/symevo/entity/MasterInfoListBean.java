/*
 * Builds one list entry from a JSON object in a single constructor pass and offers a public getter
 * and setter for each field. Every field is set through its setter, so the object is fully filled
 * even from an empty JSON object. Strings become "" and numbers 0, except distance and reg_time,
 * whose defaults -100 and "0" stand for unknown values. Because the setters are public, a caller
 * can change any field after parsing.
 */
package com.symevo.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 达人列表的一项（一条已发布的技能及其发布者），来自 /app/skill/list.do 的 skillList。
 * Keys: user_id, alias, sex (1 男 / 2 女 / 其他 保密), age, cat_name, thumb_url (头像),
 * dynamic (一张动态图片地址, "" = 无), price, measure_unit, skill_desc,
 * distance (米, 整数; 缺省 -100 = 未知), reg_time (分页游标, 缺省 "0"), latitude, longitude.
 * Serializable: it is saved to a file (MapMasterBean) and passed in a Bundle.
 */
public class MasterInfoListBean implements Serializable {

    /**
     * Stays a String even when the server sends a number, because optString turns the value into
     * text.
     */
    private String user_id;
    /** 昵称 */
    private String alias;
    /**
     * optInt accepts a number sent as a string, so "1" yields 1; a value that is not a number
     * yields the default 0.
     */
    private int sex;
    private int age;
    /** 技能分类名称 */
    private String cat_name;
    /** 头像 */
    private String thumb_url;
    /** 动态图片 */
    private String dynamic;
    /**
     * Kept as text, so a value such as "12.50" is not rounded or reformatted here.
     */
    private String price;
    private String measure_unit;
    private String skill_desc;
    /** 距离（米），-100 表示未知；分页时原样作为游标回传 */
    private int distance;
    /** 发布时间，分页时作为 add_time 回传 */
    private String reg_time;
    /**
     * When a coordinate is absent it reads as 0, so a post with no position reports (0, 0).
     */
    private double latitude;
    private double longitude;

    /**
     * optInt and optDouble return their default when the key is absent or its value cannot be read
     * as a number, so a malformed entry still builds an object.
     */
    public MasterInfoListBean(JSONObject jsonData) {
        setUser_id(jsonData.optString("user_id", ""));
        setAlias(jsonData.optString("alias", ""));
        setSex(jsonData.optInt("sex", 0));
        setAge(jsonData.optInt("age", 0));
        setCat_name(jsonData.optString("cat_name", ""));
        setThumb_url(jsonData.optString("thumb_url", ""));
        setDynamic(jsonData.optString("dynamic", ""));
        setPrice(jsonData.optString("price", ""));
        setMeasure_unit(jsonData.optString("measure_unit", ""));
        setSkill_desc(jsonData.optString("skill_desc", ""));
        // Defaults to -100 instead of 0 because 0 is a real distance; for example, {} gives
        // getDistance() == -100.
        setDistance(jsonData.optInt("distance", -100));
        // Defaults to "0" so that an entry without a timestamp still supplies a cursor value.
        setReg_time(jsonData.optString("reg_time", "0"));
        setLatitude(jsonData.optDouble("latitude", 0));
        setLongitude(jsonData.optDouble("longitude", 0));
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getDynamic() {
        return dynamic;
    }

    public void setDynamic(String dynamic) {
        this.dynamic = dynamic;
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
