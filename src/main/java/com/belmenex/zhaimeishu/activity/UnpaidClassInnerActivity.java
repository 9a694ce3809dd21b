package com.belmenex.zhaimeishu.activity;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.base.BaseActivity;

public class UnpaidClassInnerActivity extends BaseActivity {
    @Override
    public void initView() {
    }

    @Override
    public int setLayoutRes() {
        return R.layout.layout_web;
    }
}
