/*
 * Pairs a growing-tree view with its presenter. The presenter takes an HttpRequestBean to load
 * stage course data or to claim gifts. The view gets a GrowTreeInfo for the first request, a bare
 * signal with no data for the second, and a code and message on failure.
 */
package com.belmenex.zhaimeishu.contract;

import com.belmenex.zhaimeishu.base.BaseContract;
import com.belmenex.zhaimeishu.bean.GrowTreeInfo;
import com.belmenex.zhaimeishu.bean.HttpRequestBean;

/**
 * 成长树相关契约类
 */

public interface GrowingTreeContract
{
    interface View extends BaseContract.BaseView
    {
        void onQueryFail(int code, String message);

        void getStageCourseDataSucceed(GrowTreeInfo growTreeInfo);

        void getGifsReceiveSucceed();

    }

    interface Presenter<T> extends BaseContract.BasePresenter<GrowingTreeContract.View>
    {
        void getStageCourseData(HttpRequestBean bean);
        void getGifsReceive(HttpRequestBean bean);
    }
}
