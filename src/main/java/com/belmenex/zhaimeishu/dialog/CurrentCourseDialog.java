/*
 * Shows the current stage name and progress text above a vertical list of CurrentCourseBean items
 * drawn by CurrentCourseAdapter. Everything is bound once in the constructor, and the list is
 * handed to the adapter as it was received. The dialog keeps Dialog's default cancelable behaviour
 * and also has a close button.
 */
package com.belmenex.zhaimeishu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.adapter.CurrentCourseAdapter;
import com.belmenex.zhaimeishu.bean.CurrentCourseBean;
import com.belmenex.zhaimeishu.widget.CusTextView;

import java.util.List;
import java.util.Objects;

/**
 * 当前课程
 */
public class CurrentCourseDialog extends Dialog {

    private RecyclerView cRecyclerView;
    private View mView;
    private final Context mContext;
    private final List<CurrentCourseBean> data;

    public CurrentCourseDialog(Context mContext, String stageName, String numProgress, List<CurrentCourseBean> data) {
        super(mContext);
        this.mContext = mContext;
        this.data = data;
        // numProgress is received by initView as courseNum and shown in tv_course_num.
        initView(stageName, numProgress);
    }

    private void initView(String stageName, String courseNum) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_current_section, null, false);
        setContentView(mView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        CusTextView tvStageName = findViewById(R.id.tv_stage_name);
        CusTextView tvCourseNum = findViewById(R.id.tv_course_num);
        tvStageName.setText(stageName);
        tvCourseNum.setText(courseNum);
        findViewById(R.id.dialog_parent_validate_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // cRecyclerView has to be found before initAdapter, which sets its layout manager and
        // adapter.
        cRecyclerView = findViewById(R.id.ry_list);
        initAdapter();
    }

    @Override
    public void show() {
        super.show();
    }

    private void initAdapter() {
        // LinearLayoutManager defaults to a vertical list.
        cRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        CurrentCourseAdapter adapter = new CurrentCourseAdapter(data);
        cRecyclerView.setAdapter(adapter);
    }
}
