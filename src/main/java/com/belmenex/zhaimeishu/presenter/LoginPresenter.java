/*
 * Performs two requests, one that reads user information for a token and one that submits
 * collected information along with a token, and forwards each reply to the view in mView. Both use
 * an anonymous Observer passed to a ServiceUtil method whose result goes to addSubscrebe. Errors
 * become onQueryFail, with the ApiException's code and message, or with -1 and the throwable's
 * message for any other error.
 */
package com.belmenex.zhaimeishu.presenter;

import com.belmenex.zhaimeishu.bean.CollectInfomationBean;
import com.belmenex.zhaimeishu.bean.CollectInfomationBody;
import com.belmenex.zhaimeishu.bean.QueryUserInforTokenByTokenBean;
import com.belmenex.zhaimeishu.contract.LoginContract;
import com.belmenex.zhaimeishu.contract.QueryPhoneNumberContract;
import com.belmenex.zhaimeishu.network.ApiException;
import com.belmenex.zhaimeishu.network.ServiceUtil;

import rx.Observer;

/**
 * mView is typed by the RxPresenter argument, LoginContract.View, and the callbacks below are
 * called on that interface. The type argument given to LoginContract.Presenter does not change
 * which view type mView holds.
 */
public class LoginPresenter extends RxPresenter<LoginContract.View> implements LoginContract.Presenter<QueryPhoneNumberContract.View> {

    @Override
    public void queryUserInforTokenByToken(String token) {
        // The token is the only input. The QueryUserInforTokenByTokenBean reply is passed whole to
        // onqueryUserInforByTokenSucceed.
        addSubscrebe(ServiceUtil.getInstance().queryUserInforTokenByToken(token,new Observer<QueryUserInforTokenByTokenBean >(){

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (mView!=null){
                    if (e instanceof ApiException){
                        ApiException apiException=(ApiException)e;
                        mView.onQueryFail(apiException.getCode(),apiException.getErrorMessage());
                    }else {
                        mView.onQueryFail(-1,e.getMessage());
                    }
                }
            }

            @Override
            public void onNext(QueryUserInforTokenByTokenBean queryUserInforTokenByTokenBean) {
                    mView.onqueryUserInforByTokenSucceed(queryUserInforTokenByTokenBean);
            }
        }));
    }

    @Override
    public void collectInfomation(CollectInfomationBody body, String token) {
        // The token travels as a separate argument next to body rather than inside it, and the
        // CollectInfomationBean reply is forwarded to collectInfomationSucceed.
        addSubscrebe(ServiceUtil.getInstance().collectInfomation(body,token,new Observer<CollectInfomationBean>(){

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (mView!=null){
                    if (e instanceof ApiException){
                        ApiException ex=(ApiException)e;
                        mView.onQueryFail(ex.getCode(),ex.getErrorMessage());
                    }else {
                        mView.onQueryFail(-1,e.getMessage());
                    }
                }
            }

            @Override
            public void onNext(CollectInfomationBean collectInfomationBean) {
                mView.collectInfomationSucceed(collectInfomationBean);
            }
        }));
    }
}
