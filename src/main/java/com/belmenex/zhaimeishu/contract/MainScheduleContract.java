/*
 * Contract for the main schedule page. The presenter loads parent, child, stage, schedule, banner,
 * WeChat-check, customer-list and parent-setting data. Each load has a matching success callback
 * on View that takes its bean, and failures are reported as a code and message. queryClassSchedule
 * needs both a series id and a stage id, which the page can take from ParentBean.getSeriesId and
 * the stage data.
 */
package com.belmenex.zhaimeishu.contract;

import com.belmenex.zhaimeishu.base.BaseContract;
import com.belmenex.zhaimeishu.bean.BannerBean;
import com.belmenex.zhaimeishu.bean.ChildInfoBean;
import com.belmenex.zhaimeishu.bean.ClassScheduleBean;
import com.belmenex.zhaimeishu.bean.CustomerListBean;
import com.belmenex.zhaimeishu.bean.HttpRequestBean;
import com.belmenex.zhaimeishu.bean.JudgeAddWeChatBean;
import com.belmenex.zhaimeishu.bean.ParentBean;
import com.belmenex.zhaimeishu.bean.ParentSettingBean;
import com.belmenex.zhaimeishu.bean.StageBean;

/**
 * 课程表页面契约类
 */

public interface MainScheduleContract
{

    interface View extends BaseContract.BaseView
    {
        void onQueryFail(int code, String message);

        void onQueryParentInfoSucceed(ParentBean parentBean);

        void onQueryChildInfoSucceed(ChildInfoBean childInfoBean);

        void onQueryStageSucceed(StageBean stageBean);

        void onQueryScheduleSucceed(ClassScheduleBean classScheduleBean);

        /**
         * Top and right banners arrive through separate callbacks, but both are requested through
         * one getBannerList(int type), so type is the only argument that can tell them apart.
         */
        void onTopBannerList(BannerBean bannerBean);

        void onRightBannerList(BannerBean bean);

        void judgeAddWeChatSucceed(JudgeAddWeChatBean judgeAddWeChatBean);

        void customerListSucceed(CustomerListBean bean);

        void getParentSettingSucceed(ParentSettingBean bean);
    }

    /**
     * The type parameter is named View. Inside Presenter the bare name View means that parameter,
     * and only the qualified MainScheduleContract.View binds the real view interface.
     */
    interface Presenter<View> extends BaseContract.BasePresenter<MainScheduleContract.View>
    {
        void getParentInfo();

        void getChildInfo();

        void queryStage();

        /**
         * The schedule is looked up for one stage of a series.
         */
        void queryClassSchedule(int seriesId, int stageId);

        void getBannerList(int type);

        void judgeAddWeChat(String token);

        void customerList(int id);

        /**
         * addVisitor has no success callback in View; only onQueryFail can report on it.
         */
        void addVisitor(HttpRequestBean bean);

        void getParentSetting();
    }
}
