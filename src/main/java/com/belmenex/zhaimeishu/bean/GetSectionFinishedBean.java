package com.belmenex.zhaimeishu.bean;

/**
 * Answer to getSectionFinished; no caller reads its fields
 */
public class GetSectionFinishedBean {
}
