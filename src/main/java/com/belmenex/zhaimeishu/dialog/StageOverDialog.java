/*
 * Full-screen dialog shown when a stage is finished. After construction, one of two setStageName
 * overloads sets its text and buttons. The String form asks the user to buy further courses. The
 * int form looks the stage up in DataConst.StageList and picks one of three layouts, depending on
 * whether a following stage exists and whether it has courses. The main button calls next and the
 * back button calls backMain, except where the int form rewires the main button. The close icon
 * dismisses without any callback.
 */
package com.belmenex.zhaimeishu.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.base.DataConst;
import com.belmenex.zhaimeishu.bean.StageBean;
import com.belmenex.zhaimeishu.widget.CusTextView;

import java.util.Objects;

/**
 *  闯关任务完成弹窗
 *
 */
public class StageOverDialog extends BaseDialog {
    private final Context mContext;
    private RecyclerView cRecyclerView;
    private View mView;
    private OnStageOverDialogListen onStageOverDialogListen;


    public interface OnStageOverDialogListen {

        void next(StageOverDialog mStageOverDialog);

        void backMain(StageOverDialog mStageOverDialog);
    }

    public StageOverDialog(Context context, OnStageOverDialogListen onStageOverDialogListen) {
        // Opens with the full-screen dialog style instead of the default.
        super(context, R.style.Dialog_Fullscreen);
        mContext = context;
        this.onStageOverDialogListen = onStageOverDialogListen;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(R.layout.dialog_stage_over, null, false);
        setContentView(mView);

        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);

        RelativeLayout relativeLayout = mView.findViewById(R.id.rl_root_bg);
        // The background image is set in code on the root layout, not taken from the layout file.
        relativeLayout.setBackgroundResource(R.drawable.img_stage_over_bg);
        mView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses directly, and the listener is not told.
                dismiss();
            }
        });

        CusTextView tvBtn1 = mView.findViewById(R.id.tv_btn_1);
        CusTextView tvBackMain = mView.findViewById(R.id.tv_back_main);

        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStageOverDialogListen.next(StageOverDialog.this);
            }
        });
        tvBackMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStageOverDialogListen.backMain(StageOverDialog.this);
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Purchase layout: the main button's text changes but its click still goes to next, and the
     * back button is shown.
     */
    public void setStageName(String stageName) {
        CusTextView tvStageName = mView.findViewById(R.id.tv_stage_name);
        CusTextView tvStageNextTip = mView.findViewById(R.id.tv_stage_next_tip);
        CusTextView tv_btn_1 = mView.findViewById(R.id.tv_btn_1);
        CusTextView tv_back_main = mView.findViewById(R.id.tv_back_main);
        tvStageName.setText("恭喜宝贝完成了      " + stageName);
        tvStageNextTip.setText("快去购买后续课程吧");
        tv_btn_1.setText("去购买");
        tv_back_main.setVisibility(View.VISIBLE);
    }

    public void setStageName(int stageId) {
        CusTextView tvStageName = mView.findViewById(R.id.tv_stage_name);
        CusTextView tvStageNextTip = mView.findViewById(R.id.tv_stage_next_tip);
        CusTextView tv_btn_1 = mView.findViewById(R.id.tv_btn_1);
        CusTextView tv_back_main = mView.findViewById(R.id.tv_back_main);


        // Defaults to 0, so an id not found in the list is treated as the first stage. Later
        // matches overwrite earlier ones, so a duplicate id resolves to its last index.
        int current_index = 0;
        for (int i = 0; i < DataConst.StageList.size(); i++) {
            if (DataConst.StageList.get(i).getId() == stageId) {
                current_index = i;
            }
        }

        // 判断是否存在下一个阶段
        if ((current_index + 1) < DataConst.StageList.size()) {
            // 判断接下来的阶段
            if (DataConst.StageList.get(current_index + 1).getCourseNumber() == 0) {
                // 下一个阶段暂无课程，只能返回首页
                tvStageName.setText("恭喜宝贝完成了      " + DataConst.StageList.get(current_index).getStageName());
                tvStageNextTip.setText("下一阶段 暂无课程");
                tv_btn_1.setText("返回首页");
                // Replaces the next listener set in initView with backMain, so the main button
                // returns to the home screen.
                tv_btn_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onStageOverDialogListen.backMain(StageOverDialog.this);
                    }
                });
                tv_back_main.setVisibility(View.GONE);
            } else {
                // 下一个阶段有课程，显示下一阶段名
                StageBean.DataEntity stageDate = DataConst.StageList.get(current_index);
                StageBean.DataEntity stageNextDate = DataConst.StageList.get(current_index + 1);
                tvStageName.setText("恭喜宝贝完成了      " + stageDate.getStageName());
                tvStageNextTip.setText("欢迎进入  " + stageNextDate.getStageName());
                // The main button keeps the next listener set in initView.
                tv_btn_1.setText("开始学习");
                tv_back_main.setVisibility(View.GONE);
            }
        } else {
            // Example: with three stages and stageId at index 2, 2 + 1 = 3 is not less than 3, so
            // this branch runs. INVISIBLE hides the main button but keeps its space in the layout,
            // leaving the back button as the only action.
            tvStageName.setText("你已经完成了所有阶段");
            tvStageNextTip.setText("下一阶段 暂无课程");
            tv_btn_1.setVisibility(View.INVISIBLE);
            tv_back_main.setVisibility(View.VISIBLE);
        }

    }
}
