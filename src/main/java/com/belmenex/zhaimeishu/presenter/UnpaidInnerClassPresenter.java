/*
 * Drives a view's network work: class schedules, stages, parent info, banners, section search and
 * completion, course applications, click counts and file uploads. Each method builds an rx
 * Observer, passes it with the request data to a ServiceUtil singleton call, and registers the
 * returned subscription through addSubscrebe from RxPresenter. Most replies reach mView through a
 * view method specific to the request. Each onError maps an ApiException to its code and message,
 * or any other throwable to -1 and its message, before calling onQueryFail. uploadFile alone
 * prepares its payload locally, turning a picked LocalMedia into a multipart form.
 */
package com.belmenex.zhaimeishu.presenter;

import android.net.Uri;

import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.bean.AddCourseApplyBean;
import com.belmenex.zhaimeishu.bean.AddCourseApplyBody;
import com.belmenex.zhaimeishu.bean.BannerBean;
import com.belmenex.zhaimeishu.bean.ClassScheduleBean;
import com.belmenex.zhaimeishu.bean.FileUploadBean;
import com.belmenex.zhaimeishu.bean.GetSectionFinishedBean;
import com.belmenex.zhaimeishu.bean.HttpRequestBean;
import com.belmenex.zhaimeishu.bean.ParentBean;
import com.belmenex.zhaimeishu.bean.SelectByCourseSectionBean;
import com.belmenex.zhaimeishu.bean.StageBean;
import com.belmenex.zhaimeishu.bean.UserPayStatusBean;
import com.belmenex.zhaimeishu.contract.NoInnerClassContract;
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
 * Holds no state of its own; it reads mView from RxPresenter, and most callbacks check it for null
 * so that a reply arriving while no view is set is dropped.
 */
public class UnpaidInnerClassPresenter extends RxPresenter<NoInnerClassContract.View> implements NoInnerClassContract.Presenter<NoInnerClassContract.View> {

    @Override
    public void scheduleNet(int seriesId, int stageId) {
        // seriesId and stageId go to queryClassSchedule in that order, and the returned schedule
        // is delivered to scheduleChange.
        addSubscrebe(ServiceUtil.getInstance().queryClassSchedule(seriesId, stageId, new Observer<ClassScheduleBean>() {
            @Override
            public void onNext(ClassScheduleBean classScheduleBean) {
                if (mView != null) {
                    mView.scheduleChange(classScheduleBean);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    // Failure handling is copied into every method of this class, so changing how
                    // errors are reported, such as the -1 code used for non-API failures, means
                    // editing each onError separately.
                    if (e instanceof ApiException) {
                        ApiException ex = (ApiException) e;
                        mView.onQueryFail(ex.getCode(), ex.getErrorMessage());
                    } else {
                        mView.onQueryFail(-1, e.getMessage());
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        }));

    }



    //上传文件
    @Override
    public void uploadFile(LocalMedia file) {
        // The original path is the default, and a compressed copy replaces it when one exists, so
        // the compressed file is the one that gets uploaded.
        String path = file.getPath();
        if (file.isCompressed()) {
            path = file.getCompressPath();
        }

        if (path.contains("content://")) {
            Uri uri = Uri.parse(path);
            path = FileUtils.getFilePathByUri(BaseApplication.getInstance(), uri);

        }

        // The File is only wrapped here and not read; its bytes are read when the request body is
        // written.
        File imageFile = new File(path);
        // The FORM type makes the whole body multipart/form-data, so the server receives an
        // ordinary form upload.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        //把文件与类型放入请求体
        // The part type is always multipart/form-data, whatever the real file type is.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        // The single part is named "file" and carries the file's own name as its filename; the
        // same name is also passed separately to updateFile below.
        builder.addFormDataPart("file", imageFile.getName(),fileBody);
        // The built body is what updateFile sends, so any further parts must be added to the
        // builder before this call.
        MultipartBody multipartBody = builder.build();


        addSubscrebe(ServiceUtil.getInstance().updateFile(multipartBody, imageFile.getName(), new Observer<FileUploadBean>() {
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
            public void onNext(FileUploadBean bean) {
                // The upload result is forwarded to uploadFileSuccess as received from the
                // service.
                if (mView != null) {
                    mView.uploadFileSuccess(bean);
                }
            }
        }));
    }

    @Override
    public void getBannerList(int type) {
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
                    // The type argument is captured by the Observer so the reply can be routed by
                    // it: 2 goes to leftAdChange and any other value to rightAdChange. For
                    // example, getBannerList(2) fills the left slot, while getBannerList(1) or
                    // getBannerList(3) fill the right one.
                    if (type == 2) {
                        mView.leftAdChange(bannerBean);

                    } else {
                        mView.rightAdChange(bannerBean);

                    }

                }

            }
        }));

    }

    //获取首页阶段信息
    @Override
    public void stageNet(boolean isInit) {
        // The isInit flag is not sent to the service; the callback passes it back to the view
        // so it can tell which kind of load this was.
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
            public void onNext(StageBean bean) {
                if (mView != null) {
                    mView.stageChange(bean, isInit);
                }
            }
        }));
    }

    @Override
    public void userNet() {
        // The parent-info request takes no arguments, and its reply goes to userChange.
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
                    mView.userChange(parentBean);
                }

            }
        }));
    }

    @Override
    public void saveLoadFile(HttpRequestBean bean) {
        // The request bean is posted through addWorks with its reply typed as ParentBean, and a
        // failure reaches the view through onQueryFail.
        addSubscrebe(ServiceUtil.getInstance().addWorks(bean, new Observer<ParentBean>() {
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
            public void onNext(ParentBean bean) {
                if (mView != null) {
                }
            }
        }));

    }

    //搜索
    @Override
    public void selectByCourseSection(HttpRequestBean request) {
        // The search request bean goes to selectByCourseSection, and the matches arrive at
        // selectByCourseSectionSuccess.
        addSubscrebe(ServiceUtil.getInstance().selectByCourseSection(request, new Observer<SelectByCourseSectionBean>() {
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
            public void onNext(SelectByCourseSectionBean selectByCourseResponseBean) {
                if (mView != null) {
                    mView.selectByCourseSectionSuccess(selectByCourseResponseBean);
                }
            }
        }));

    }


    @Override
    public void saveSectionFinished(HttpRequestBean request) {
        // Section completion is sent as a HttpRequestBean, and the ParentBean reply goes to
        // saveSectionFinishedSuccess.
        addSubscrebe(ServiceUtil.getInstance().saveSectionFinished(request, new Observer<ParentBean>() {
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
            public void onNext(ParentBean bean) {
                if (mView != null) {
                    mView.saveSectionFinishedSuccess(bean);
                }
            }
        }));

    }

    @Override
    public void getSectionFinished(int sectionId, boolean isClick) {
        // Only sectionId is sent to the service; isClick is captured and returned with the result,
        // so the view can tell a click-driven query from any other one.
        addSubscrebe(ServiceUtil.getInstance().getSectionFinished(sectionId, new Observer<GetSectionFinishedBean>() {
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
            public void onNext(GetSectionFinishedBean getSectionFinishedBean) {
                if (mView != null) {
                    mView.getSectionFinishedSuccess(getSectionFinishedBean, isClick);
                }
            }
        }));
    }

    @Override
    public void addCourseApplyBean(AddCourseApplyBody addCourseApplyBody) {
        // The application body is passed as given to the service's AddCourseApplyBean call, and
        // its reply goes to addCourseApplyCallback.
        addSubscrebe(ServiceUtil.getInstance().AddCourseApplyBean(addCourseApplyBody, new Observer<AddCourseApplyBean>() {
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
            public void onNext(AddCourseApplyBean addCourseApplyBean) {
                mView.addCourseApplyCallback(addCourseApplyBean);
            }
        }));
    }

    @Override
    public void addClicks(String videoId) {
        // The video id goes to addClicks, whose reply is typed UserPayStatusBean; of this call's
        // outcomes, only a failure is forwarded to the view.
        addSubscrebe(ServiceUtil.getInstance().addClicks(videoId, new Observer<UserPayStatusBean>() {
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
                    public void onNext(UserPayStatusBean userPayStatusBean) {

                    }
                }
        ));
    }
}
