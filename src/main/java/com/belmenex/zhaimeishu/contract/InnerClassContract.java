package com.belmenex.zhaimeishu.contract;

import com.belmenex.zhaimeishu.base.BaseContract;
import com.belmenex.zhaimeishu.bean.AddCourseApplyBean;
import com.belmenex.zhaimeishu.bean.AddCourseApplyBody;
import com.belmenex.zhaimeishu.bean.ClassScheduleBean;
import com.belmenex.zhaimeishu.bean.FileUploadBean;
import com.belmenex.zhaimeishu.bean.GetSectionFinishedBean;
import com.belmenex.zhaimeishu.bean.HttpRequestBean;
import com.belmenex.zhaimeishu.bean.InnerClassBean;
import com.belmenex.zhaimeishu.bean.ParentBean;
import com.belmenex.zhaimeishu.bean.SelectByCourseSectionBean;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * Contract between the inner-class course page and its presenter. Each request method is matched
 * by a view callback that takes the result bean. Query, schedule, instalment order, image upload,
 * section completion and chapter lookups follow this pattern, and any failure goes to onQueryFail.
 */
public interface InnerClassContract
{
  interface View extends BaseContract.BaseView
   {
       /**
        * Receives the InnerClassBean loaded by queryInnerClass(id).
        */
       void onQuerySucceed(InnerClassBean innerClassBean);

       void onQueryFail(int code, String message);

       /**
        * 获取选课分类列表成功
        * @param scheduleBean
        */
       void scheduleChange(ClassScheduleBean scheduleBean);
       /**
        * 添加分期订单成功
        * @param addCourseApplyBean
        */
       void addCourseApplyCallback(AddCourseApplyBean addCourseApplyBean);
       /**
        * 上传图片
        **/
       void uploadFileSuccess(FileUploadBean fileUploadBean);
       /**
        * 保存打完成状态
        **/
       void selectByCourseSectionSuccess(SelectByCourseSectionBean  selectByCourseSectionBean);
       /**
        * 保存打完成成功
        **/
       void saveSectionFinishedSuccess(ParentBean parentBean);
       /**
        * 获取完成状态
        **/
       void getSectionFinishedSuccess(GetSectionFinishedBean getSectionFinishedBean);
       /**
        * 获取课程名称
        **/
       void getChapterSuccess(ClassScheduleBean.DataEntity.SectionRtnVoListEntity getChapterBean);

   }

   interface Presenter<T> extends BaseContract.BasePresenter<View>
   {
       void queryInnerClass(int id);
       void scheduleNet(int seriesId, int stageId);
       // 添加分期订单
       void addCourseApplyBean(AddCourseApplyBody body);
       /**
        * 上传图片
        **/
        void uploadFile(LocalMedia localMedia);
       /**
        * 巩固练习打开完成状态
        **/
       void selectByCourseSection(HttpRequestBean request);
       /**
        * 巩固打完成状态保存
        **/
       void saveSectionFinished(HttpRequestBean request);
       /**
        * 巩固打完成状态获取上传图片
        **/
       void saveLoadFile(HttpRequestBean request);
       /**
        * 获取完成状态
        **/
       void getSectionFinished(int sectionId);

       /**
        * Matched with getChapterSuccess, which receives one section entry.
        */
       void getChapter(HttpRequestBean request);

       /**
        * 统计点击
        **/
       void addClicks(String videoId);
   }
}
