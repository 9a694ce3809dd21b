/*
 * Shows a beginner guide built on BaseDialog. Its img_btn dismisses the dialog and then calls the
 * listener's next. No other view is wired, so closing by any other means skips the callback.
 */
package com.belmenex.zhaimeishu.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belmenex.zhaimeishu.R;

import java.util.Objects;

/**
 * 新手引导
 */
public class NewHandDialog extends BaseDialog {

    private RecyclerView cRecyclerView;
    private View mView;
    private final Context mContext;
    /**
     * The field has the same name as its interface type. In an expression the variable wins over
     * the type, so OnNewHandDialogListener.next() below calls the stored instance.
     */
    private OnNewHandDialogListener OnNewHandDialogListener;

    public NewHandDialog(Context mContext, OnNewHandDialogListener OnNewHandDialogListener) {
        super(mContext);
        this.mContext = mContext;
        this.OnNewHandDialogListener = OnNewHandDialogListener;
        initView();
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_new_hand, null, false);
        setContentView(mView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.img_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // next runs after dismiss, so the listener cannot rely on this dialog still
                // showing.
                OnNewHandDialogListener.next();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }


    public interface OnNewHandDialogListener {
        void next();
    }
}
