/*
 * Binds each lesson of a schedule to a row in the right-hand list, showing the lesson number, the
 * lesson name, either a score or a lock, and a checked or unchecked background. A lesson is
 * unlocked only when it has been purchased. After the first lesson, the previous lesson must also
 * have every section read. Row taps go to the optional listener with the current position.
 */
package com.belmenex.zhaimeishu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.bean.ClassScheduleBean;
import com.belmenex.zhaimeishu.widget.CusTextView;

import java.util.List;

public class UnpaidInnerRightAdapter extends BaseQuickAdapter<ClassScheduleBean.DataEntity, BaseViewHolder> {
    private final OnNoMeberInnerRightListener onNoMeberInnerRightListener;
    /**
     * This is the same list passed to the base adapter, so the index-1 lookups below read the row
     * just above the one being bound.
     */
    private List<ClassScheduleBean.DataEntity> data;

    public UnpaidInnerRightAdapter(List<ClassScheduleBean.DataEntity> data, OnNoMeberInnerRightListener onNoMeberInnerRightListener) {
        super(R.layout.item_no_member_inner_right_list, data);
        this.data = data;
        this.onNoMeberInnerRightListener = onNoMeberInnerRightListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClassScheduleBean.DataEntity dataBean) {
        CusTextView tvTitle = baseViewHolder.getView(R.id.tv_title);
        TextView tvContent = baseViewHolder.getView(R.id.tv_msg);
        ImageView imgLock = baseViewHolder.getView(R.id.img_lock);
        RelativeLayout rlRightScore = baseViewHolder.getView(R.id.rl_right_score);
        RelativeLayout rlScore = baseViewHolder.getView(R.id.rl_score);
        RelativeLayout rlLlayout = baseViewHolder.getView(R.id.rl_layout);
        CusTextView tvScore = baseViewHolder.getView(R.id.tv_score);
        CusTextView tvText = baseViewHolder.getView(R.id.tv_text);
        CusTextView tvNoScore = baseViewHolder.getView(R.id.tv_no_score);
        // The holder is not recycled, so the score, no-score and lock views made visible here stay
        // with this item only.
        baseViewHolder.setIsRecyclable(false);
        tvTitle.setText("第" + (baseViewHolder.getAdapterPosition() + 1) + "课");
        tvContent.setText(dataBean.getCourseName());
        // For example, at index 2 the row unlocks if lesson 1 has sectionCount 5 and sectionRead
        // 5. With sectionRead 3, the lock shows instead.
        int index = baseViewHolder.getAdapterPosition();
        if (dataBean.getPurchaseOrNot() == 1) {
            // 第一课
            if (index == 0) {
                // A score of 0 counts as no score, so the placeholder text is shown instead of the
                // number.
                if (dataBean.getCourseScore() != 0) {
                    rlScore.setVisibility(View.VISIBLE);
                    tvScore.setText(dataBean.getCourseScore() + "");
                } else {
                    tvNoScore.setVisibility(View.VISIBLE);
                }
            } else {
                // 上一课全部小节读完才解锁
                if (data.get(index - 1).getSectionCount() == data.get(index - 1).getSectionRead()) {
                    if (dataBean.getCourseScore() != 0) {
                        rlScore.setVisibility(View.VISIBLE);
                        tvScore.setText(dataBean.getCourseScore() + "");
                    } else {
                        tvNoScore.setVisibility(View.VISIBLE);
                    }
                } else {
                    imgLock.setVisibility(View.VISIBLE);
                }
            }

        } else {
            imgLock.setVisibility(View.VISIBLE);
        }
        if (dataBean.isChecked()) {
            rlLlayout.setBackgroundResource(R.drawable.selector_no_member_inner_right_list_item_select);
        } else {
            rlLlayout.setBackgroundResource(R.drawable.selector_no_member_inner_right_list_item_unselect);
        }
        // The selected state is set together with the background so that the selector drawable
        // picks its matching state.
        rlLlayout.setSelected(dataBean.isChecked());
        rlLlayout.setOnClickListener(view -> {
            // The listener may be null, and taps are then ignored.
            if (null != onNoMeberInnerRightListener) {
                onNoMeberInnerRightListener.onNoMeberInnerRightListener(baseViewHolder.getAdapterPosition());
            }
        });
    }

    public interface OnNoMeberInnerRightListener {
        void onNoMeberInnerRightListener(int position);
    }
}
