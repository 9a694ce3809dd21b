/*
 * One ViewPager page that shows the courses of a single learning stage in a horizontal list.
 * onCreateView inflates the page and runs init, which reads the stage entity, stage number and
 * study status from the arguments. init then attaches a new MainSchedulePresenter to this fragment
 * and, unless the stage is locked, asks it for the stage's course schedule. Results come back
 * through the MainScheduleContract.View callbacks, and only onQueryScheduleSucceed does anything
 * here: it fills the list and opens ClassInnerActivity for a tapped, unlocked course. resetPage
 * repeats init on the view that is already inflated, so it must only be called after onCreateView.
 */
package com.belmenex.zhaimeishu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.activity.ClassInnerActivity;
import com.belmenex.zhaimeishu.adapter.MainClassAdapter;
import com.belmenex.zhaimeishu.bean.BannerBean;
import com.belmenex.zhaimeishu.bean.ChildInfoBean;
import com.belmenex.zhaimeishu.bean.ClassScheduleBean;
import com.belmenex.zhaimeishu.bean.CustomerListBean;
import com.belmenex.zhaimeishu.bean.JudgeAddWeChatBean;
import com.belmenex.zhaimeishu.bean.ParentBean;
import com.belmenex.zhaimeishu.bean.ParentSettingBean;
import com.belmenex.zhaimeishu.bean.StageBean;
import com.belmenex.zhaimeishu.contract.MainScheduleContract;
import com.belmenex.zhaimeishu.presenter.MainSchedulePresenter;
import com.belmenex.zhaimeishu.utils.CommonUtils;
import com.belmenex.zhaimeishu.widget.CusTextView;
import com.hjq.toast.ToastUtils;

import java.io.Serializable;

public class StageClassFragment extends Fragment implements MainScheduleContract.View {

    /**
     * Root of the inflated page; init looks every child view up in it, so it must be set before
     * init runs.
     */
    private RelativeLayout mView;
    private MainClassAdapter classAdapter;
    private RecyclerView cClassRecycle;
    private TextView pagerTitleText;
    private CusTextView tv_no_data;

    /**
     * Stage shown by this page, read from the "entity" argument; it supplies the series id, stage
     * id, name and initial pager index.
     */
    private StageBean.DataEntity entity;
    /**
     * A studyStatus of -1 marks a locked stage; stage is handed to MainClassAdapter when the
     * adapter is first created.
     */
    private int studyStatus,stage;
    /**
     * Pager position stamped onto the first course of every non-empty schedule result; it starts
     * from entity.getIndex() and can be replaced by setViewPagerIndex.
     */
    private int cViewPagerIndex;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_view_pager_layout, container, false);
        init();
        // Read only after init, because init is what loads entity.
        cViewPagerIndex = entity.getIndex();
        return mView;
    }

    /**
     * Reads the arguments, binds the views and chooses between the locked layout and the list
     * layout. Each call creates and attaches a fresh presenter and, for an unlocked stage, issues
     * a new schedule query.
     */
    private void init() {
        Bundle bundle = getArguments();
        entity = (StageBean.DataEntity) bundle.getSerializable("entity");
        // The "stage" argument must be present: it is cast to Integer and unboxed, and unboxing a
        // missing value throws NullPointerException.
        stage = (Integer) bundle.getSerializable("stage");
        // getInt gives 0 when the key is absent, so a missing status counts as unlocked.
        studyStatus = bundle.getInt("studyStatus");
        cClassRecycle = mView.findViewById(R.id.item_view_pager_recycler_view);
        pagerTitleText = mView.findViewById(R.id.item_view_pager_title);
        tv_no_data = mView.findViewById(R.id.tv_no_data);
        RelativeLayout rl_root = mView.findViewById(R.id.rl_root);
        LinearLayout ll_list = mView.findViewById(R.id.ll_list);
        RelativeLayout ll_lock = mView.findViewById(R.id.ll_lock);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cClassRecycle.setLayoutManager(manager);

        MainSchedulePresenter mPresenter = new MainSchedulePresenter();
        mPresenter.attachView(this);

        // Locked stage: the lock view replaces the list, the default background stays and this
        // call issues no schedule query.
        if (studyStatus == -1) {
            ll_list.setVisibility(View.GONE);
            ll_lock.setVisibility(View.VISIBLE);
        }
        else {
            rl_root.setBackgroundResource(R.drawable.icon_view_pager_item_bg);
            // The schedule is looked up by the stage's series id and by the stage's own id.
            mPresenter.queryClassSchedule(entity.getSeriesId(), entity.getId());
            ll_lock.setVisibility(View.GONE);
            ll_list.setVisibility(View.VISIBLE);
        }
        pagerTitleText.setText(entity.getStageName());
    }

    @Override
    public void complete() {

    }

    @Override
    public void showError(int code, String error) {

    }

    @Override
    public void onQueryFail(int code, String error) {

    }

    @Override
    public void onQueryParentInfoSucceed(ParentBean parentBean) {

    }

    @Override
    public void onQueryChildInfoSucceed(ChildInfoBean childInfoBean) {

    }

    @Override
    public void onQueryStageSucceed(StageBean stageBean) {

    }

    /**
     * Fills or refreshes the horizontal course list; an empty or null list hides the recycler and
     * shows the no-data text instead, until a later result has courses again.
     */
    @Override
    public void onQueryScheduleSucceed(ClassScheduleBean scheduleBean) {
        if (scheduleBean.getData() != null && scheduleBean.getData().size() > 0) {
            scheduleBean.getData().get(0).setIndex(cViewPagerIndex);//* 给首条数据赋值该ViewPager的位置
            cClassRecycle.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
            // The adapter is built once, from the first non-empty result; later results replace
            // its data and redraw the whole list.
            if (classAdapter == null) {
                classAdapter = new MainClassAdapter(scheduleBean.getData(), stage);
                cClassRecycle.setAdapter(classAdapter);
            } else {
                classAdapter.setNewInstance(scheduleBean.getData());
                classAdapter.notifyDataSetChanged();
            }
            // The listener is set again on every result, so the lambda always reads the newest
            // scheduleBean. The lock check reads scheduleBean, while the extras read
            // classAdapter.getData().
            classAdapter.setOnItemClickListener((adapter, view, position) -> {
                // A click is handled only when CommonUtils.isFastClick() returns true; otherwise
                // it is dropped.
                if (!CommonUtils.isFastClick()) {
                    return;
                }
                // A courseStatus of -1 means locked: a toast saying the course is not unlocked is
                // shown instead of opening the course.
                if (scheduleBean.getData().get(position).getCourseStatus() == -1) {
                    ToastUtils.show("课程未解锁");
                } else {
                    Intent intent = new Intent(getActivity(), ClassInnerActivity.class);
                    intent.putExtra("courseId", classAdapter.getData().get(position).getId());
                    intent.putExtra("seriesId", entity.getSeriesId());
                    intent.putExtra("stageId", entity.getId());
                    intent.putExtra("stageName", entity.getStageName());
                    intent.putExtra("position", position);
                    // The tapped course's section list and the whole course list are passed as
                    // Serializable extras; the casts rely on those lists being Serializable.
                    intent.putExtra("ClassList", (Serializable) classAdapter.getData().get(position).getSectionRtnVoList());
                    intent.putExtra("courseList", (Serializable) classAdapter.getData());
                    startActivity(intent);
                }
            });
        } else {
            cClassRecycle.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTopBannerList(BannerBean bannerBean) {

    }

    @Override
    public void onRightBannerList(BannerBean bannerBean) {

    }

    @Override
    public void getParentSettingSucceed(ParentSettingBean parentSettingBean) {

    }

    @Override
    public void judgeAddWeChatSucceed(JudgeAddWeChatBean judgeAddWeChatBean) {

    }

    @Override
    public void customerListSucceed(CustomerListBean customerListBean) {

    }

    /**
     * Rebuilds the page state on the current view by rerunning init; cViewPagerIndex is not reread
     * from the entity here.
     */
    public void resetPage() {
        init();
    }

    /**
     * Takes effect on the next schedule result, when the index is stamped onto the first course.
     */
    public void setViewPagerIndex(int index) {
        cViewPagerIndex = index;
    }
}
