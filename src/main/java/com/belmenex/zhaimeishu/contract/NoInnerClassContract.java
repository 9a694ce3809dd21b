/*
 * Contract for the course page without an inner class. It shares the schedule, instalment, upload
 * and section-completion requests with InnerClassContract but has no class or chapter lookup. It
 * adds user, banner and stage loading, and results come back through View callbacks that take the
 * matching bean. Two requests carry a boolean that reappears in their callback, so the view can
 * act on which kind of call finished.
 */
package com.belmenex.zhaimeishu.contract;

import com.belmenex.zhaimeishu.base.BaseContract;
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
import com.luck.picture.lib.entity.LocalMedia;

/**
 * 课程表页面契约类
 */

public interface NoInnerClassContract
{
    interface View extends BaseContract.BaseView
    {
        void onQueryFail(int code, String message);
        void scheduleChange(ClassScheduleBean scheduleBean);
        /**
         * Left and right banners have their own callbacks but share a single getBannerList(int
         * type), so the type argument has to separate them.
         */
        void leftAdChange(BannerBean bannerBean);
        void rightAdChange(BannerBean bannerBean);
        void userChange(ParentBean userBean);
        /**
         * isInit is the flag given to stageNet, passed back here.
         */
        void stageChange(StageBean stageBean, boolean isInit);
        void addCourseApplyCallback(AddCourseApplyBean addCourseApplyBean);
        void uploadFileSuccess(FileUploadBean fileUploadBean);
        void selectByCourseSectionSuccess(SelectByCourseSectionBean selectByCourseSectionBean);
        void saveSectionFinishedSuccess(ParentBean parentBean);
        /**
         * isMini is the flag given to getSectionFinished, passed back here.
         */
        void getSectionFinishedSuccess(GetSectionFinishedBean getSectionBean, boolean isMini);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<View>
    {
        void scheduleNet(int seriesId, int stageId);
        void userNet();
        void getBannerList(int type);
        /**
         * The flag returns through stageChange so the view can tell a first load from a later one.
         */
        void stageNet(boolean isInit);
        void addCourseApplyBean(AddCourseApplyBody body);
        void uploadFile(LocalMedia localMedia);
        void selectByCourseSection(HttpRequestBean request);
        void saveSectionFinished(HttpRequestBean request);
        void saveLoadFile(HttpRequestBean request);
        /**
         * The mini flag travels from here to getSectionFinishedSuccess; the section id itself is
         * an int, not an HttpRequestBean.
         */
        void getSectionFinished(int sectionId, boolean isMini);
        void addClicks(String videoId);
    }
}
