/*
 * Loads schedule, stage, child, parent, parent-setting, banner, customer and token-check data, and
 * also posts a visitor record. Each public method makes one ServiceUtil call with an anonymous
 * Observer and passes that call's result to addSubscrebe. The reply is then routed to a view
 * callback named for the request, always behind a null check on mView. Failures from every request
 * go to the one onQueryFail callback: an ApiException gives its code and message, and any other
 * throwable gives -1 and its message. The callback's arguments therefore do not say which request
 * failed.
 */
package com.belmenex.zhaimeishu.presenter;

import com.belmenex.zhaimeishu.bean.BannerBean;
import com.belmenex.zhaimeishu.bean.ChildInfoBean;
import com.belmenex.zhaimeishu.bean.ClassScheduleBean;
import com.belmenex.zhaimeishu.bean.CustomerListBean;
import com.belmenex.zhaimeishu.bean.HttpRequestBean;
import com.belmenex.zhaimeishu.bean.JudgeAddWeChatBean;
import com.belmenex.zhaimeishu.bean.ParentBean;
import com.belmenex.zhaimeishu.bean.ParentSettingBean;
import com.belmenex.zhaimeishu.bean.StageBean;
import com.belmenex.zhaimeishu.bean.TokenBean;
import com.belmenex.zhaimeishu.contract.MainScheduleContract;
import com.belmenex.zhaimeishu.network.ApiException;
import com.belmenex.zhaimeishu.network.ServiceUtil;

import rx.Observer;

public class MainSchedulePresenter extends RxPresenter<MainScheduleContract.View> implements MainScheduleContract.Presenter<MainScheduleContract.View> {

    /**
     * 获取课程表信息
     *
     * @param seriesId
     * @param stageId
     */
    @Override
    public void queryClassSchedule(int seriesId, int stageId) {
        // InnerClassPresenter.scheduleNet uses this same ServiceUtil request but reports its reply
        // to scheduleChange instead.
        addSubscrebe(ServiceUtil.getInstance().queryClassSchedule(seriesId, stageId, new Observer<ClassScheduleBean>() {

            @Override
            public void onCompleted() {
            }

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
            public void onNext(ClassScheduleBean classScheduleBean) {
                if (mView != null) {
                    mView.onQueryScheduleSucceed(classScheduleBean);
                }
            }
        }));
    }

    /**
     * 获取课程阶段信息
     */
    @Override
    public void queryStage() {
        // Sends no parameters of its own and hands the StageBean reply to onQueryStageSucceed
        // while a view is held.
        addSubscrebe(ServiceUtil.getInstance().queryStage(new Observer<StageBean>() {

            @Override
            public void onCompleted() {
            }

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
            public void onNext(StageBean stageBean) {
                if (mView != null) {
                    mView.onQueryStageSucceed(stageBean);
                }
            }
        }));
    }

    /**
     * 获取小朋友信息
     */
    @Override
    public void getChildInfo() {

        // Takes no arguments. The ChildInfoBean reply reaches onQueryChildInfoSucceed only while
        // mView is set.
        addSubscrebe(ServiceUtil.getInstance().getChildInfo(new Observer<ChildInfoBean>() {

            @Override
            public void onCompleted() {

            }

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
            public void onNext(ChildInfoBean childInfoBean) {
                if (mView != null) {
                    mView.onQueryChildInfoSucceed(childInfoBean);
                }
            }
        }));

    }

    /**
     * 获取父母信息
     */
    @Override
    public void getParentInfo() {
        // ParentBean is also the reply type of addVisitor, but only here is it forwarded, to
        // onQueryParentInfoSucceed.
        addSubscrebe(ServiceUtil.getInstance().getParentInfo(new Observer<ParentBean>() {

            @Override
            public void onCompleted() {

            }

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
            public void onNext(ParentBean parentBean) {
                if (mView != null) {
                    mView.onQueryParentInfoSucceed(parentBean);
                }
            }
        }));

    }

    @Override
    public void getParentSetting() {
        // Takes no arguments and forwards the ParentSettingBean reply to getParentSettingSucceed.
        addSubscrebe(ServiceUtil.getInstance().getParentSetting(new Observer<ParentSettingBean>() {
            @Override
            public void onCompleted() {

            }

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
            public void onNext(ParentSettingBean parentSettingBean) {
                if (mView != null) {
                    mView.getParentSettingSucceed(parentSettingBean);
                }
            }
        }));
    }

    @Override
    public void getBannerList(int type) {
        // type is passed to getBannerList and is also captured by the Observer, so the same value
        // that chose the request also chooses the callback when the reply arrives.
        addSubscrebe(ServiceUtil.getInstance().getBannerList(type, new Observer<BannerBean>() {

            @Override
            public void onCompleted() {

            }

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
            public void onNext(BannerBean bannerBean) {
                if (mView != null) {
                    // Only type 0 counts as the top banner. Every other value, such as 1 or -1, is
                    // delivered to onRightBannerList, so any non-zero type is shown to the view as
                    // the right banner list.
                    if (type == 0) {
                        mView.onTopBannerList(bannerBean);
                    } else {
                        mView.onRightBannerList(bannerBean);
                    }

                }
            }
        }));

    }

    @Override
    public void addVisitor(HttpRequestBean body) {
        // Posts the visitor record in body. The ParentBean reply gets no view callback, so the
        // view hears only about failures, through the shared onQueryFail.
        addSubscrebe(ServiceUtil.getInstance().addVisitor(body, new Observer<ParentBean>() {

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
            public void onNext(ParentBean info) {
                if (mView != null) {

                }
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    @Override
    public void customerList(int id) {
        // Fetches the customer list for id and forwards the CustomerListBean to
        // customerListSucceed.
        addSubscrebe(ServiceUtil.getInstance().customerList(id, new Observer<CustomerListBean>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    if (e instanceof ApiException) {
                        ApiException exception = (ApiException) e;
                        mView.onQueryFail(exception.getCode(), exception.getErrorMessage());
                    } else {
                        mView.onQueryFail(-1, e.getMessage());
                    }

                }
            }

            @Override
            public void onNext(CustomerListBean customerListBean) {
                if (mView != null) {
                    mView.customerListSucceed(customerListBean);
                }
            }
        }));
    }

    @Override
    public void judgeAddWeChat(String token) {
        // The token string is wrapped in a new TokenBean so that it is sent as a request body
        // rather than as a bare argument. No check on the token is made here before it is sent.
        TokenBean body = new TokenBean();
        body.setToken(token);
        addSubscrebe(ServiceUtil.getInstance().judgeAddWeChat(body, new Observer<JudgeAddWeChatBean>() {

            @Override
            public void onCompleted() {

            }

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
            public void onNext(JudgeAddWeChatBean judgeAddWeChatBean) {
                if (mView != null) {
                    mView.judgeAddWeChatSucceed(judgeAddWeChatBean);
                }
            }
        }));

    }

}
