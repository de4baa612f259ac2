/*
 * Holds one province row as a plain serializable value: the constructor fills the name, region ID
 * and parent ID through the setters, and the getters return them unchanged.
 */
package com.symevo.entity;

import java.io.Serializable;

/**
 * 省份，取自地区数据库 region 表 (region_name, region_id, parent_id)；region_id 用作查询城市的 parent_id。
 */
public class ProvinceBean implements Serializable {

    /** 省名 */
    private String provinceName;
    /** 省的地区ID */
    private int cityCodeOfProvince;
    /** 上级地区ID **/
    private int parent_id;

    /**
     * The arguments are not checked, so a null name is stored as is, and the region ID lands in
     * cityCodeOfProvince.
     */
    public ProvinceBean(String pName, int regionId, int pid) {
        setProvinceName(pName);
        setCityCodeOfProvince(regionId);
        setParent_id(pid);
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCityCodeOfProvince() {
        return cityCodeOfProvince;
    }

    public void setCityCodeOfProvince(int cityCodeOfProvince) {
        this.cityCodeOfProvince = cityCodeOfProvince;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }
}
