/*
 * Maps one task record from JSON onto twenty-nine fields covering identity, price, timing, images,
 * flags, and the order and win state. It is Serializable, and so are the lists of it held by
 * MyJoinedOrPublishedTaskBean, which lets the whole list go through Java serialization. The
 * constructor reads every key with an explicit fallback through the setters, so no field is null
 * after construction. Getters and setters follow the snake_case field names, and is_check has two
 * getters.
 */
package com.symevo.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class MyJOrPTaskBean implements Serializable {

    private String recruitment;
    private int number;
    private int price;
    private int status;
    private String original_img;
    /**
     * Times stay as the raw strings from the JSON with no parsing, unlike MyAttendTaskBean, which
     * reads the same keys as ints.
     */
    private String start_time;
    private String alias;
    private String add_time;
    private String user_id;
    private String last_update;
    private int rank_integral;
    /**
     * Read from the key unit, while MyAttendTaskBean, MyOrderAttendBean and
     * MyPublishTaskDispayBean read their unit from measure_unit.
     */
    private String unit;
    private String address;
    private String end_time;
    private String task_id;// 任务id
    private int publisher_type;// 类型
    /**
     * The three boolean flags come from optBoolean, which gives true only for a JSON true or the
     * string "true" in any case. Any other value, including the number 1, falls back to false.
     */
    private boolean is_best;
    private boolean is_new;
    private String task_img;
    private boolean is_check;
    private String task_name;// 任务名称
    private int payment_type;// 0开放型1常规型
    private String task_desc;
    private String cat_id;
    /**
     * Filled from the key order_status, not orderStatus.
     */
    private int orderStatus;
    /**
     * Filled from the key cat_name.
     */
    private String catName;
    private int isWin;
    /**
     * Unlike the other snake_case keys, the JSON key for this field is certificateX itself.
     */
    private int certificateX;// 证书数量
    private String task_thumb;

    /**
     * jsonData must be non-null. Each setter call stands alone, so the order of these lines does
     * not change the result. A missing or mistyped key falls back to the default given beside it:
     * false, 0 or an empty string.
     */
    public MyJOrPTaskBean(JSONObject jsonData) {
        setIs_check(jsonData.optBoolean("is_check", false));
        setRank_integral(jsonData.optInt("rank_integral", 0));
        setTask_img(jsonData.optString("task_img", ""));
        setStatus(jsonData.optInt("status", 0));
        setAlias(jsonData.optString("alias", ""));
        setTask_name(jsonData.optString("task_name", ""));
        setTask_id(jsonData.optString("task_id", ""));
        setTask_thumb(jsonData.optString("task_thumb", ""));
        setNumber(jsonData.optInt("number", 0));
        setTask_desc(jsonData.optString("task_desc", ""));
        setOriginal_img(jsonData.optString("original_img", ""));
        setCat_id(jsonData.optString("cat_id", ""));
        setIs_best(jsonData.optBoolean("is_best", false));
        setIs_new(jsonData.optBoolean("is_new", false));
        setLast_update(jsonData.optString("last_update", ""));
        // price is an int, so a non-numeric price becomes 0 instead of failing construction.
        setPrice(jsonData.optInt("price", 0));
        setPublisher_type(jsonData.optInt("publisher_type", 0));
        setAddress(jsonData.optString("address", ""));
        setStart_time(jsonData.optString("start_time", ""));
        setEnd_time(jsonData.optString("end_time", ""));
        setRecruitment(jsonData.optString("recruitment", ""));
        setUser_id(jsonData.optString("user_id", ""));
        setAdd_time(jsonData.optString("add_time", ""));
        setPayment_type(jsonData.optInt("payment_type", 0));
        // order_status and status are separate keys, and each is read into its own field with no
        // link between them.
        setOrderStatus(jsonData.optInt("order_status", 0));
        setCatName(jsonData.optString("cat_name", ""));
        setUnit(jsonData.optString("unit", ""));
        // is_win is read as an int flag, as in MyAttendTaskBean, not through optBoolean. A JSON
        // true here therefore reads as 0.
        setIsWin(jsonData.optInt("is_win", 0));
        setCertificateX(jsonData.optInt("certificateX", 0));

    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getIsWin() {
        return isWin;
    }

    public void setIsWin(int isWin) {
        this.isWin = isWin;
    }

    public int getCertificateX() {
        return certificateX;
    }

    public void setCertificateX(int certificateX) {
        this.certificateX = certificateX;
    }

    /**
     * Returns the same field as getIs_check(). Both getters read is_check, so a change to how that
     * field is stored must keep both in step.
     */
    public boolean is_check() {
        return is_check;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Second getter for is_check, with a get prefix, alongside is_check().
     */
    public boolean getIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    public int getRank_integral() {
        return rank_integral;
    }

    public void setRank_integral(int rank_integral) {
        this.rank_integral = rank_integral;
    }

    public String getTask_img() {
        return task_img;
    }

    public void setTask_img(String task_img) {
        this.task_img = task_img;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_thumb() {
        return task_thumb;
    }

    public void setTask_thumb(String task_thumb) {
        this.task_thumb = task_thumb;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTask_desc() {
        return task_desc;
    }

    public void setTask_desc(String task_desc) {
        this.task_desc = task_desc;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    /**
     * Boolean getter named after the field, without a get or is prefix beyond the field name
     * itself.
     */
    public boolean is_best() {
        return is_best;
    }

    public void setIs_best(boolean is_best) {
        this.is_best = is_best;
    }

    /**
     * Same naming as is_best(): the getter carries the field's own name.
     */
    public boolean is_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPublisher_type() {
        return publisher_type;
    }

    public void setPublisher_type(int publisher_type) {
        this.publisher_type = publisher_type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getRecruitment() {
        return recruitment;
    }

    public void setRecruitment(String recruitment) {
        this.recruitment = recruitment;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

}
