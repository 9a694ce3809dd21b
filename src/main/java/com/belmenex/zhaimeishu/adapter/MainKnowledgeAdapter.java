/*
 * Fills the nested section list of a course card: each row gets an open or closed state icon from
 * its complete code, the section name and a type icon. MainClassAdapter creates one of these per
 * bound card, holding at most four sections.
 */
package com.belmenex.zhaimeishu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.bean.ClassScheduleBean;

import java.util.List;

/**
 * 全部绘本显示的图标
 */

public class MainKnowledgeAdapter extends BaseQuickAdapter<ClassScheduleBean.DataEntity.SectionRtnVoListEntity, BaseViewHolder> {

    public MainKnowledgeAdapter(List<ClassScheduleBean.DataEntity.SectionRtnVoListEntity> dataList) {
        super(R.layout.item_unpaid_knowledge_layout, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassScheduleBean.DataEntity.SectionRtnVoListEntity item) {
        ImageView imgState = helper.getView(R.id.img_stage);
        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView img_icon = helper.getView(R.id.img_icon);

        // Codes 0 and 2 both show the red closed icon; 1 or any other code shows the green open
        // one.
        if (item.getComplete()==0|| 2 == item.getComplete()) {
            imgState.setBackgroundResource(R.drawable.icon_red_close);
        } else {
            imgState.setBackgroundResource(R.drawable.icon_green_open);
        }
        tvTitle.setText(item.getSectionName());

        changeType(item.getSectionType(),img_icon);
    }


    /**
     * Types 0 to 4 each set an icon, with 2 and 3 sharing one; any other type leaves the current
     * background as it is.
     */
    private void changeType(int type, ImageView img_icon) {
        if (type == 0) {
            img_icon.setBackgroundResource(R.drawable.icon_type_2);
        } else if (type == 1) {
            img_icon.setBackgroundResource(R.drawable.icon_type_4);
        } else if (type == 2) {
            img_icon.setBackgroundResource(R.drawable.icon_type_3);
        } else if (type == 3) {
            img_icon.setBackgroundResource(R.drawable.icon_type_3);
        } else if (type == 4) {
            img_icon.setBackgroundResource(R.drawable.icon_type_1);
        }

    }

}
