/*
 * Shows a single button that dismisses the dialog and then calls the listener's success. The
 * dialog keeps Dialog's default cancelable setting, so the back button can close it without the
 * callback.
 */
package com.belmenex.zhaimeishu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belmenex.zhaimeishu.R;

import java.util.Objects;

public class GrowTreeNextDialog extends Dialog {

    private RecyclerView cRecyclerView;
    private View mView;
    private final Context mContext;
    private OnClickListen mOnClickListen;

    public GrowTreeNextDialog(Context mContext,OnClickListen mOnClickListen) {
        super(mContext);
        this.mContext = mContext;
        this.mOnClickListen = mOnClickListen;
        initView();
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_grow_tree_next, null, false);
        setContentView(mView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.img_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is called before success, so the callback runs after the dialog has been
                // asked to close.
                dismiss();
                mOnClickListen.success();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }


    public interface OnClickListen {
        void success();
    }
}
