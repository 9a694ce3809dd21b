/*
 * Shows a non-cancelable check-in dialog whose single button opens a ParentValidationDialog. This
 * dialog dismisses itself only when that validation reports success, so passing the parent check
 * is the only way to close it.
 */
package com.belmenex.zhaimeishu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belmenex.zhaimeishu.R;

import java.util.Objects;

/**
 * 打卡
 */
public class ClockDialog extends Dialog {

    private RecyclerView cRecyclerView;
    private View mView;
    private final Context mContext;

    public ClockDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_clock, null, false);
        setContentView(mView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        // With cancelable off, the back button and outside taps leave the dialog open until
        // validation succeeds.
        setCancelable(false);
        findViewById(R.id.rl_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ParentValidationDialog(mContext, new ParentValidationDialog.OnParentValidationSuccess() {
                    @Override
                    public void success() {
                        ClockDialog.this.dismiss();
                    }
                }).show();
            }
        });
    }


    @Override
    public void show() {
        super.show();
    }


}
