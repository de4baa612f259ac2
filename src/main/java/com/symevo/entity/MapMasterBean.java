/*
 * Wraps a list of MasterInfoListBean objects so the whole list can travel as one serializable
 * value.
 */
package com.symevo.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MapMasterBean implements Serializable {
	
	private ArrayList<MasterInfoListBean> skillItemBeanList;
	
	public ArrayList<MasterInfoListBean> getSkillItemBeanList() {
		return skillItemBeanList;
	}
	public void setSkillItemBeanList(
			ArrayList<MasterInfoListBean> skillItemBeanList) {
		this.skillItemBeanList = skillItemBeanList;
	}
	/**
	 * Stores the caller's list reference, not a copy of it.
	 */
	public MapMasterBean(ArrayList<MasterInfoListBean> masterinfolistbean){
		setSkillItemBeanList(masterinfolistbean);
	}
	
	
}
