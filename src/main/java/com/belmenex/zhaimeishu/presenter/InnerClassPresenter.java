/*
 * Runs the network requests for class, upload, section, schedule, chapter, course-apply and click
 * data, and reports the results to the view in mView. Every method follows one pattern: it calls a
 * ServiceUtil method with an anonymous Observer and passes what that call returns to addSubscrebe.
 * The Observer then forwards onNext data to a view callback matching the request. Errors all take
 * one route: an ApiException is reported through onQueryFail with its code and message, and any
 * other throwable with -1 and its message. No state is kept between calls apart from the inherited
 * mView.
 */
package com.belmenex.zhaimeishu.presenter;

import android.net.Uri;

import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.bean.AddCourseApplyBean;
import com.belmenex.zhaimeishu.bean.AddCourseApplyBody;
import com.belmenex.zhaimeishu.bean.ClassScheduleBean;
import com.belmenex.zhaimeishu.bean.FileUploadBean;
import com.belmenex.zhaimeishu.bean.GetSectionFinishedBean;
import com.belmenex.zhaimeishu.bean.HttpRequestBean;
import com.belmenex.zhaimeishu.bean.InnerClassBean;
import com.belmenex.zhaimeishu.bean.ParentBean;
import com.belmenex.zhaimeishu.bean.SelectByCourseSectionBean;
import com.belmenex.zhaimeishu.bean.UserPayStatusBean;
import com.belmenex.zhaimeishu.contract.InnerClassContract;
import com.belmenex.zhaimeishu.network.ApiException;
import com.belmenex.zhaimeishu.network.ServiceUtil;
import com.belmenex.zhaimeishu.utils.FileUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;

/**
 * The type arguments bind mView to InnerClassContract.View, so every callback called below has to
 * exist on that interface.
 */
public class InnerClassPresenter extends RxPresenter<InnerClassContract.View> implements InnerClassContract.Presenter<InnerClassContract.View> {

    /**
     * The constructor sets no state of its own, and mView is inherited from RxPresenter rather
     * than passed in here.
     */
    public InnerClassPresenter() {
    }

    @Override
    public void queryInnerClass(int id) {
        // Fetches one class by its integer id. The InnerClassBean reply reaches onQuerySucceed
        // only while mView is non-null, so a reply that arrives with no view held is dropped
        // silently.
        addSubscrebe(ServiceUtil.getInstance().getInnerClass(id, new Observer<InnerClassBean>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The null check covers the view, not e. For a throwable that is not an
                // ApiException, e.getMessage() may itself be null, and that null is passed on to
                // the view unchanged.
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
            public void onNext(InnerClassBean innerClassBean) {
                if (mView != null) {
                    mView.onQuerySucceed(innerClassBean);
                }
            }
        }));

    }

    @Override
    public void saveLoadFile(HttpRequestBean body) {
        // Passes body to ServiceUtil.addWorks. The ParentBean reply is received, but no view
        // callback runs for it, so the view hears only about failures, through onQueryFail.
        addSubscrebe(ServiceUtil.getInstance().addWorks(body, new Observer<ParentBean>() {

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
    public void uploadFile(LocalMedia file) {
        // Picks the local path to send. The picker's original path is the default, and it is
        // replaced by the compressed copy's path when the media reports that it was compressed.
        String path = file.getPath();
        if (file.isCompressed()) {
            path = file.getCompressPath();
        }
        if (path.contains("content://")) {
            Uri uri = Uri.parse(path);
            path = FileUtils.getFilePathByUri(BaseApplication.getInstance(), uri);
        }
        // The request is a one-part multipart form. The file is added under the form field name
        // "file" with its own name as the filename, so a file at /a/b/pic.jpg goes up as field
        // file with filename pic.jpg. That same name is also passed separately to updateFile.
        File imageFile = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // RequestBody.create over a File does not read the file at this point; OkHttp reads its
        // bytes only when the request body is written.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        builder.addFormDataPart("file", imageFile.getName(), requestBody);
        MultipartBody multipartBody = builder.build();
        addSubscrebe(ServiceUtil.getInstance().updateFile(multipartBody, imageFile.getName(),

                new Observer<FileUploadBean>() {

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
                    public void onNext(FileUploadBean fileUploadBean) {
                        if (mView != null) {
                            mView.uploadFileSuccess(fileUploadBean);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    @Override
    public void saveSectionFinished(HttpRequestBean body) {
        // Sends body to saveSectionFinished and passes the ParentBean reply on to
        // saveSectionFinishedSuccess. This is the one ParentBean reply in this class that the view
        // receives.
        addSubscrebe(ServiceUtil.getInstance().saveSectionFinished(body, new Observer<ParentBean>() {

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
                    mView.saveSectionFinishedSuccess(info);
                }
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    @Override
    public void selectByCourseSection(HttpRequestBean body) {
        // Sends body to selectByCourseSection and forwards the SelectByCourseSectionBean reply to
        // selectByCourseSectionSuccess when mView is set.
        addSubscrebe(ServiceUtil.getInstance().selectByCourseSection(body, new Observer<SelectByCourseSectionBean>() {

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
            public void onNext(SelectByCourseSectionBean selectByCourseSectionBean) {
                if (mView != null) {
                    mView.selectByCourseSectionSuccess(selectByCourseSectionBean);
                }
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    @Override
    public void scheduleNet(int seriesId, int stageId) {
        // Requests the schedule of one stage of a series, the same call as MainSchedulePresenter's.
        addSubscrebe(ServiceUtil.getInstance().queryClassSchedule(seriesId, stageId,
                new Observer<ClassScheduleBean>() {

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
                            mView.scheduleChange(classScheduleBean);
                        }
                    }
                }));
    }

    @Override
    public void getSectionFinished(int sectionId) {
        // Asks for the finished state of the section with sectionId and forwards the
        // GetSectionFinishedBean reply to getSectionFinishedSuccess.
        addSubscrebe(ServiceUtil.getInstance().getSectionFinished(sectionId,new Observer<GetSectionFinishedBean>(){

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (mView!= null){
                    if (e instanceof ApiException){
                        ApiException exception=(ApiException)e;
                        mView.onQueryFail(exception.getCode(),exception.getErrorMessage());
                    }else {
                        mView.onQueryFail(-1,e.getMessage());
                    }
                }
            }

            @Override
            public void onNext(GetSectionFinishedBean getSectionFinishedBean) {
                if (mView!=null){
                    mView.getSectionFinishedSuccess(getSectionFinishedBean);
                }
            }
        }));
    }

    @Override
    public void addCourseApplyBean(AddCourseApplyBody body) {
        // Sends the AddCourseApplyBody and passes the AddCourseApplyBean reply to
        // addCourseApplyCallback.
        addSubscrebe(ServiceUtil.getInstance().AddCourseApplyBean(body,new Observer<AddCourseApplyBean>(){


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
            public void onNext(AddCourseApplyBean addCourseApplyBean) {
                mView.addCourseApplyCallback(addCourseApplyBean);
            }
        }));
    }

    @Override
    public void getChapter(HttpRequestBean body) {
        // The reply type is the nested ClassScheduleBean.DataEntity.SectionRtnVoListEntity, so a
        // chapter comes back in the same type that the schedule bean nests under DataEntity, and
        // it goes to getChapterSuccess as is.
        addSubscrebe(ServiceUtil.getInstance().getChapter(body, new Observer<ClassScheduleBean.DataEntity.SectionRtnVoListEntity>(){

            @Override
            public void onError(Throwable e) {
                if (mView !=null){
                    if (e instanceof ApiException){
                        ApiException ex=(ApiException)e;
                        mView.onQueryFail(ex.getCode(),ex.getErrorMessage());
                    }else {
                        mView.onQueryFail(-1,e.getMessage());
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ClassScheduleBean.DataEntity.SectionRtnVoListEntity datas) {
                mView.getChapterSuccess(datas);
            }
        }));
    }

    @Override
    public void addClicks(String videoId) {
        // Records a click on a section's video. The UserPayStatusBean result is received and
        // discarded, and the view only hears about failures.
        addSubscrebe(ServiceUtil.getInstance().addClicks(videoId, new Observer<UserPayStatusBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        mView.onQueryFail(apiException.getCode(), apiException.getErrorMessage());
                    } else {
                        mView.onQueryFail(-1, e.getMessage());
                    }
                }
            }

            @Override
            public void onNext(UserPayStatusBean userPayStatusBean) {

            }
        }));
    }
}
