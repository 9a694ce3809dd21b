/*
 * Contract for getting the current parent and child ids: the presenter takes no argument, and the
 * view gets a CurrentChildrenAndParentIdBean or a code and message on failure.
 */
package com.belmenex.zhaimeishu.contract;

import com.belmenex.zhaimeishu.base.BaseContract;
import com.belmenex.zhaimeishu.bean.CurrentChildrenAndParentIdBean;

/**
 * 得到家长孩子Id契约类
 */

public interface ParentChildIDContract
{
    interface View extends BaseContract.BaseView
    {
        void onQueryFail(int code, String message);

        void onQuerySucceed(CurrentChildrenAndParentIdBean currentChildrenAndParentIdBean);

    }

    interface Presenter<T> extends BaseContract.BasePresenter<ParentChildIDContract.View>
    {

        /**
         * This request takes no parameters, so whatever identifies the user has to come from state
         * the presenter already holds.
         */
        void getCurrentChildrenAndParentId();

    }
}
