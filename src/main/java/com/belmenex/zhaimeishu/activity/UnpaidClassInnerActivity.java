/*
 * Drives the course screen through UnpaidInnerClassPresenter: initView sends the user, stage and
 * two banner requests, and the answers come back through the view callbacks. stageChange keeps the
 * stage list and loads its schedule, and scheduleChange shows the chosen course and its sections.
 * Tapping a section does one of four things by its type: it opens a web screen, asks for the work
 * dialog, applies for a live class or opens the growth tree. Finishing a section flows back
 * through EventBus messages, getSectionFinished and a schedule reload, which can step on to the
 * next section. leftPosition, rightPosition and mItemPosttion index stageList, courseList and
 * list, and every read here assumes they are in range.
 */
package com.belmenex.zhaimeishu.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.groupclassui.InteractiveClassUI;
import com.baijiayun.livecore.context.LPConstants;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.adapter.StageAdapter;
import com.belmenex.zhaimeishu.adapter.UnpaidBottomAdapter;
import com.belmenex.zhaimeishu.adapter.UnpaidInnerRightAdapter;
import com.belmenex.zhaimeishu.base.BaseActivity;
import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.base.DataConst;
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
import com.belmenex.zhaimeishu.callback.OnStageChangeListener;
import com.belmenex.zhaimeishu.common.MessageEvent;
import com.belmenex.zhaimeishu.contract.NoInnerClassContract;
import com.belmenex.zhaimeishu.dialog.ChangeWorkDialog;
import com.belmenex.zhaimeishu.dialog.LiveNextMsgDialog;
import com.belmenex.zhaimeishu.dialog.ScoreDialog;
import com.belmenex.zhaimeishu.presenter.UnpaidInnerClassPresenter;
import com.belmenex.zhaimeishu.utils.CommonUtils;
import com.belmenex.zhaimeishu.utils.GlideEngine;
import com.belmenex.zhaimeishu.utils.ImageUtils;
import com.belmenex.zhaimeishu.widget.QMUICommEmptyView;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Course screen of an unpaid account: the stages on the left, the courses of the chosen stage on
 * the right, and the sections of the chosen course along the bottom. Opened with leftPosition (the
 * stage's index) and rightPosition (the course's index in that stage).
 */
public class UnpaidClassInnerActivity extends BaseActivity implements NoInnerClassContract.View, OnStageChangeListener,
        UnpaidInnerRightAdapter.OnNoMeberInnerRightListener, UnpaidBottomAdapter.NoMemberBottomListener {

    private UnpaidInnerClassPresenter presenter;
    private RecyclerView stageRecycler;
    private RecyclerView courseRecycler;
    private RecyclerView sectionRecycler;
    private TextView classInnerTitle;
    private ImageView leftAd;
    private ImageView rightAd;
    private QMUICommEmptyView emptyView;
    /**
     * Index into stageList of the stage shown as checked; it is set from the intent and changed by
     * stage taps.
     */
    private int leftPosition;
    /**
     * Index into courseList of the course shown; it is reset to 0 when the stage changes.
     */
    private int rightPosition;
    private List<StageBean.DataEntity> stageList;
    private List<ClassScheduleBean.DataEntity> courseList;
    /**
     * Sections of the shown course, with the growth-tree row that showCourse appends last.
     */
    private List<ClassScheduleBean.DataEntity.SectionRtnVoListEntity> list;
    /**
     * Index in list of the section last opened; the finish, upload and score steps all act on the
     * section at this index.
     */
    private int mItemPosttion = 0;
    /**
     * Set to 1 when a finished section should lead on to the next; the next scheduleChange then
     * calls intoNext, which sets it back to 0.
     */
    private int isIntoNext = 0;
    /**
     * Kept between work rounds so a later selectByCourseSection answer reuses it; closeWorkDialog
     * drops it.
     */
    private ChangeWorkDialog changeWorkDialog;
    /**
     * Built on the first finished live section and reused after that.
     */
    private LiveNextMsgDialog liveNextMsgDialog;

    @Override
    public int setLayoutRes() {
        return R.layout.layout_unpaid_class_inner;
    }

    @Override
    public void initView() {
        // Both default to 0, meaning the first stage and its first course.
        leftPosition = getIntent().getIntExtra("leftPosition", 0);
        rightPosition = getIntent().getIntExtra("rightPosition", 0);
        stageRecycler = findViewById(R.id.unpaid_inner_stage_list);
        courseRecycler = findViewById(R.id.unpaid_inner_course_list);
        sectionRecycler = findViewById(R.id.unpaid_inner_section_list);
        classInnerTitle = findViewById(R.id.class_inner_title);
        leftAd = findViewById(R.id.unpaid_inner_left_ad);
        rightAd = findViewById(R.id.unpaid_inner_right_ad);
        emptyView = findViewById(R.id.emptyView);
        stageRecycler.setLayoutManager(new LinearLayoutManager(this));
        courseRecycler.setLayoutManager(new LinearLayoutManager(this));
        sectionRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        Bitmap background = ImageUtils.readBitMap(this, R.drawable.background_1);
        findViewById(R.id.rl_root_bg).setBackground(new BitmapDrawable(background));
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        presenter = new UnpaidInnerClassPresenter();
        presenter.attachView(this);
        // Pairs with the unregister in onDestroy; onGetMessage receives messages only while the
        // activity is registered.
        EventBus.getDefault().register(this);
        presenter.userNet();
        // The course and section lists stay empty until stageChange runs and loads the schedule.
        presenter.stageNet(true);
        presenter.getBannerList(2);
        presenter.getBannerList(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Message 6 is posted sticky, so a subscriber that registers later still receives it.
        EventBus.getDefault().postSticky(new MessageEvent(6));
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageEvent mEvent) {
        // Cases 1, 2, 4 and 7 report the opened section as finished and also set isIntoNext, so
        // the reload moves on to the next section. Case 8 reports it without moving on, and case
        // 16 only reloads the schedule.
        switch (mEvent.eventType) {
            case 1: //ppt课结束
            case 2: //编写课程
            case 4: //微课结束
            case 7: //视频课结束
                presenter.getSectionFinished(list.get(mItemPosttion).getId(), false);
                isIntoNext = 1;
                break;
            case 8: //保存列表成功后回调
                presenter.getSectionFinished(list.get(mItemPosttion).getId(), false);
                break;
            case 16: //关闭得分弹窗
                loadSchedule();
                break;
        }
    }

    private void loadSchedule() {
        // Called after stage changes, after finish reports and when the score dialog closes, so
        // the course and section lists are rebuilt from fresh data.
        StageBean.DataEntity stage = stageList.get(leftPosition);
        presenter.scheduleNet(stage.getSeriesId(), stage.getId());
    }

    @Override
    public void stageChange(StageBean stageBean, boolean isInit) {
        // Only the first group in the response is used as the stage list; the same list is also
        // stored in DataConst.StageList.
        stageList = stageBean.getData().get(0);
        DataConst.StageList = stageList;
        // Only the stage at leftPosition ends up checked; leftPosition from the intent must be a
        // valid index, because loadSchedule reads stageList at it.
        for (int i = 0; i < stageList.size(); i++) {
            stageList.get(i).setChecked(i == leftPosition);
        }
        // A new adapter is set on every stage answer, with this activity as its tap listener.
        stageRecycler.setAdapter(new StageAdapter(this, stageList, this));
        loadSchedule();
    }

    @Override
    public void onStageChangeListener(int stage) {
        leftPosition = stage;
        // The course index restarts at 0 because the old index belonged to the previous stage's
        // course list.
        rightPosition = 0;
        for (int i = 0; i < stageList.size(); i++) {
            stageList.get(i).setChecked(i == leftPosition);
        }
        // The same list objects are reused, so notifying the existing adapter is enough to redraw
        // the checks.
        stageRecycler.getAdapter().notifyDataSetChanged();
        loadSchedule();
    }

    @Override
    public void scheduleChange(ClassScheduleBean scheduleBean) {
        // Hides the error view that a failed request may have shown.
        emptyView.hide();
        courseList = scheduleBean.getData();
        showCourse();
        // isIntoNext is 1 only after a finish report that should advance; intoNext then opens the
        // section after mItemPosttion in the reloaded list.
        if (isIntoNext == 1) {
            intoNext();
        }
    }

    /**
     * Shows the chosen course as checked on the right and its sections, with the growth-tree row
     * last, along the bottom.
     */
    private void showCourse() {
        for (int i = 0; i < courseList.size(); i++) {
            courseList.get(i).setChecked(i == rightPosition);
        }
        courseRecycler.setAdapter(new UnpaidInnerRightAdapter(courseList, this));
        // rightPosition selects the course; a course tap only moves it to a course that is
        // unlocked.
        ClassScheduleBean.DataEntity course = courseList.get(rightPosition);
        list = course.getSectionRtnVoList();
        // The growth-tree row is an extra entity of type 99, made through the course instance
        // because the entity is an inner class. It is complete (1) only when every section is
        // read, for example 5 read of 5; 4 of 5 leaves it at 0.
        ClassScheduleBean.DataEntity.SectionRtnVoListEntity mTree = course.new SectionRtnVoListEntity();
        mTree.setSectionType(99);
        mTree.setSectionName("成长树");
        mTree.setComplete(course.getSectionRead() == course.getSectionCount() ? 1 : 0);
        list.add(mTree);
        // A row shows as checked when its complete value is 2; the growth-tree row is only ever 0
        // or 1, so it is never checked.
        for (ClassScheduleBean.DataEntity.SectionRtnVoListEntity section : list) {
            section.setChecked(section.getComplete() == 2);
        }
        sectionRecycler.setAdapter(new UnpaidBottomAdapter(list, this));
        classInnerTitle.setText(course.getCourseName());
    }

    @Override
    public void onNoMeberInnerRightListener(int position) {
        // A course opens when it is bought and every section of the course before it is read.
        ClassScheduleBean.DataEntity course = courseList.get(position);
        // Position 0 has no previous course. If course 1 has 3 of 4 sections read, tapping course
        // 2 shows the locked toast even when course 2 is bought.
        boolean previousRead = position == 0
                || courseList.get(position - 1).getSectionRead() == courseList.get(position - 1).getSectionCount();
        if (course.getPurchaseOrNot() != 1 || !previousRead) {
            ToastUtils.show("课程未解锁");
            return;
        }
        // Only an unlocked course changes rightPosition and redraws the lists.
        rightPosition = position;
        showCourse();
    }

    /**
     * 进入下节课程
     */
    private void intoNext() {
        // Cleared first so that a later schedule reload does not advance a second time.
        isIntoNext = 0;
        // The growth-tree row is last in the list, so after the last section it opens.
        if ((mItemPosttion + 1) < list.size()) {
            // The next section goes through the same tap handler, so its fast-click and lock
            // checks apply, and either check can leave the section unopened.
            noMemberBottomListener(mItemPosttion + 1, list.get(mItemPosttion + 1).getSectionType());
        } else {
            ToastUtils.show("当前课程已结束");
        }
    }

    /**
     * 课程item 点击事件
     */
    @Override
    public void noMemberBottomListener(int position, int typeID) {
        if (!(CommonUtils.isFastClick())) {
            return;
        }
        // The first section is always open; any other opens unless its complete value is 0, so
        // rows with 1 or 2 pass.
        if (position != 0 && list.get(position).getComplete() == 0) {
            ToastUtils.show("当前未解锁,请完成之前小结");
            return;
        }
        // Set before the type branches so the finish, upload and score callbacks act on this
        // section.
        mItemPosttion = position;
        ClassScheduleBean.DataEntity course = courseList.get(rightPosition);
        ClassScheduleBean.DataEntity.SectionRtnVoListEntity section = list.get(position);
        StageBean.DataEntity stage = stageList.get(leftPosition);
        if (typeID == 0) {//web课
            Intent intent = new Intent(this, InnerWebView2Activity.class);
            intent.putExtra("INTERACTIVE_ID", section.getId());
            intent.putExtra("UrlType", typeID);
            intent.putExtra("resourceId", section.getResourceId());
            intent.putExtra("sectionName", section.getSectionName());
            intent.putExtra("score", section.getPoint());
            // The course, score, section, series and complete values are appended to the section
            // resource, beginning with &, whereas type 2 begins with ?&.
            intent.putExtra("Url", section.getResource() + "&courseId=" + course.getId() + "&score=" + section.getPoint() + "&sectionId=" + section.getId() + "&seriesId=" + stage.getSeriesId() + "&complete=" + section.getComplete());
            startActivity(intent);
            // Only web lessons report a click, using the resource id.
            presenter.addClicks(section.getResourceId());
        } else if (typeID == 1) {//编写作业
            HttpRequestBean requestBean = new HttpRequestBean();
            requestBean.setCourseId(course.getId());
            requestBean.setSectionId(section.getId());
            // The work dialog opens only when the answer reaches selectByCourseSectionSuccess.
            presenter.selectByCourseSection(requestBean);
        } else if (typeID == 2) {//制作PPT课程
            Intent intent = new Intent(this, InnerWebView2Activity.class);
            // Besides the course values, this URL carries the child id and the login token from
            // BaseApplication.
            intent.putExtra("Url", section.getResource() + "?&courseId=" + course.getId() + "&point=" + section.getPoint() + "&sectionId=" + section.getId() + "&childId=" + BaseApplication.childID + "&token=" + BaseApplication.getInstance().getToken() + "&seriesId=" + stage.getSeriesId());
            intent.putExtra("UrlType", typeID);
            intent.putExtra("score", section.getPoint());
            startActivity(intent);
        } else if (typeID == 3) {//小程序
            Intent intent = new Intent(this, InnerWebView2Activity.class);
            intent.putExtra("UrlType", typeID);
            intent.putExtra("score", section.getPoint());
            intent.putExtra("INTERACTIVE_ID", section.getId());
            startActivity(intent);
        } else if (typeID == 4) {//直播加入课程
            AddCourseApplyBody body = new AddCourseApplyBody();
            body.setChildId(BaseApplication.childID);
            body.setCourseId(course.getId());
            body.setCourseSeriesId(stage.getSeriesId());
            body.setCourseSectionId(section.getId());
            body.setParentId(BaseApplication.parentID);
            // The answer goes to addCourseApplyCallback, which either enters the room or reports
            // the status.
            presenter.addCourseApplyBean(body);
        } else if (typeID == 99) {//成长树
            Intent intent = new Intent(this, GrowingTreeActivity.class);
            intent.putExtra("stageId", stage.getId());
            startActivity(intent);
        }
        // Message 9 is posted after every tap that passes both checks, whatever the type,
        // including a type that opens nothing.
        EventBus.getDefault().postSticky(new MessageEvent(9));
        // The dialog is dismissed but kept, so selectByCourseSectionSuccess can show it again.
        if (changeWorkDialog != null) {
            changeWorkDialog.dismiss();
        }
    }

    /**
     * Reports the section at mItemPosttion as finished, with the given score, for the selected
     * course and stage; live sections pass 0.
     */
    private void saveSectionFinished(int score) {
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setCourseId(courseList.get(rightPosition).getId());
        requestBean.setSeriesId(stageList.get(leftPosition).getSeriesId());
        requestBean.setSectionId(list.get(mItemPosttion).getId());
        requestBean.setScore(score);
        presenter.saveSectionFinished(requestBean);
    }

    @Override
    public void selectByCourseSectionSuccess(SelectByCourseSectionBean selectByCourseSectionBean) {
        // A kept dialog is shown again if hidden and given the new image. A dialog is built only
        // the first time, with the point value of the section open then.
        if (changeWorkDialog != null) {
            if (!changeWorkDialog.isShowing()) {
                changeWorkDialog.show();
            }
            changeWorkDialog.setImage(selectByCourseSectionBean.getData());
        } else {
            changeWorkDialog = new ChangeWorkDialog(this, list.get(mItemPosttion).getPoint(), selectByCourseSectionBean.getData(), new ChangeWorkDialog.OnChangeWorkDialogListen() {
                @Override
                public void next(ChangeWorkDialog dialog) {
                    showScoreDialog();
                }

                @Override
                public void openPhoto(ChangeWorkDialog dialog) {
                    // Picks one compressed image in landscape; the result comes back to
                    // onActivityResult under CHOOSE_REQUEST.
                    PictureSelector.create(UnpaidClassInnerActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .isCompress(true)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            });
            changeWorkDialog.show();
        }
    }

    private void showScoreDialog() {
        new ScoreDialog(this, list.get(mItemPosttion).getPoint(), new ScoreDialog.OnDismissSuccess() {
            @Override
            public void next(ScoreDialog dialog) {
                // Reports the section as finished and sets isIntoNext so the reload moves on, then
                // closes both dialogs.
                presenter.getSectionFinished(list.get(mItemPosttion).getId(), false);
                isIntoNext = 1;
                dialog.dismiss();
                closeWorkDialog();
            }

            @Override
            public void restart(ScoreDialog dialog) {
                // Restart dismisses only the score dialog and leaves the work dialog open for
                // another try.
                dialog.dismiss();
            }

            @Override
            public void close(ScoreDialog dialog) {
                dialog.dismiss();
                closeWorkDialog();
                // Message 16 makes onGetMessage reload the schedule without moving on.
                EventBus.getDefault().postSticky(new MessageEvent(16));
            }
        }).show();
    }

    private void closeWorkDialog() {
        if (changeWorkDialog != null) {
            changeWorkDialog.dismiss();
            // Setting the field to null makes the next work section build a fresh dialog.
            changeWorkDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected image is uploaded; maxSelectNum(1) allows no more.
            presenter.uploadFile(selectList.get(0));
            if (changeWorkDialog != null) {
                // The loading state stays until uploadFileSuccess hides it.
                changeWorkDialog.showLoading();
            }
        }
    }

    @Override
    public void uploadFileSuccess(FileUploadBean fileUploadBean) {
        ToastUtils.show("上传成功");
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setCourseId(courseList.get(rightPosition).getId());
        requestBean.setSectionId(list.get(mItemPosttion).getId());
        requestBean.setWorksAddress(fileUploadBean.getContent().getPath());
        requestBean.setWorksType(0);
        // Saves the uploaded path as the section's work, with type 0. Separately, it reports the
        // section as finished with its full point value as the score.
        presenter.saveLoadFile(requestBean);
        saveSectionFinished(list.get(mItemPosttion).getPoint());
        if (changeWorkDialog != null) {
            changeWorkDialog.hideLoading();
            changeWorkDialog.setImage(fileUploadBean.getContent().getPath());
        }
    }

    /**
     * Other section types post 3, which onGetMessage here does not act on.
     */
    @Override
    public void saveSectionFinishedSuccess(ParentBean parentBean) {
        // Live sections post 8, which re-queries finished sections without advancing.
        EventBus.getDefault().postSticky(new MessageEvent(list.get(mItemPosttion).getSectionType() == 4 ? 8 : 3));
    }

    @Override
    public void getSectionFinishedSuccess(GetSectionFinishedBean getSectionBean, boolean isMini) {
        // For a live section, a prompt built once with intoNext as its action offers the next
        // section. Every section type then reloads the schedule.
        if (list.get(mItemPosttion).getSectionType() == 4) {//如果为直播课程结束
            if (liveNextMsgDialog == null) {
                liveNextMsgDialog = new LiveNextMsgDialog(this, this::intoNext);
            }
            if (!liveNextMsgDialog.isShowing()) {
                liveNextMsgDialog.show();
            }
        }
        loadSchedule();
    }

    @Override
    public void addCourseApplyCallback(AddCourseApplyBean addCourseApplyBean) {
        AddCourseApplyBean.DataBean data = addCourseApplyBean.getDataBean();
        // Status 2 enters the live room as a student, using the room id, sign and user data from
        // the answer; entry errors show as a toast.
        if (data.getStatus() == 2) {//进入直播
            InteractiveClassUI.LiveRoomUserModel user = new InteractiveClassUI.LiveRoomUserModel(
                    data.getUserName(), data.getUserAvatar(), String.valueOf(data.getUserNumber()), LPConstants.LPUserType.Student);
            InteractiveClassUI.enterRoom(this, data.getRoomId(), data.getSign(), user, message -> ToastUtils.show(message));
        } else if (data.getStatus() == 0) {//查询不到排课
            ToastUtils.show("该课程未排课");
            // Statuses 0 and 5 both mark the live section finished with score 0; statuses 1 and 3
            // only show a message, and any other status does nothing.
            saveSectionFinished(0);
        } else if (data.getStatus() == 5) {//课程未开始，允许报名
            ToastUtils.show("报名成功!");
            saveSectionFinished(0);
        } else if (data.getStatus() == 1) {//未开始,不允许报名
            ToastUtils.show("已经排课，课程未开始");
        } else if (data.getStatus() == 3) {//课程已结束
            ToastUtils.show("课程已经结束");
        }
    }

    @Override
    public void userChange(ParentBean userBean) {
        // Nothing is stored unless both content and parent are present. The child id is updated
        // only when a child is present; otherwise the previous childID stays.
        if (userBean.getContent() != null && userBean.getContent().getParent() != null) {
            BaseApplication.parentID = userBean.getContent().getParent().getId();
            if (userBean.getContent().getChild() != null) {
                BaseApplication.childID = userBean.getContent().getChild().getId();
            }
            BaseApplication.UserInfo = userBean;
        }
    }

    @Override
    public void leftAdChange(BannerBean bannerBean) {
        showAd(bannerBean, leftAd);
    }

    @Override
    public void rightAdChange(BannerBean bannerBean) {
        showAd(bannerBean, rightAd);
    }

    private void showAd(BannerBean bannerBean, ImageView view) {
        // A missing or empty banner list hides the slot. Otherwise only the first banner is shown,
        // and tapping it opens its link in the web screen.
        if (bannerBean.getData() == null || bannerBean.getData().isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        BannerBean.DataBean ad = bannerBean.getData().get(0);
        ImageUtils.loadImageUrl(this, ad.getPicUrl(), view);
        view.setOnClickListener(v -> {
            Intent intent = new Intent(this, InnerWebView2Activity.class);
            intent.putExtra("Url", ad.getLinkUrl());
            startActivity(intent);
        });
    }

    @Override
    public void onQueryFail(int code, String msg) {
        super.onQueryFail(code, msg);
        // The retry asks only for the stages again; the user and banner requests are not repeated.
        emptyView.show(false, "网络异常", msg, "重新加载", v -> {
            emptyView.hide();
            presenter.stageNet(true);
        });
    }

    @Override
    public void showError(int code, String msg) {
    }

    @Override
    public void complete() {
    }
}
