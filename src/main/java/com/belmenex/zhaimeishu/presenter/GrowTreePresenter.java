/*
 * Sends the two growth-tree requests through the shared ServiceUtil instance and reports each
 * outcome to the view held in mView. Both methods build an anonymous Observer of GrowTreeInfo and
 * pass the result of the ServiceUtil call to addSubscrebe. Any error goes to onQueryFail: an
 * ApiException supplies its own code and message, and any other throwable is reported with code -1
 * and its own message.
 */
package com.belmenex.zhaimeishu.presenter;

import com.belmenex.zhaimeishu.bean.GrowTreeInfo;
import com.belmenex.zhaimeishu.bean.HttpRequestBean;
import com.belmenex.zhaimeishu.contract.GrowingTreeContract;
import com.belmenex.zhaimeishu.network.ApiException;
import com.belmenex.zhaimeishu.network.ServiceUtil;

import rx.Observer;

public class GrowTreePresenter extends RxPresenter<GrowingTreeContract.View> implements GrowingTreeContract.Presenter<GrowingTreeContract.View> {

    @Override
    public void getStageCourseData(HttpRequestBean body) {

        // On success the parsed GrowTreeInfo goes straight to getStageCourseDataSucceed, and
        // onCompleted adds nothing after that.
        addSubscrebe(ServiceUtil.getInstance().getStageCourseData(body, new Observer<GrowTreeInfo>() {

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
            public void onNext(GrowTreeInfo growTreeInfo) {
                mView.getStageCourseDataSucceed(growTreeInfo);
            }

            @Override
            public void onCompleted() {

            }
        }));

    }

    @Override
    public void getGifsReceive(HttpRequestBean body) {
        // Unlike the stage-course call, success passes no data to the view. The GrowTreeInfo
        // received in onNext is dropped, and getGifsReceiveSucceed is told only that the call
        // succeeded.
        addSubscrebe(ServiceUtil.getInstance().getGifsReceive(body, new Observer<GrowTreeInfo>() {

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
            public void onNext(GrowTreeInfo growTreeInfo) {
                mView.getGifsReceiveSucceed();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

}
