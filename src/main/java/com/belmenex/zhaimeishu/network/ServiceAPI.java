/*
 * Declares the app's HTTP endpoints as a Retrofit interface, each method describing one request
 * and the bean its reply is decoded into, returned as an RxJava 1 Observable that runs the call
 * when subscribed. ServiceUtil creates the proxy once from HttpHelper's Retrofit instance and
 * wraps every call in its shared error, retry and threading chain. Arguments reach the server as a
 * request body via @Body, as a URL segment via @Path, as query parameters via @Query, or, for
 * collectInfomation, as a header named token. Calls without a parameter send an empty POST.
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

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Desc：请求api
 */
public interface ServiceAPI {
    /**
     * 课程列表
     */
    @POST("/children/app/course/selectCourseListBySeriesId")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<ClassScheduleBean> queryClassSchedule(@Body HttpRequestBean httpRequestBean);

    /**
     * 阶段
     */
    @POST("/children/app/index/getStage")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<StageBean> queryStageDict();

    /**
     * 一键登录token
     */
    @POST("https://api.verification.jpush.cn/v1/web/loginTokenVerify")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<PhoneNumberBean> queryPhoneNumber(@Body QueryRequestBody queryRequestBody);

    /**
     * position replaces the {position} segment, so getBannerList(2) posts an empty body to
     * /children/app/banner/getBanner/2.
     */
    @POST("/children/app/banner/getBanner/{position}")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<BannerBean> getBannerList(@Path("position") int position);

    /**
     * Nothing in this request names a child; it is an empty POST decoded into ChildInfoBean.
     */
    @POST("/children/app/sysChildren/getChildInfo")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<ChildInfoBean> getChildInfo();

    /**
     * 获取课程相关信息
     */
    @POST("/children/app/course/{id}")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<InnerClassBean> getClassInfo(@Path("id") int id);

    @POST("/children/app/sysParent/getParentInfo")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<ParentBean> getParentInfo();

    /**
     * Only this call takes the access token as a parameter, sending it as a header named token
     * next to the collected fields in the body.
     */
    @POST("/children/app/sysParent/collectInfo")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<CollectInfomationBean> collectInfomation(@Body CollectInfomationBody collectInfomationBody, @Header("token") String accessToken);

    /**
     * Here the token travels inside QueryUserInforTokenByTokenBody as the request body rather than
     * as a header.
     */
    @POST("/system/app/user/oLoing")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<QueryUserInforTokenByTokenBean> queryUserInforTokenByToken(@Body QueryUserInforTokenByTokenBody queryUserInforTokenByTokenBody);

    /**
     * Empty POST to the same path that getVideoPlayByID requests with GET.
     */
    @POST("/children/app/sysParent/getCurrentChildrenAndParentId")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<CurrentChildrenAndParentIdBean> getCurrentChildrenAndParentId();


    @GET("/children/app/sysParent/getCurrentChildrenAndParentId")
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<CurrentChildrenAndParentIdBean> getVideoPlayByID(@Query("Id") HttpRequestBean bean);

    /**
     * file上传
     */
    @POST("/file/app/avaterUpload/oss-simple")
    Observable<FileUploadBean> updateFile(@Body MultipartBody multipartBody, @Query("use") String use, @Query("name") String name, @Query("key") String key, @Query("shardSize") Integer shardSize);

    /**
     * From the upload call onward, most methods declare no Content-Type header, so the body's
     * media type comes from whatever produces the RequestBody: the MultipartBody itself for
     * updateFile, the Retrofit converter for bean bodies.
     */
    @POST("/children/app/works/addWorks")
    Observable<ParentBean> addWorks(@Body HttpRequestBean bean);

    /**
     * HttpRequestBean is shared by many endpoints; only the fields the caller sets give each
     * request its meaning.
     */
    @POST("/children/app/works/selectByCourseSection")
    Observable<SelectByCourseSectionBean> selectByCourseSection(@Body HttpRequestBean bean);

    @POST("/children/app/courseSection/saveSectionFinished")
    Observable<ParentBean> saveSectionFinished(@Body HttpRequestBean bean);

    /**
     * Empty POST with no parameters; the reply is decoded as ParentSettingBean.
     */
    @POST("/children/app/sysParentSetting/getParentSetting")
    Observable<ParentSettingBean> getParentSetting();

    /**
     * sectionId goes into the URL path, not into a body.
     */
    @POST("/children/app/courseSection/getSectionFinished/{sectionId}")
    Observable<GetSectionFinishedBean> getSectionFinished(@Path("sectionId") int sectionId);

    /**
     * 内页课程相关
     */
    @POST("/children/app/courseSection/chapter")
    Observable<ClassScheduleBean.DataEntity.SectionRtnVoListEntity> getChapter(@Body HttpRequestBean bean);

    /**
     * 成长树
     */
    @POST("children/app/course/getStageCourseData")
    Observable<GrowTreeInfo> getStageCourseData(@Body HttpRequestBean httpRequestBean);

    /**
     * Decodes into the same GrowTreeInfo type as getStageCourseData, so both replies share one
     * bean shape.
     */
    @POST("/children/app/courseGifts/receive")
    Observable<GrowTreeInfo> getGifsReceive(@Body HttpRequestBean httpRequestBean);

    /**
     * No leading slash: Retrofit resolves such a path relative to the base URL's own path, while
     * paths starting with / keep only the base host; from getStageCourseData on, all calls but
     * getGifsReceive and addCourseApply use the relative form.
     */
    @POST("children/app/index/getAppUpdatePackage")
    Observable<UpDateBean> getAppUpdatePackage(@Body HttpRequestBean httpRequestBean);

    @POST("children/app/visitor/addVisitor")
    Observable<ParentBean> addVisitor(@Body HttpRequestBean bean);

    /**
     * id fills the {id} segment, e.g. 3 posts to children/app/sysParentSetting/customerList/3
     * relative to the base URL.
     */
    @POST("children/app/sysParentSetting/customerList/{id}")
    Observable<CustomerListBean> customerList(@Path("id") int id);

    /**
     * 是否添加微信群
     */
    @POST("children/app/sysParent/judgeAddWeChat")
    Observable<JudgeAddWeChatBean> judgeAddWeChat(@Body TokenBean bean);

    /**
     * 获取支付状态
     */
    @POST("children/app/index/getUserPayStatus")
    Observable<UserPayStatusBean> getUserPayStatus(@Body TokenBean bean);


    /**
     * videoId is a String placed in the path with Retrofit's default encoding, so characters such
     * as / or spaces are escaped rather than splitting the path.
     */
    @POST("children/app/courseSection/addClicks/{videoId}")
    Observable<UserPayStatusBean> addClicks(@Path("videoId") String videoId);

    /**
     * 课程申请
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("/children/app/liveCourseApply/addCourseApply")
    Observable<AddCourseApplyBean> addCourseApply(@Body AddCourseApplyBody addCourseApplyBody);


}
