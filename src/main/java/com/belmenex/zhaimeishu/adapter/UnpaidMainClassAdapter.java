/*
 * Binds each course of a stage to a card showing a title, the lesson number, a description, a
 * cover image, a horizontal strip of section-progress dots and a lock or done marker based on the
 * course status. Cards with status 0 are scaled up and highlighted, and the position of the last
 * such card bound is kept in item, readable through getItem. The first card of stage 0 stays
 * unlocked until all its sections are read. On the first bind that finds the isFirst cache value
 * at 1, a one-time guide may highlight the first card and open the inner class screen.
 */
package com.belmenex.zhaimeishu.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.activity.UnpaidClassInnerActivity;
import com.belmenex.zhaimeishu.base.BaseActivity;
import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.bean.ClassScheduleBean;
import com.belmenex.zhaimeishu.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class UnpaidMainClassAdapter extends BaseQuickAdapter<ClassScheduleBean.DataEntity, BaseViewHolder> {
    private Controller headPortrait;
    /**
     * Holds the position of the most recently bound card with status 0, or of stage 0's unfinished
     * first card. It stays -1 until such a card is bound. Because it is set during binding, it
     * reflects the cards bound so far, not the whole list.
     */
    private int item = -1;
    private boolean isLock = true;
    private final List<ClassScheduleBean.DataEntity> mData;
    /**
     * The index of the stage this list shows. Only stage 0 applies the first-card unlock rule.
     */
    private final int stageIndex;

    public UnpaidMainClassAdapter(List<ClassScheduleBean.DataEntity> mData, int stageIndex) {
        super(R.layout.item_main_unpaid_class, mData);
        this.mData = mData;
        this.stageIndex = stageIndex;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClassScheduleBean.DataEntity dataEntity) {
        RecyclerView classGroup = baseViewHolder.getView(R.id.item_main_class_group);
        // A new layout manager and inner adapter are built on every bind, so the strip always
        // matches the entity being bound.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        classGroup.setLayoutManager(layoutManager);
        // Builds one flag per section, true while the section number is within sectionRead. For
        // example, count 4 and read 2 give true, true, false, false. A count of 0 gives an empty
        // strip.
        ArrayList<Boolean> knowledgeData = new ArrayList<>();
        for (int i = 1; i <= dataEntity.getSectionCount(); i++) {
            knowledgeData.add(dataEntity.getSectionRead() >= i);
        }
        classGroup.setAdapter(new UnpaidMainKnowledgeAdapter(knowledgeData));
        TextView itemTitle = baseViewHolder.getView(R.id.item_main_class_name);
        TextView itemIndex = baseViewHolder.getView(R.id.item_main_class_index);
        itemTitle.setSelected(true);
        baseViewHolder.setText(R.id.item_main_class_name, dataEntity.getCourseName())
                .setText(R.id.item_main_class_index, "第" + (baseViewHolder.getAdapterPosition() + 1) + "课")
                .setText(R.id.item_main_class_des, dataEntity.getCourseDesc());
        ImageView imgTitle = baseViewHolder.getView(R.id.item_main_class_top_img);
        // Positions 0 to 5 get title backgrounds in pairs; from position 6 on the background is
        // cleared, as in the layout, so a reused card keeps none from an earlier position.
        switch (baseViewHolder.getAdapterPosition()) {
            case 0:
            case 1:
                itemIndex.setBackgroundResource(R.drawable.icon_item_title_bg_1);
                break;
            case 2:
            case 3:
                itemIndex.setBackgroundResource(R.drawable.icon_item_title_bg_2);
                break;
            case 4:
            case 5:
                itemIndex.setBackgroundResource(R.drawable.icon_item_title_bg_3);
                break;
            default:
                itemIndex.setBackgroundResource(0);
                break;
        }
        // -1 已锁定 1 已完成 0 可选中
        if (dataEntity.getCourseStatus() == -1) {
            baseViewHolder.getView(R.id.item_main_class_lock).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.item_main_class_lock).setBackgroundResource(0);
        } else if (dataEntity.getCourseStatus() == 0) {
            baseViewHolder.getView(R.id.item_main_class_lock).setVisibility(View.GONE);
            item = baseViewHolder.getAdapterPosition();
        } else if (dataEntity.getCourseStatus() == 1) {
            baseViewHolder.getView(R.id.item_main_class_lock).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.item_main_class_lock).setBackgroundResource(R.drawable.icon_inner_status_already);
        }
        // Stage 0's first card overrides the status branch. With sections still unread, it shows
        // as unlocked and becomes item. When all sections are read, it gets the done icon but
        // keeps whichever visibility the status branch set.
        if (stageIndex == 0 && baseViewHolder.getAdapterPosition() == 0) {
            if (dataEntity.getSectionRead() != dataEntity.getSectionCount()) {
                baseViewHolder.getView(R.id.item_main_class_lock).setVisibility(View.GONE);
                item = baseViewHolder.getAdapterPosition();
            } else {
                baseViewHolder.getView(R.id.item_main_class_lock).setBackgroundResource(R.drawable.icon_inner_status_already);
            }
        }
        selectItem(baseViewHolder, dataEntity);
        ImageUtils.loadImageUrl(getContext(), dataEntity.getCoverUrl(), imgTitle, 16);

        String first = BaseApplication.getInstance().getCache("isFirst");
        if ("1".equals(first)) {
            // The flag is switched to 2 before the position checks, so only the first bind that
            // reads 1 can show the guide. If that bind is not position 0 with index 0, no guide
            // appears and later binds do not try again.
            BaseApplication.getInstance().saveCache("isFirst", "2");
            if (baseViewHolder.getLayoutPosition() == 0) {
                if (dataEntity.getIndex() == 0) {
                    HighlightOptions highlightOptions = new HighlightOptions.Builder()
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the highlight removes the guide and opens the inner
                                    // class screen at left and right position 0.
                                    if (headPortrait != null) {
                                        headPortrait.remove();
                                        Intent intent = new Intent(getContext(), UnpaidClassInnerActivity.class);
                                        intent.putExtra("rightPosition", 0);
                                        intent.putExtra("leftPosition", 0);
                                        getContext().startActivity(intent);
                                    }
                                }
                            })
                            .build();
                    // The adapter's context must be a BaseActivity for this cast. alwaysShow lets
                    // the library show the page whenever it is asked, so the isFirst flag alone
                    // limits it to once.
                    headPortrait = NewbieGuide.with((BaseActivity) getContext())
                            .setLabel("HeadPortrait")
                            .addGuidePage(
                                    GuidePage.newInstance()
                                            .setEverywhereCancelable(false)
                                            .addHighLightWithOptions(baseViewHolder.getView(R.id.item_main_class_second_root), HighLight.Shape.ROUND_RECTANGLE, 50, 0, highlightOptions)
                                            .setLayoutRes(R.layout.layout_guide_page_1, R.id.img_new_hand_click)
                            )
                            .alwaysShow(true)
                            .show();
                }
            }
        }
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    private void selectItem(BaseViewHolder baseViewHolder, ClassScheduleBean.DataEntity dataEntity) {
        if (dataEntity.getCourseStatus() == 0) {
            baseViewHolder.getView(R.id.item_main_class_root).setScaleX(1.1f);
            baseViewHolder.getView(R.id.item_main_class_root).setScaleY(1.1f);
            baseViewHolder.getView(R.id.item_main_class_root).setBackgroundResource(R.drawable.shape_main_class_selected);
        } else {
            baseViewHolder.getView(R.id.item_main_class_root).setScaleX(1f);
            baseViewHolder.getView(R.id.item_main_class_root).setScaleY(1f);
            baseViewHolder.getView(R.id.item_main_class_root).setBackgroundResource(R.drawable.shape_main_class_unselected);
        }
    }
}
