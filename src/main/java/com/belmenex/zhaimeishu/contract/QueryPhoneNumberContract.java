/*
 * Declares the same token lookup and information collection calls as LoginContract, with the same
 * callbacks. These are separate types, so a class implementing LoginContract.View does not satisfy
 * this View, and the reverse is also true.
 */
package com.belmenex.zhaimeishu.contract;

import com.belmenex.zhaimeishu.base.BaseContract;
import com.belmenex.zhaimeishu.bean.CollectInfomationBean;
import com.belmenex.zhaimeishu.bean.CollectInfomationBody;
import com.belmenex.zhaimeishu.bean.QueryUserInforTokenByTokenBean;

/**
 * 通过token获取用户信息
 */

public interface QueryPhoneNumberContract {
    interface View extends BaseContract.BaseView
    {
        void onQueryFail(int code, String message);

        void onqueryUserInforByTokenSucceed(QueryUserInforTokenByTokenBean infor);

        void collectInfomationSucceed(CollectInfomationBean bean);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<QueryPhoneNumberContract.View>
    {
        void queryUserInforTokenByToken(String token);

        /**
         * As in LoginContract, the token is passed as its own argument beside the body.
         */
        void collectInfomation(CollectInfomationBody body, String token);
    }
}
