/*
 * Login-page contract: the presenter looks up a user by token and submits collected information.
 * The view gets the user info bean, the collection result, or a code and message on failure.
 */
package com.belmenex.zhaimeishu.contract;

import com.belmenex.zhaimeishu.base.BaseContract;
import com.belmenex.zhaimeishu.bean.CollectInfomationBean;
import com.belmenex.zhaimeishu.bean.CollectInfomationBody;
import com.belmenex.zhaimeishu.bean.QueryUserInforTokenByTokenBean;

/**
 * 登录页面契约类
 */

public interface LoginContract
{
    interface View extends BaseContract.BaseView
    {
        void onQueryFail(int code, String message);

        void onqueryUserInforByTokenSucceed(QueryUserInforTokenByTokenBean infor);

        void collectInfomationSucceed(CollectInfomationBean bean);


    }

    interface Presenter<T> extends BaseContract.BasePresenter<LoginContract.View>
    {
        void queryUserInforTokenByToken(String token);
        /**
         * The token is passed beside the body rather than inside it.
         */
        void collectInfomation(CollectInfomationBody body, String token);

    }
}
