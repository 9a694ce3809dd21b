/*
 * Asks the service for the current parent's and child's ids and passes the outcome to the attached
 * view. getCurrentChildrenAndParentId hands an Observer to the ServiceUtil singleton and registers
 * the returned subscription through addSubscrebe from RxPresenter. onNext sends the bean to
 * onQuerySucceed and onError sends a code and message to onQueryFail, each only while mView is
 * set.
 */
package com.belmenex.zhaimeishu.presenter;

import com.belmenex.zhaimeishu.bean.CurrentChildrenAndParentIdBean;
import com.belmenex.zhaimeishu.contract.ParentChildIDContract;
import com.belmenex.zhaimeishu.network.ApiException;
import com.belmenex.zhaimeishu.network.ServiceUtil;

import rx.Observer;

//获取当前家长孩子ID
public class ParentChildIDPresenter extends RxPresenter<ParentChildIDContract.View> implements ParentChildIDContract.Presenter<ParentChildIDContract.View> {
    @Override
    public void getCurrentChildrenAndParentId() {
        addSubscrebe(ServiceUtil.getInstance()
                .getCurrentChildrenAndParentId(new Observer<CurrentChildrenAndParentIdBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            // An ApiException supplies its own code and error message; any other
                            // failure is reported with code -1 and the throwable's message, which
                            // may be null.
                            if (e instanceof ApiException) {
                                ApiException ex = (ApiException) e;
                                mView.onQueryFail(ex.getCode(), ex.getErrorMessage());
                            } else {
                                mView.onQueryFail(-1, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onNext(CurrentChildrenAndParentIdBean bean) {
                        if (mView != null) {
                            mView.onQuerySucceed(bean);
                        }

                    }
                }));
    }
}
