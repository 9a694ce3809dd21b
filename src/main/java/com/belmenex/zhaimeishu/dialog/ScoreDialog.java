/*
 * Score dialog that counts its score up in an animated text view shortly after it appears. Its
 * close, restart and next buttons go to the caller's listener, which receives the dialog itself.
 * No button dismisses the dialog here, and back and outside touches are disabled, so the listener
 * decides when it closes.
 */
package com.belmenex.zhaimeishu.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.base.BaseActivity;
import com.belmenex.zhaimeishu.widget.NumberRunningTextView;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.AutoSizeCompat;

public class ScoreDialog extends BaseDialog {

    /**
     * 成绩
     */
    private final int score;

    private final Context mContext;
    private RecyclerView cRecyclerView;
    private View mView;
    private OnDismissSuccess mOnDismissSuccess;
    private NumberRunningTextView tv_score;

    public interface OnDismissSuccess {

        void close(ScoreDialog mScoreDialog);

        void restart(ScoreDialog mScoreDialog);

        void next(ScoreDialog mScoreDialog);
    }

    public ScoreDialog(Context context, int score, OnDismissSuccess onDismissSuccess) {
        super(context);
        mContext = context;
        this.score = score;
        mOnDismissSuccess = onDismissSuccess;
        initView(score);
    }

    private void initView(int score) {
        // Applies the AutoSize density conversion to the resources before inflating, so the layout
        // is measured with the adapted density.
        AutoSizeCompat.autoConvertDensityOfGlobal(mContext.getResources());
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(R.layout.dialog_score, null, false);
        setContentView(mView);

        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        tv_score = mView.findViewById(R.id.tv_score);

        mView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close does not dismiss by itself; it only hands the dialog to the listener.
                mOnDismissSuccess.close(ScoreDialog.this);
            }
        });

        mView.findViewById(R.id.img_btn_restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnDismissSuccess.restart(ScoreDialog.this);
            }
        });

        // The next button is enabled at creation and disabled on its first tap, so one dialog
        // instance sends next at most once. Close and restart stay tappable.
        mView.findViewById(R.id.img_btn_next).setEnabled(true);
        mView.findViewById(R.id.img_btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mView.findViewById(R.id.img_btn_next).setEnabled(false);
                mOnDismissSuccess.next(ScoreDialog.this);
            }
        });
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        // The score animation starts 500 ms after showing. Timer runs on a background thread, so
        // the view update goes back to the UI thread. This requires mContext to be a BaseActivity
        // or the cast throws. Each show() creates a new Timer.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Concatenating with an empty string turns the int into the string
                        // playNumAnim takes.
                        tv_score.playNumAnim(score + "");
                    }
                });
            }
        };
        new Timer().schedule(timerTask, 500);
    }


    @Override
    public void dismiss() {
        // Only delegates to the base dismiss.
        super.dismiss();
    }
}
