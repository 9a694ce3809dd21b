package com.belmenex.zhaimeishu.bean;

/**
 * Answer to collectInfo; no caller reads its fields
 */
public class CollectInfomationBean {
}
