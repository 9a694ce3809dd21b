package com.belmenex.zhaimeishu.bean;

/**
 * 当前孩子和家长id; no caller reads its fields
 */
public class CurrentChildrenAndParentIdBean {
}
