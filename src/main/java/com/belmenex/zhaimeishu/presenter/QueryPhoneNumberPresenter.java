/*
 * Sends two requests for the attached view: one looks up user information by the string it is
 * given, the other posts a CollectInfomationBody together with a token. Each method builds an
 * Observer, passes it to a ServiceUtil call and registers the returned subscription with
 * addSubscrebe. Results arrive in onNext and go to a view method specific to the request, while
 * onError turns a failure into a code and message for onQueryFail.
 */
package com.belmenex.zhaimeishu.presenter;

import com.belmenex.zhaimeishu.bean.CollectInfomationBean;
import com.belmenex.zhaimeishu.bean.CollectInfomationBody;
import com.belmenex.zhaimeishu.bean.QueryUserInforTokenByTokenBean;
import com.belmenex.zhaimeishu.contract.QueryPhoneNumberContract;
import com.belmenex.zhaimeishu.network.ApiException;
import com.belmenex.zhaimeishu.network.ServiceUtil;

import rx.Observer;

public class QueryPhoneNumberPresenter extends RxPresenter<QueryPhoneNumberContract.View> implements QueryPhoneNumberContract.Presenter<QueryPhoneNumberContract.View> {

    @Override
    public void queryUserInforTokenByToken(String phoneNumber) {
        // The phoneNumber argument is passed unchanged as the service call's first argument, and a
        // successful result goes to onqueryUserInforByTokenSucceed.
        addSubscrebe(ServiceUtil.getInstance().queryUserInforTokenByToken( phoneNumber, new Observer<QueryUserInforTokenByTokenBean>() {
            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    // An ApiException gives the server's code and message; any other throwable
                    // maps to code -1 with its own message, which may be null.
                    if (e instanceof ApiException) {
                        ApiException ex = (ApiException) e;
                        mView.onQueryFail(ex.getCode(), ex.getErrorMessage());
                    } else {
                        mView.onQueryFail(-1, e.getMessage());
                    }
                }
            }

            @Override
            public void onNext(QueryUserInforTokenByTokenBean queryUserInforTokenByTokenBean) {
                mView.onqueryUserInforByTokenSucceed(queryUserInforTokenByTokenBean);
            }

            @Override
            public void onCompleted() {

            }
        }));


    }


    @Override
    public void collectInfomation(CollectInfomationBody info , String token) {
        // The body and token go to collectInfomation in that order, and a successful reply is
        // handed to collectInfomationSucceed.
        addSubscrebe(ServiceUtil.getInstance().collectInfomation( info,  token, new Observer<CollectInfomationBean>() {
            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    if (e instanceof ApiException) {
                        ApiException ex = (ApiException) e;
                        mView.onQueryFail(ex.getCode(), ex.getErrorMessage());
                    } else {
                        mView.onQueryFail(-1, e.getMessage());
                    }
                }
            }

            @Override
            public void onNext(CollectInfomationBean collectInfomationBean) {
                mView.collectInfomationSucceed(collectInfomationBean);
            }

            @Override
            public void onCompleted() {

            }
        }));


    }
}
