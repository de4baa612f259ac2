/*
 * Holds a name, a number and two pictures, each picture kept both as an Android Uri and as a
 * string path. All six values come from the constructor and are reachable through plain getters
 * and setters.
 */
package com.symevo.entity;

import android.net.Uri;

public class ApproveBean {

	/**
	 * These are the string forms of the two pictures, set apart from path1 and path2. Nothing
	 * links a string to its Uri, so callers must keep the two in step.
	 */
	private String strPath1;
	private String strPath2;
	public String getStrPath1() {
		return strPath1;
	}
	public void setStrPath1(String strPath1) {
		this.strPath1 = strPath1;
	}
	public String getStrPath2() {
		return strPath2;
	}
	public void setStrPath2(String strPath2) {
		this.strPath2 = strPath2;
	}
	private String name;
	private String num;
	private Uri path1;
	private Uri path2;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public Uri getPath1() {
		return path1;
	}
	public void setPath1(Uri path1) {
		this.path1 = path1;
	}
	public Uri getPath2() {
		return path2;
	}
	public void setPath2(Uri path2) {
		this.path2 = path2;
	}
	public ApproveBean(String name, String num, Uri path1, Uri path2
			,String strPath1 , String strPath2) {
		super();
		this.name = name;
		this.num = num;
		this.path1 = path1;
		this.path2 = path2;
		this.strPath1 = strPath1;
		this.strPath2 = strPath2;
	}
	
	
}
