/*
 * Shows a "tap to continue" prompt for a live session. Its rl_btn dismisses the dialog and then
 * calls the listener's next. Because the dialog is cancelable by default, closing it with the back
 * button skips next.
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
 * 直播点击继续
 */
public class LiveNextMsgDialog extends Dialog {

    private RecyclerView cRecyclerView;
    private View mView;
    private final Context mContext;
    private OnLiveNextMsg mOnLiveNextMsg;

    /**
     * liveNextMsg must be non-null by the time rl_btn is clicked.
     */
    public LiveNextMsgDialog(Context mContext, OnLiveNextMsg liveNextMsg) {
        super(mContext);
        this.mContext = mContext;
        this.mOnLiveNextMsg = liveNextMsg;
        initView();
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_next_msg, null, false);
        setContentView(mView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.rl_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // next is called after dismiss, so the listener runs once the dialog has been
                // asked to close.
                mOnLiveNextMsg.next();
            }
        });
    }


    @Override
    public void show() {
        super.show();
    }


    public interface OnLiveNextMsg {
        void next();
    }
}
