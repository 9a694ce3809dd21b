/*
 * Shows an action button and a close button. The action button calls the listener's success and
 * then dismisses the dialog. The close button only dismisses, with no callback.
 */
package com.belmenex.zhaimeishu.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belmenex.zhaimeishu.R;

import java.util.Objects;

public class GifDialog extends BaseDialog {

    private RecyclerView cRecyclerView;
    private View mView;
    private final Context mContext;
    private OnClickListen mOnClickListen;

    /**
     * mOnClickListen must be non-null by the time img_btn is clicked.
     */
    public GifDialog(Context mContext,OnClickListen mOnClickListen) {
        super(mContext);
        this.mContext = mContext;
        this.mOnClickListen = mOnClickListen;
        initView();
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_gif, null, false);
        setContentView(mView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.img_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // success is called before dismiss, so the listener runs while the dialog is still
                // showing.
                mOnClickListen.success();
                dismiss();
            }
        });
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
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
