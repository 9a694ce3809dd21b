/*
 * Shows one radio button per section of a course, checked when that section's flag is true. The
 * flags come in section order from the card binding in the class list.
 */
package com.belmenex.zhaimeishu.adapter;

import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belmenex.zhaimeishu.R;

import java.util.List;

public class UnpaidMainKnowledgeAdapter extends BaseQuickAdapter<Boolean, BaseViewHolder> {

    public UnpaidMainKnowledgeAdapter(List<Boolean> data) {
        super(R.layout.item_knowledge_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Boolean item) {
        RadioButton status = baseViewHolder.getView(R.id.item_knowledge_status);
        status.setChecked(item);
    }
}
