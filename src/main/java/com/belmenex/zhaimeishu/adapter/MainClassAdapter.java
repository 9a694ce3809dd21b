/*
 * Binds each course of a stage as a card that holds a nested vertical list of at most four
 * sections, plus its name, description, score badge, lock or done badge and cover. On every bind,
 * convert builds a new LinearLayoutManager and MainKnowledgeAdapter for the inner list. It then
 * sets the badge from the course status, applies the first-course rule for stage 0 and lets
 * selectItem enlarge an in-progress card. The item field records the position of the last course
 * bound as in progress, which callers read through getItem.
 */
package com.belmenex.zhaimeishu.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.bean.ClassScheduleBean;
import com.belmenex.zhaimeishu.utils.ImageUtils;
import com.belmenex.zhaimeishu.widget.CusTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程内分类
 */

public class MainClassAdapter extends BaseQuickAdapter<ClassScheduleBean.DataEntity, BaseViewHolder> {


    private final List<ClassScheduleBean.DataEntity> mData;
    /**
     * Position of this stage in the stage list; only 0 turns on the first-course rule in convert.
     */
    private final int stageIndex;
    /**
     * Starts at -1 and is overwritten during binding, so its value depends on which rows have been
     * bound so far.
     */
    private int item = -1;

    public MainClassAdapter(List<ClassScheduleBean.DataEntity> data, int stageIndex) {
        super(R.layout.item_main_class, data);
        mData = data;
        this.stageIndex = stageIndex; //当前阶段位置

    }


    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassScheduleBean.DataEntity item) {
        RecyclerView recyclerView = helper.getView(R.id.item_main_class_group);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setEnabled(false);
//        每一节是否已读
        List<Boolean> mapList = new ArrayList<>();
        // Entry i-1 is true when sectionRead is greater than i; for example, 3 sections with 2
        // read gives true, false, false.
        for (int i = 1; i <= item.getSectionCount(); i++) {
            mapList.add(item.getSectionRead() > i);
        }

        // A list of 6 sections is cut to a new list holding indices 0 to 3, while a list of 4 or
        // fewer goes to the inner adapter as it is.
        if (item.getSectionRtnVoList().size() > 4) {
            List<ClassScheduleBean.DataEntity.SectionRtnVoListEntity> sectionRtnVoList = new ArrayList<>();
            sectionRtnVoList.add(item.getSectionRtnVoList().get(0));
            sectionRtnVoList.add(item.getSectionRtnVoList().get(1));
            sectionRtnVoList.add(item.getSectionRtnVoList().get(2));
            sectionRtnVoList.add(item.getSectionRtnVoList().get(3));
            recyclerView.setAdapter(new MainKnowledgeAdapter(sectionRtnVoList));
        } else {
            recyclerView.setAdapter(new MainKnowledgeAdapter(item.getSectionRtnVoList()));
        }

        helper.setText(R.id.item_main_class_name, item.getCourseName());
        helper.setText(R.id.item_main_class_des, item.getCourseDesc());
        CusTextView view = helper.getView(R.id.item_main_class_index);
        // A score of 0 hides the badge; any other score is shown with the 分 suffix, so 85 becomes
        // 85分.
        if (item.getCourseScore()==0){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
            view.setText(item.getCourseScore()+"分");
        }

        //课程状态(0进行中，1已完成，-1未解锁)
        if (item.getCourseStatus() == -1) {
            helper.getView(R.id.item_main_class_lock).setVisibility(View.VISIBLE);
            // Resource 0 clears any background, such as the done drawable left behind by a
            // recycled completed card.
            helper.getView(R.id.item_main_class_lock).setBackgroundResource(0);
        } else if (item.getCourseStatus() == 0) {
            helper.getView(R.id.item_main_class_lock).setVisibility(View.GONE);
            this.item = helper.getAdapterPosition();
        } else if (item.getCourseStatus() == 1) {
            helper.getView(R.id.item_main_class_lock).setVisibility(View.VISIBLE);
            helper.getView(R.id.item_main_class_lock).setBackgroundResource(R.drawable.icon_inner_status_already);
        }

        // For the first course of the first stage, read progress overrides the status. With 3 of 5
        // sections read, the lock is hidden and item becomes 0. With 5 of 5 read, the done
        // drawable is set while visibility stays as the status branch left it.
        if (stageIndex == 0 && helper.getAdapterPosition() == 0) {
//            第一节课未读完则去掉锁，否则显示已完成
            if (item.getSectionRead() != item.getSectionCount()) {
                helper.getView(R.id.item_main_class_lock).setVisibility(View.GONE);
                this.item = helper.getAdapterPosition();
            } else {
                helper.getView(R.id.item_main_class_lock).setBackgroundResource(R.drawable.icon_inner_status_already);
            }
        }
        selectItem(helper, item);

        ImageView imageView = helper.getView(R.id.item_main_class_top_img);
        ImageUtils.loadImageUrl(getContext(), item.getCoverUrl(), imageView, 16);
    }


    /**
     * 放大显示进行中的课程
     */

    private void selectItem(BaseViewHolder helper, ClassScheduleBean.DataEntity item) {
        // Both branches set scale and background, so a recycled card never keeps the 1.1
        // enlargement of an earlier in-progress course.
        if (item.getCourseStatus() == 0) {
            //课程状态(0进行中，1已完成，-1未解锁)
            helper.getView(R.id.item_main_class_root).setScaleX(1.1f);
            helper.getView(R.id.item_main_class_root).setScaleY(1.1f);
            helper.getView(R.id.item_main_class_root).setBackgroundResource(R.drawable.shape_main_class_selected);
        } else {
            helper.getView(R.id.item_main_class_root).setScaleX(1.0f);
            helper.getView(R.id.item_main_class_root).setScaleY(1.0f);
            helper.getView(R.id.item_main_class_root).setBackgroundResource(R.drawable.shape_main_class_unselected);
        }
    }


}
