/*
 * One ViewPager page that lists the courses of a single stage, for the unpaid flow, in a
 * horizontal list. onCreateView inflates the page and runs init, which reads the stage entity and
 * leftPosition from the arguments. init then attaches a new MainSchedulePresenter and always
 * requests the stage's schedule; this page has no locked layout. onQueryScheduleSucceed fills the
 * list and, for a tapped course that is both purchased and unlocked, opens
 * UnpaidClassInnerActivity with only the two positions. resetPage reruns init, so it needs the
 * view created by onCreateView.
 */
package com.belmenex.zhaimeishu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.activity.UnpaidClassInnerActivity;
import com.belmenex.zhaimeishu.adapter.UnpaidMainClassAdapter;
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
import com.hjq.toast.ToastUtils;

public class UnpaidStageClassFragment extends Fragment implements MainScheduleContract.View {

    private RelativeLayout mView;
    private UnpaidMainClassAdapter classAdapter;
    private RecyclerView cClassRecycle;
    private TextView pagerTitleText;

    private StageBean.DataEntity entity;
    /**
     * Handed both to the adapter and to UnpaidClassInnerActivity as "leftPosition". The argument
     * is required, because the cast Integer is unboxed.
     */
    private int leftPosition;
    private int cViewPagerIndex;//* 该ViewPager的位置

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_view_pager_layout, container, false);
        init();
        // Read after init, because init is what loads entity.
        cViewPagerIndex = entity.getIndex();
        return mView;
    }

    /**
     * Each call creates a new presenter and issues a new schedule query for the entity's series id
     * and stage id.
     */
    private void init() {
        cClassRecycle = mView.findViewById(R.id.item_view_pager_recycler_view);
        pagerTitleText = mView.findViewById(R.id.item_view_pager_title);

        Bundle bundle = getArguments();
        entity = (StageBean.DataEntity) bundle.getSerializable("entity");
        leftPosition = (Integer) bundle.getSerializable("leftPosition");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cClassRecycle.setLayoutManager(manager);

        MainSchedulePresenter mPresenter = new MainSchedulePresenter();
        mPresenter.attachView(this);

        mPresenter.queryClassSchedule(entity.getSeriesId(), entity.getId());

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

    @Override
    public void onQueryScheduleSucceed(ClassScheduleBean scheduleBean) {
        // A null or empty result changes nothing: any previous list stays on screen, because this
        // page has no no-data view.
        if (scheduleBean.getData() != null && scheduleBean.getData().size() > 0) {
            scheduleBean.getData().get(0).setIndex(cViewPagerIndex);//* 给首条数据赋值该ViewPager的位置
            // The adapter is built once; later results swap its data and redraw the whole list.
            if (classAdapter == null) {
                classAdapter = new UnpaidMainClassAdapter(scheduleBean.getData(), leftPosition);
                cClassRecycle.setAdapter(classAdapter);
            } else {
                classAdapter.setNewInstance(scheduleBean.getData());
                classAdapter.notifyDataSetChanged();
            }
            // The listener is reset on every result, so the lambda reads the newest scheduleBean.
            classAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Clicks are handled only when CommonUtils.isFastClick() returns true.
                if (!CommonUtils.isFastClick()) {
                    return;
                }
                // Two checks run in order. First, purchaseOrNot must be 1, or a not-paid toast is
                // shown; then a courseStatus of -1 gives a not-unlocked toast. For example, an
                // unpaid course with status -1 shows only the not-paid toast.
                if (scheduleBean.getData().get(position).getPurchaseOrNot() == 1) {
                    if (scheduleBean.getData().get(position).getCourseStatus() == -1) {
                        ToastUtils.show("课程未解锁");
                    } else {
                        // Only the tapped position and leftPosition are passed; no course data
                        // travels in the intent.
                        Intent intent = new Intent(getActivity(), UnpaidClassInnerActivity.class);
                        intent.putExtra("rightPosition", position);
                        intent.putExtra("leftPosition", leftPosition);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("课程未付款");
                }
            });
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
     * Reruns init on the existing view; cViewPagerIndex keeps its current value.
     */
    public void resetPage() {
        init();
    }

    /**
     * Applied to the first course of the next schedule result.
     */
    public void setViewPagerIndex(int index) {
        cViewPagerIndex = index;
    }
}
