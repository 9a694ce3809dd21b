/*
 * Empty class: no fields, no methods and no constructor beyond the default.
 */
package com.belmenex.zhaimeishu.bean;

public class InnerClassBean {
}
