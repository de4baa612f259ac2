package com.symevo.entity;

import java.io.Serializable;

/**
 * 用户信息，作为 Intent 附加数据 "USERINFOBEAN" 传递；调用方只判断是否为 null，不读取任何字段。
 */
public class UserInfoBean implements Serializable {
}
