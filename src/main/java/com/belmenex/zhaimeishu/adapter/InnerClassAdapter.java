/*
 * Renders each section of a course as a row with a status overlay chosen by its complete code, a
 * scrolling name, a cover picture and a small bottom icon chosen by its section type. For each
 * bound row, convert resets the overlays and shows at most one of them. It then sets the picture
 * and finally calls changeBottomIcon. A section of type 99 shows a bundled drawable in place of
 * its cover URL.
 */
package com.belmenex.zhaimeishu.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.bean.ClassScheduleBean;
import com.belmenex.zhaimeishu.utils.ImageUtils;

import java.util.List;

/**
 * 课程内部列表
 */

public class InnerClassAdapter extends BaseQuickAdapter<ClassScheduleBean.DataEntity.SectionRtnVoListEntity, BaseViewHolder> {

    private final List<ClassScheduleBean.DataEntity.SectionRtnVoListEntity> mData;

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Holds -1 until something assigns it; getCurrentPosition hands this value to callers.
     */
    private int currentPosition = -1;

    public InnerClassAdapter(List<ClassScheduleBean.DataEntity.SectionRtnVoListEntity> data) {
        super(R.layout.item_inner_class_layout, data);
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassScheduleBean.DataEntity.SectionRtnVoListEntity item) {
        TextView tv = helper.getView(R.id.item_inner_class_name);
        LinearLayout ll_over = helper.getView(R.id.ll_over);//印章布局
        LinearLayout llIng = helper.getView(R.id.ll_ing);//进行中
        LinearLayout llLook = helper.getView(R.id.ll_lock);//未解锁
        ImageView img_type = helper.getView(R.id.img_type);//课程类型底部图标



        // Every overlay is hidden first, so a recycled row keeps none shown for an earlier item
        // with a different complete code.
        llLook.setVisibility(View.GONE);
        ll_over.setVisibility(View.GONE);
        llIng.setVisibility(View.GONE);
        // Complete codes map one to one onto overlays: 0 shows ll_lock, 1 shows ll_over and 2
        // shows ll_ing; any other value leaves all three hidden.
        if (item.getComplete() == 0) {
            llLook.setVisibility(View.VISIBLE);
        } else if (item.getComplete() == 1) {
            ll_over.setVisibility(View.VISIBLE);
        } else if (item.getComplete() == 2) {
            llIng.setVisibility(View.VISIBLE);
        }

        tv.setText(item.getSectionName());
        // A marquee-ellipsized TextView only scrolls while it is selected, so this call lets a
        // long section name move if the layout uses marquee.
        tv.setSelected(true);

        ImageView img = helper.getView(R.id.item_inner_class_img);

        // Both branches write a new image on every bind, so a recycled row never keeps the picture
        // of the section it showed before.
        if (item.getSectionType() == 99) {
            img.setImageResource(R.drawable.img_inner_tree);
        } else {
            // Log.e throws on a null message, so a missing cover URL is logged as "null".
            Log.e("android-children-app", String.valueOf(item.getCoverUrl()));
            ImageUtils.loadImageUrl(getContext(), item.getCoverUrl(), img, 16);
        }
        changeBottomIcon(item.getSectionType(), img_type);

    }

    /**
     * Maps a section type to a bottom icon background: types 2 and 3 share one drawable, 0, 1, 4,
     * 99 and 100 each have their own, and any other type, such as 5 or -1, falls back to
     * icon_no_member_lock. Every path sets a background, so a reused row always gets a fresh icon.
     */
    private void changeBottomIcon(int type, ImageView img_type) {
        if (type == 0) {
            img_type.setBackgroundResource(R.drawable.icon_no_member_bottom_1);
        } else if (type == 1) {
            img_type.setBackgroundResource(R.drawable.icon_no_member_bottom_2);
        } else if (type == 2) {
            img_type.setBackgroundResource(R.drawable.icon_no_member_bottom_3);
        } else if (type == 3) {
            img_type.setBackgroundResource(R.drawable.icon_no_member_bottom_3);
        } else if (type == 4) {
            img_type.setBackgroundResource(R.drawable.icon_no_member_bottom_6);
        } else if (type == 99) {
            img_type.setBackgroundResource(R.drawable.icon_no_member_bottom_4);
        } else if (type == 100) {
            img_type.setBackgroundResource(R.drawable.icon_no_member_bottom_5);
        } else {
            img_type.setBackgroundResource(R.drawable.icon_no_member_lock);
        }

    }


}
