/*
 * Binds each section of a class schedule to an item in a bottom strip. Each item shows an icon
 * picked by section type, a lock marker, a background for the checked section and a status label
 * taken from the completion code. All three registered view types use one layout and one binding
 * path, so the type only matters for the library's view-type lookup. A tap on the icon goes to the
 * listener given at construction, along with the tap-time position and the section type.
 */
package com.belmenex.zhaimeishu.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.bean.ClassScheduleBean;
import com.belmenex.zhaimeishu.widget.CusTextView;

import java.util.List;

public class UnpaidBottomAdapter extends BaseMultiItemQuickAdapter<ClassScheduleBean.DataEntity.SectionRtnVoListEntity, BaseViewHolder> {
    private final List<ClassScheduleBean.DataEntity.SectionRtnVoListEntity> mData;
    /**
     * These are the view types registered in the constructor. Each entity's item type must be 0, 1
     * or 2 so that BaseMultiItemQuickAdapter finds a layout for it.
     */
    private final int Head_TYPE = 1;
    private final int Foot_TYPE = 2;
    private final int MID_TYPE = 0;
    private final NoMemberBottomListener noMemberBottomListener;


    public UnpaidBottomAdapter(List<ClassScheduleBean.DataEntity.SectionRtnVoListEntity> mData, NoMemberBottomListener noMemberBottomListener) {
        super(mData);
        addItemType(Head_TYPE, R.layout.item_no_member_inner_bottom_list);
        addItemType(MID_TYPE, R.layout.item_no_member_inner_bottom_list);
        addItemType(Foot_TYPE, R.layout.item_no_member_inner_bottom_list);
        this.mData = mData;
        this.noMemberBottomListener = noMemberBottomListener;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClassScheduleBean.DataEntity.SectionRtnVoListEntity sectionRtnVoListEntity) {
        switch (baseViewHolder.getItemViewType()) {
            case MID_TYPE:
            case Head_TYPE:
            case Foot_TYPE:
                ImageView imgIcon = baseViewHolder.getView(R.id.img);
                ImageView imgLock = baseViewHolder.getView(R.id.img_lock);

                CusTextView tvStatus = baseViewHolder.getView(R.id.tv_stats);
                RelativeLayout rlBg = baseViewHolder.getView(R.id.rl_img_bg);
                // The holder is kept out of the recycled pool. The lock visibility and the
                // background, which are set on only some branches below, therefore never carry
                // over to another item.
                baseViewHolder.setIsRecyclable(false);
                changeBottomIcon(sectionRtnVoListEntity.getSectionType(), imgIcon);
                // A checked section gets the in-progress background and never shows the lock. An
                // unchecked section shows the lock only when its completion code is 0.
                if (sectionRtnVoListEntity.isChecked()) {
                    rlBg.setBackgroundResource(R.drawable.icon_no_member_bottom_ing);
                } else if (sectionRtnVoListEntity.getComplete() == 0) {
                    // 未完成
                    imgLock.setVisibility(View.VISIBLE);
                }
                // 0	未完成  1 已完成  2  进行中
                if (sectionRtnVoListEntity.getComplete() == 1) {
                    tvStatus.setText("已完成");
                    tvStatus.setTextColor(Color.parseColor("#FFF952"));
                } else if (sectionRtnVoListEntity.getComplete() == 2) {
                    tvStatus.setText("进行中");
                } else {
                    // Any code other than 1 or 2, including 0, gets the not-finished label. Only
                    // the finished state recolours the text.
                    tvStatus.setText("未完成");
                }
                // The position is read when the tap happens, but the section type is the one
                // captured at binding. The listener is called without a null check, so it must be
                // non-null.
                imgIcon.setOnClickListener(view -> noMemberBottomListener.noMemberBottomListener(baseViewHolder.getAdapterPosition(), sectionRtnVoListEntity.getSectionType()));
                break;
            default:
                break;
        }
    }


    /**
     * Maps a section type code to an icon background. Types 2 and 3 share one drawable, 99 and 100
     * each have their own, and any unlisted code, such as 5, gets the lock icon.
     */
    private void changeBottomIcon(int type, ImageView imgIcon) {
        if (type == 0) {
            imgIcon.setBackgroundResource(R.drawable.icon_no_member_bottom_1);
        } else if (type == 1) {
            imgIcon.setBackgroundResource(R.drawable.icon_no_member_bottom_2);
        } else if (type == 2) {
            imgIcon.setBackgroundResource(R.drawable.icon_no_member_bottom_3);
        } else if (type == 3) {
            imgIcon.setBackgroundResource(R.drawable.icon_no_member_bottom_3);
        } else if (type == 4) {
            imgIcon.setBackgroundResource(R.drawable.icon_no_member_bottom_6);
        } else if (type == 99) {
            imgIcon.setBackgroundResource(R.drawable.icon_no_member_bottom_4);
        } else if (type == 100) {
            imgIcon.setBackgroundResource(R.drawable.icon_no_member_bottom_5);
        } else {
            // unkuow
            imgIcon.setBackgroundResource(R.drawable.icon_no_member_lock);
        }
    }


    public interface NoMemberBottomListener {
        void noMemberBottomListener(int position, int sectionType);
    }

}
