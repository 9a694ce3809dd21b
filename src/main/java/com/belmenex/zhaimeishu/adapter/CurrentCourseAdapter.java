/*
 * Binds each CurrentCourseBean to an item_current_course row, writing its title and its count
 * message into the row's two text views each time the list binds that row.
 */
package com.belmenex.zhaimeishu.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.bean.CurrentCourseBean;

import java.util.List;

/**
 * 课程列表
 */

public class CurrentCourseAdapter extends BaseQuickAdapter<CurrentCourseBean, BaseViewHolder> {

    public CurrentCourseAdapter(List<CurrentCourseBean> data) {
        super(R.layout.item_current_course, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CurrentCourseBean item) {
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_num,item.getNumMsg());
    }
}
