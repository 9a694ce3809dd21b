/*
 * Renders the stage list as radio buttons and decides on each click whether the stage may be
 * opened. A stage with payStatus 1 or 2 is passed to OnStageChangeListener if it is the first
 * stage or the stage before it has studyStatus 1. A stage with payStatus 0 instead shows
 * ParentValidationDialog; after it succeeds, the adapter logs an analytics event and opens the web
 * page for that stage's series.
 */
package com.belmenex.zhaimeishu.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.activity.InnerWebView2Activity;
import com.belmenex.zhaimeishu.activity.UnpaidClassInnerActivity;
import com.belmenex.zhaimeishu.activity.UnpaidMainActivity;
import com.belmenex.zhaimeishu.bean.StageBean;
import com.belmenex.zhaimeishu.callback.OnStageChangeListener;
import com.belmenex.zhaimeishu.dialog.ParentValidationDialog;
import com.hjq.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阶段列表
 */

public class StageAdapter extends BaseQuickAdapter<StageBean.DataEntity, BaseViewHolder> {

    final Context mContext;
    private List<StageBean.DataEntity> data;
    private OnStageChangeListener stageChangeListener;

    public StageAdapter(Context mContext, List<StageBean.DataEntity> data,OnStageChangeListener stageChangeListener) {
        super(R.layout.item_stage_layout, data);
        this.data = data;
        this.mContext = mContext;
        this.stageChangeListener = stageChangeListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, final StageBean.DataEntity item) {
        final RadioButton radio = helper.getView(R.id.main_radio_func_1);
        radio.setId(helper.getAdapterPosition());
        // Checked state is taken from the bean on every bind, so a recycled button shows the
        // current stage's selection.
        radio.setChecked(item.isChecked());
        radio.setText(item.getStageName());
        radio.setBackgroundResource(R.drawable.selector_main_radio_button_bg);
        // For stages with payStatus 1 or 2, the compound drawables are removed when the stage is
        // reachable: always for the first row, and for a later row only when the row above has
        // studyStatus 1. In every other case they are left as they are.
        if (2 == item.getPayStatus() || 1 == item.getPayStatus()) {
            if (helper.getAdapterPosition() != 0) {
                // Position - 1 is read only after position 0 has been ruled out, so it never
                // indexes -1.
                if (data.get(helper.getAdapterPosition() - 1).getStudyStatus() == 1) {
                    radio.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    if (mContext instanceof UnpaidClassInnerActivity || mContext instanceof UnpaidMainActivity) {
                        radio.setText(item.getStageName());
                    } else {
                        radio.setText(item.getStageName());
                    }
                }
            } else {
                radio.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                if (mContext instanceof UnpaidClassInnerActivity || mContext instanceof UnpaidMainActivity) {
                    radio.setText(item.getStageName());
                } else {
                    radio.setText(item.getStageName());
                }
            }
        }

        // getAdapterPosition is read at click time rather than bind time, so a row that has moved
        // reports where it is now.
        radio.setOnClickListener(v -> {
            // With a null listener every click is ignored, including the payment dialog path.
            if (stageChangeListener != null) {
                if (2 == item.getPayStatus() || 1 == item.getPayStatus()) {
                    if (helper.getAdapterPosition() != 0) {
                        if (data.get(helper.getAdapterPosition() - 1).getStudyStatus() == 1) {
                            stageChangeListener.onStageChangeListener(helper.getAdapterPosition());
                        } else {
                            // Unchecking undoes the check the click just applied, so a locked
                            // stage never stays selected.
                            radio.setChecked(false);
                            ToastUtils.show("当前阶段未解锁,请完成之前阶段");
                        }
                    } else {
                        stageChangeListener.onStageChangeListener(helper.getAdapterPosition());
                    }
                } else if (item.getPayStatus() == 0) {
                    radio.setChecked(false);
                    Log.d("android-children-app", "convert: 阶段未付款");
                    // Nothing happens beyond showing the dialog unless its success callback runs.
                    ParentValidationDialog dialog = new ParentValidationDialog(mContext, new ParentValidationDialog.OnParentValidationSuccess() {
                        @Override
                        public void success() {
                            Map<String, Object> maps;
                            maps = new HashMap<>();
                            maps.put("click_type_1", mContext.getString(R.string.click_type_2));
                            maps.put("click_type_1", mContext.getString(R.string.click_type_4));
                            MobclickAgent.onEventObject(mContext, "event_item_click", maps);
                            Intent intent = new Intent(mContext, InnerWebView2Activity.class);
                            // The page learns what to show only through these two extras: UrlType
                            // 5 and the stage's series id under INTERACTIVE_ID.
                            intent.putExtra("UrlType", 5);
                            intent.putExtra("INTERACTIVE_ID",item.getSeriesId());
                            mContext.startActivity(intent);
                        }
                    });
                    dialog.show();
                }
            }
        });
    }
}
