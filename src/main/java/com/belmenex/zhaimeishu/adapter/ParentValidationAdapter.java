/*
 * Shows each string of the list as one row of item_parent_validation_number, with the string
 * written unchanged into that row's text view.
 */
package com.belmenex.zhaimeishu.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belmenex.zhaimeishu.R;

import java.util.List;

public class ParentValidationAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ParentValidationAdapter(List<String> list) {
        super(R.layout.item_parent_validation_number, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_parent_validation_number, item);
    }
}
