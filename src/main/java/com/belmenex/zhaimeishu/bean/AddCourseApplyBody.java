/*
 * Request body for a live-class application, filled from the chosen course, the stage series and
 * the section, plus the parent and child ids held in BaseApplication. It has setters only.
 */
package com.belmenex.zhaimeishu.bean;

/**
 * 直播课程申请参数
 */
public class AddCourseApplyBody {
    private int childId;
    private int parentId;
    private int courseId;
    private int courseSeriesId;
    private int courseSectionId;

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseSeriesId(int courseSeriesId) {
        this.courseSeriesId = courseSeriesId;
    }

    public void setCourseSectionId(int courseSectionId) {
        this.courseSectionId = courseSectionId;
    }
}
