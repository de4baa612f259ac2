/*
 * Holds one comment on a feed post, built by FoundBean from each element of the post's "fList"
 * array. The constructor copies fourteen keys through the setters. String fields default to an
 * empty string and the three int fields default to 0, so none is null afterwards. The old_user_id,
 * old_alias and old_user_name fields are filled from keys of the same names, next to the
 * commenter's own user_id, alias and user_name.
 */
package com.symevo.entity;

import org.json.JSONObject;

public class FoundCommentsBean {

	private String alias;
    private String old_user_id;

	public String getOld_user_id() {
		return old_user_id;
	}
	public void setOld_user_id(String old_user_id) {
		this.old_user_id = old_user_id;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getOld_alias() {
		return old_alias;
	}
	public void setOld_alias(String old_alias) {
		this.old_alias = old_alias;
	}
	/**
	 * This field is declared among the ones below even though its accessors sit above; the order
	 * of declaration has no effect.
	 */
	private String old_alias;
	private String msg_content;
	private String user_name;
	private int msg_type;
	private String msg_id;
	private String user_id;
	private String msg_title;
	private String obj_id;
	private int msg_status;
	/**
	 * The value is read with optInt, so a JSON number with a fraction is truncated toward zero.
	 */
	private int msg_time;
	private String parent_id;
	private String old_user_name;
	/**
	 * Each optString or optInt call reads the key of the same name. optInt coerces numeric strings
	 * and yields 0 for a missing or non-numeric value, so a msg_time of 0 may mean the key was
	 * absent.
	 */
	public FoundCommentsBean(JSONObject jsonData){
		
		setMsg_content(jsonData.optString("msg_content", ""));
		setUser_name(jsonData.optString("user_name", ""));
		setMsg_type(jsonData.optInt("msg_type", 0));
		setMsg_id(jsonData.optString("msg_id", ""));
		setUser_id(jsonData.optString("user_id", ""));
		setMsg_title(jsonData.optString("msg_title", ""));
		setObj_id(jsonData.optString("obj_id", ""));
		setMsg_status(jsonData.optInt("msg_status", 0));
		setMsg_time(jsonData.optInt("msg_time", 0));
		setParent_id(jsonData.optString("parent_id", ""));
		setOld_user_name(jsonData.optString("old_user_name", ""));
		setAlias(jsonData.optString("alias", ""));
		setOld_alias(jsonData.optString("old_alias", ""));
		setOld_user_id(jsonData.optString("old_user_id", ""));


	}
	public String getMsg_content() {
		return msg_content;
	}
	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public int getMsg_type() {
		return msg_type;
	}
	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}
	public String getMsg_id() {
		return msg_id;
	}
	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getMsg_title() {
		return msg_title;
	}
	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}
	public String getObj_id() {
		return obj_id;
	}
	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}
	public int getMsg_status() {
		return msg_status;
	}
	public void setMsg_status(int msg_status) {
		this.msg_status = msg_status;
	}
	public int getMsg_time() {
		return msg_time;
	}
	public void setMsg_time(int msg_time) {
		this.msg_time = msg_time;
	}
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public String getOld_user_name() {
		return old_user_name;
	}
	public void setOld_user_name(String old_user_name) {
		this.old_user_name = old_user_name;
	}
}
