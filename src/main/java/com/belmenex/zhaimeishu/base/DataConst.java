/*
 * Static holders for a stage list and a customer list, shared across the process and null until
 * assigned.
 */
package com.belmenex.zhaimeishu.base;

import com.belmenex.zhaimeishu.bean.CustomerListBean;
import com.belmenex.zhaimeishu.bean.StageBean;

import java.util.List;

public class DataConst {

    public static List<StageBean.DataEntity> StageList;
    public static CustomerListBean customerListBean;
}
