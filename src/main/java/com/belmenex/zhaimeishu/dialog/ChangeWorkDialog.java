/*
 * Shows a non-cancelable dialog in one of two states: a take-photo prompt when there is no work,
 * or the uploaded work image together with its score and a next button. The constructor picks the
 * state through showView, and the setImage overloads redraw the same views later. Every button
 * hands the dialog to the caller's listener, which can then call showLoading, hideLoading or
 * setImage on it. showLoading and hideLoading share the timer field, so hideLoading needs an
 * earlier showLoading.
 */
package com.belmenex.zhaimeishu.dialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.base.BaseActivity;
import com.belmenex.zhaimeishu.bean.SelectByCourseSectionBean;
import com.belmenex.zhaimeishu.utils.ImageUtils;
import com.belmenex.zhaimeishu.widget.CusTextView;
import com.belmenex.zhaimeishu.widget.PrettyImageView;
import com.belmenex.zhaimeishu.widget.QMUICommEmptyView;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class ChangeWorkDialog extends BaseDialog {

    private RecyclerView cRecyclerView;
    private View mView;
    private final Context mContext;
    private OnChangeWorkDialogListen onChangeWorkDialogListen;
    private QMUICommEmptyView emptyView;

    private CusTextView img_score;
    private Timer timer;
    /**
     * Delay in milliseconds, 15 seconds, before showLoading's task checks for an upload timeout.
     */
    private long timeout = 15000;
    private CusTextView nextBtn;

    public ChangeWorkDialog(Context mContext, int score, SelectByCourseSectionBean.DataBean dataBean, OnChangeWorkDialogListen onChangeWorkDialogListen) {
        super(mContext);
        this.mContext = mContext;
        this.onChangeWorkDialogListen = onChangeWorkDialogListen;
        initView(dataBean, score);
    }

    private void initView(SelectByCourseSectionBean.DataBean dataBean, int score) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_work, null, false);
        setContentView(mView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        // The back button and outside taps do not close this dialog; only img_close dismisses it.
        setCancelable(false);
        nextBtn = findViewById(R.id.img_btn_next);
        img_score = findViewById(R.id.img_score);
        RelativeLayout rl_root_bg = findViewById(R.id.rl_root_bg);
        emptyView = findViewById(R.id.emptyView);
        rl_root_bg.setBackgroundResource(R.drawable.background_1);
        showView(dataBean);
        // The score gets the "分" suffix, so 85 becomes "85分". It is set even when showView has
        // hidden the score view.
        img_score.setText(score + "分");
        mView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangeWorkDialogListen.next(ChangeWorkDialog.this);
            }
        });
        // Swallows clicks while the loading view is shown
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void showView(SelectByCourseSectionBean.DataBean dataBean) {
        // A null bean means no work yet, so the take-photo area is shown and the next button and
        // score are hidden. A non-null bean shows its worksAddress image instead.
        if (dataBean != null) {
            showAddWord(dataBean.getWorksAddress(), ChangeWorkDialog.this);
        } else {
            findViewById(R.id.rl_take_photo).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_re_upload).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChangeWorkDialogListen.openPhoto(ChangeWorkDialog.this);
                }
            });
            nextBtn.setVisibility(View.INVISIBLE);
            img_score.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both callers pass this dialog as dialog, so openPhoto always receives the current instance.
     */
    private void showAddWord(String uri, ChangeWorkDialog dialog) {
        findViewById(R.id.rl_take_photo).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_re_upload).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangeWorkDialogListen.openPhoto(dialog);
            }
        });
        PrettyImageView imageView = findViewById(R.id.img_reload);
        ImageUtils.loadImageUrl(mContext, uri, imageView);
        nextBtn.setVisibility(View.VISIBLE);
        img_score.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
    }

    public void hideLoading() {
        emptyView.hide();
        // timer is only assigned in showLoading, so this method must follow a showLoading call.
        timer.cancel();
        timer.purge();
    }

    public void showLoading() {
        emptyView.show(true, "加载中");
        timer = new Timer();//定义定期器
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread, so the toast and hide are posted to
                // the UI thread. That requires mContext to be a BaseActivity for the cast.
                if (emptyView.isShowing()) {
                    Log.d("testTimeout", "timeout...........");
                    ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "上传超时,请检查网络", Toast.LENGTH_SHORT).show();
                            emptyView.hide();
                        }
                    });
                    // Cancelling here stops the repeating schedule after the first run that finds
                    // the loading view still showing.
                    timer.cancel();
                    timer.purge();
                }
            }
        };
        // The first run comes after timeout (15000 ms), then it repeats every 1 ms until
        // cancelled. While emptyView is not showing, each run does nothing.
        timer.schedule(task, timeout, 1);//定期器
    }

    public void setImage(SelectByCourseSectionBean.DataBean dataBean) {
        showView(dataBean);
    }

    /**
     * Always switches to the uploaded-work state for url and makes the next button and score
     * visible, whatever state the dialog was in.
     */
    public void setImage(String url) {
        showAddWord(url, ChangeWorkDialog.this);
    }


    /**
     * Each callback receives the dialog so the listener can drive its loading and image state.
     */
    public interface OnChangeWorkDialogListen {
        void next(ChangeWorkDialog dialog);

        void openPhoto(ChangeWorkDialog dialog);
    }


}
