/*
 * Wraps every ServiceAPI call for the UI: each request method builds or receives the request
 * object, starts the Retrofit call, maps the reply through HttpResultFuncFullData, routes errors
 * through ErrorFunc1, and hands the chain to setSubscribe for retry, threading and subscription.
 * One lazily created instance owns the HttpHelper and the ServiceAPI proxy, and every request
 * method locks that instance while it assembles and subscribes. Callers get back a Subscription
 * and receive the result on the Android main thread; unsubscribing stops delivery to their
 * Observer.
 */
package com.belmenex.zhaimeishu.network;

import com.belmenex.zhaimeishu.bean.AddCourseApplyBean;
import com.belmenex.zhaimeishu.bean.AddCourseApplyBody;
import com.belmenex.zhaimeishu.bean.BannerBean;
import com.belmenex.zhaimeishu.bean.ChildInfoBean;
import com.belmenex.zhaimeishu.bean.ClassScheduleBean;
import com.belmenex.zhaimeishu.bean.CollectInfomationBean;
import com.belmenex.zhaimeishu.bean.CollectInfomationBody;
import com.belmenex.zhaimeishu.bean.CurrentChildrenAndParentIdBean;
import com.belmenex.zhaimeishu.bean.CustomerListBean;
import com.belmenex.zhaimeishu.bean.FileUploadBean;
import com.belmenex.zhaimeishu.bean.GetSectionFinishedBean;
import com.belmenex.zhaimeishu.bean.GrowTreeInfo;
import com.belmenex.zhaimeishu.bean.HttpRequestBean;
import com.belmenex.zhaimeishu.bean.InnerClassBean;
import com.belmenex.zhaimeishu.bean.JudgeAddWeChatBean;
import com.belmenex.zhaimeishu.bean.ParentBean;
import com.belmenex.zhaimeishu.bean.ParentSettingBean;
import com.belmenex.zhaimeishu.bean.PhoneNumberBean;
import com.belmenex.zhaimeishu.bean.QueryRequestBody;
import com.belmenex.zhaimeishu.bean.QueryUserInforTokenByTokenBean;
import com.belmenex.zhaimeishu.bean.QueryUserInforTokenByTokenBody;
import com.belmenex.zhaimeishu.bean.SelectByCourseSectionBean;
import com.belmenex.zhaimeishu.bean.StageBean;
import com.belmenex.zhaimeishu.bean.TokenBean;
import com.belmenex.zhaimeishu.bean.UpDateBean;
import com.belmenex.zhaimeishu.bean.UserPayStatusBean;
import com.belmenex.zhaimeishu.utils.DateTime;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Desc：获取数据管理类
 */
public class ServiceUtil {
    /**
     * Built once in the constructor; every request method calls through this proxy, so all share
     * HttpHelper's Retrofit configuration.
     */
    private ServiceAPI mServiceAPI;
    /**
     * Kept only to obtain the Retrofit instance; nothing here reads it after construction.
     */
    private HttpHelper mHttpHelper;
    /**
     * Read and written only under the class lock in getInstance, which makes the lazily created
     * object visible to every thread without volatile.
     */
    private static ServiceUtil instance;

    public static ServiceUtil getInstance() {
        // The lock is taken on every call, not just the first, so two threads racing on first use
        // cannot build two instances.
        synchronized (ServiceUtil.class) {
            if (instance == null) {
                // First call builds HttpHelper and the proxy; every later call returns this same
                // object.
                instance = new ServiceUtil();
            }
            return instance;
        }
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ServiceUtil() {
        mHttpHelper = new HttpHelper();
        // create() returns a proxy that builds each request from ServiceAPI's annotations; every
        // request method dereferences it, so it must be set before any of them runs.
        mServiceAPI = mHttpHelper.getRetrofit().create(ServiceAPI.class);
    }

    /**
     * 查询是否手机号和用户的关系
     */
    public synchronized Subscription requestPhoneNumber(String accessToken, Observer<PhoneNumberBean> observer) {
        // The token is wrapped in a QueryRequestBody and sent to the absolute URL declared on
        // queryPhoneNumber, a different host from the other calls. map precedes onErrorResumeNext
        // so that an exception thrown while mapping also reaches ErrorFunc1.
        return setSubscribe(mServiceAPI.queryPhoneNumber(new QueryRequestBody(accessToken))
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    /**
     * 信息收集
     */
    public synchronized Subscription collectInfomation(CollectInfomationBody collectInfomationBody, String token, Observer<CollectInfomationBean> observer) {
        // The token argument goes straight to the token header, separate from the body.
        return setSubscribe(mServiceAPI.collectInfomation(collectInfomationBody, token)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    /**
     * oLoing
     */
    public synchronized Subscription queryUserInforTokenByToken(String accessToken, Observer<QueryUserInforTokenByTokenBean> observer) {
        // Unlike collectInfomation, the token here becomes part of the request body.
        return setSubscribe(mServiceAPI.queryUserInforTokenByToken(new QueryUserInforTokenByTokenBody(accessToken))
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    /**
     * 课程列表
     */
    public synchronized Subscription queryClassSchedule(int seriesId, int stageId, Observer<ClassScheduleBean> observer) {
        // Only seriesId and stageId are set; every other field keeps the default HttpRequestBean
        // gives it.
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setSeriesId(seriesId);
        httpRequestBean.setStageId(stageId);
        return setSubscribe(mServiceAPI.queryClassSchedule(httpRequestBean)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    /**
     * 阶段
     */
    public synchronized Subscription queryStage(Observer<StageBean> observer) {

        // Retrofit's Rx Observables are cold, so each call issues a fresh request rather than
        // reusing an earlier reply.
        return setSubscribe(mServiceAPI.queryStageDict()
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    public synchronized Subscription getBannerList(int code, Observer<BannerBean> observer) {
        // code becomes the {position} path segment unchanged, e.g. code 1 posts to
        // /children/app/banner/getBanner/1.
        return setSubscribe(mServiceAPI.getBannerList(code)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    /**
     * Like all request methods, this holds the instance lock only while the chain is built and
     * subscribed; subscribeOn moves the network work to an IO thread, so the lock is released
     * before the reply arrives.
     */
    public synchronized Subscription getChildInfo(Observer<ChildInfoBean> observer) {
        return setSubscribe(mServiceAPI.getChildInfo()
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    public synchronized Subscription getParentInfo(Observer<ParentBean> observer) {
        return setSubscribe(mServiceAPI.getParentInfo()
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    /**
     * 获取课程详情
     */
    public synchronized Subscription getInnerClass(int id, Observer<InnerClassBean> observer) {
        // Calls ServiceAPI.getClassInfo; id becomes the path segment after /children/app/course/.
        return setSubscribe(mServiceAPI.getClassInfo(id)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }


    /**
     * 获取当前孩子和家长id
     */
    public synchronized Subscription getCurrentChildrenAndParentId(Observer<CurrentChildrenAndParentIdBean> observer) {
        return setSubscribe(mServiceAPI.getCurrentChildrenAndParentId()
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    public synchronized Subscription updateFile(MultipartBody multipartBody, String oss, Observer<FileUploadBean> observer) {
        // The query carries use=B, name set to the oss argument and key set to the string form of
        // DateTime.getLongSecondTimestamp() taken at call time; shardSize is null, and Retrofit
        // drops null query values entirely.
        return setSubscribe(mServiceAPI.updateFile(multipartBody, "B", oss, DateTime.getLongSecondTimestamp().toString(), null)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    public synchronized Subscription addWorks(HttpRequestBean httpRequestBean, Observer<ParentBean> observer) {
        // The caller fills the HttpRequestBean; nothing is added or checked here.
        return setSubscribe(mServiceAPI.addWorks(httpRequestBean)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    public synchronized Subscription selectByCourseSection(HttpRequestBean httpRequestBean, Observer<SelectByCourseSectionBean> observer) {
        return setSubscribe(mServiceAPI.selectByCourseSection(httpRequestBean)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    public synchronized Subscription saveSectionFinished(HttpRequestBean httpRequestBean, Observer<ParentBean> observer) {
        // Posts the caller's bean unchanged; like addWorks and addVisitor, the reply is decoded as
        // ParentBean.
        return setSubscribe(mServiceAPI.saveSectionFinished(httpRequestBean)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    public synchronized Subscription getParentSetting(Observer<ParentSettingBean> observer) {
        return setSubscribe(mServiceAPI.getParentSetting()
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    public synchronized Subscription getSectionFinished(int sectionId, Observer<GetSectionFinishedBean> observer) {
        // sectionId goes into the URL path; no body is sent.
        return setSubscribe(mServiceAPI.getSectionFinished(sectionId)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    public synchronized Subscription getChapter(HttpRequestBean httpRequestBean, Observer<ClassScheduleBean.DataEntity.SectionRtnVoListEntity> observer) {
        // The Observer type must match ServiceAPI.getChapter's nested ClassScheduleBean entity,
        // since setSubscribe ties Observable and Observer to one type T.
        return setSubscribe(mServiceAPI.getChapter(httpRequestBean)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }


    public synchronized Subscription getStageCourseData(HttpRequestBean httpRequestBean, Observer<GrowTreeInfo> observer) {
        return setSubscribe(mServiceAPI.getStageCourseData(httpRequestBean)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }


    public synchronized Subscription getGifsReceive(HttpRequestBean httpRequestBean, Observer<GrowTreeInfo> observer) {
        // Receives the same GrowTreeInfo type as getStageCourseData, so one Observer type can
        // serve both.
        return setSubscribe(mServiceAPI.getGifsReceive(httpRequestBean)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    public synchronized Subscription getAppUpdatePackage(Observer<UpDateBean> observer) {
        // A new bean is built on each call, so no state is carried between update checks.
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        // The only field set; the caller supplies nothing for this request.
        httpRequestBean.setClientType("android");
        return setSubscribe(mServiceAPI.getAppUpdatePackage(httpRequestBean)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    /**
     * 添加访客
     */
    public synchronized Subscription addVisitor(HttpRequestBean httpRequestBean, Observer<ParentBean> observer) {
        return setSubscribe(mServiceAPI.addVisitor(httpRequestBean)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    /**
     * 获取客服列表
     */
    public synchronized Subscription customerList(int id, Observer<CustomerListBean> observer) {
        // id fills the {id} path segment of customerList.
        return setSubscribe(mServiceAPI.customerList(id)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    public synchronized Subscription judgeAddWeChat(TokenBean token, Observer<JudgeAddWeChatBean> observer) {
        return setSubscribe(mServiceAPI.judgeAddWeChat(token)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    public synchronized Subscription getUserPayStatus(TokenBean token, Observer<UserPayStatusBean> observer) {
        // Takes the same TokenBean body type as judgeAddWeChat; the caller builds it.
        return setSubscribe(mServiceAPI.getUserPayStatus(token)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    public synchronized Subscription addClicks(String videoId, Observer<UserPayStatusBean> observer) {
        // The reply is decoded as UserPayStatusBean, matching ServiceAPI.addClicks' declared
        // return type.
        return setSubscribe(mServiceAPI.addClicks(videoId)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    /**
     * Posts the caller's AddCourseApplyBody through ServiceAPI.addCourseApply, despite the
     * method's name.
     */
    public synchronized Subscription AddCourseApplyBean(AddCourseApplyBody bean, Observer<AddCourseApplyBean> observer) {
        return setSubscribe(mServiceAPI.addCourseApply(bean)
                .map(new HttpResultFuncFullData<>())
                .onErrorResumeNext(new ErrorFunc1<>()), observer);
    }

    /**
     * Static, so it needs no instance and takes any Observable paired with an Observer of the same
     * type. subscribeOn(io) runs the HTTP call on an IO thread, unsubscribeOn(io) keeps
     * cancellation work off the caller's thread, and observeOn(mainThread) delivers results where
     * views may be touched.
     */
    public static <T>Subscription setSubscribe(Observable<T> o, Observer<T> observer){
        // retryWhen comes after onErrorResumeNext, so it only sees errors from the Observable that
        // ErrorFunc1 returns; when RetryWhenNetworkException resubscribes, the whole chain above
        // runs again, including a new HTTP call.
        return o.retryWhen(new RetryWhenNetworkException())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
