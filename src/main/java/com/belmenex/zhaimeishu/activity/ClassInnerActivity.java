/*
 * Shows the sections of one course as a horizontal list and opens a tapped section according to
 * its type: a web page, a homework dialog, a live-room request or the growing-tree screen. Section
 * data comes from the launching intent, or from presenter.scheduleNet, whose scheduleChange
 * callback rebuilds the adapter. mPosition picks the course in courseList and mItemPosttion picks
 * the section in list, and every presenter callback reads both. When a section ends, either an
 * EventBus message or a dialog action calls getSectionFinished. Its success reloads the schedule,
 * and the isIntoNext flag, set beforehand, makes that reload open the following section. Homework
 * runs from the picker to upload, then saves the work path and the section result.
 */
package com.belmenex.zhaimeishu.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.baijiayun.groupclassui.InteractiveClassUI;
import com.baijiayun.livecore.context.LPConstants;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.adapter.InnerClassAdapter;
import com.belmenex.zhaimeishu.base.BaseActivity;
import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.base.DataConst;
import com.belmenex.zhaimeishu.bean.AddCourseApplyBean;
import com.belmenex.zhaimeishu.bean.AddCourseApplyBody;
import com.belmenex.zhaimeishu.bean.ClassScheduleBean;
import com.belmenex.zhaimeishu.bean.CurrentChildrenAndParentIdBean;
import com.belmenex.zhaimeishu.bean.CurrentCourseBean;
import com.belmenex.zhaimeishu.bean.FileUploadBean;
import com.belmenex.zhaimeishu.bean.GetSectionFinishedBean;
import com.belmenex.zhaimeishu.bean.HttpRequestBean;
import com.belmenex.zhaimeishu.bean.InnerClassBean;
import com.belmenex.zhaimeishu.bean.ParentBean;
import com.belmenex.zhaimeishu.bean.SelectByCourseSectionBean;
import com.belmenex.zhaimeishu.bean.StageBean;
import com.belmenex.zhaimeishu.common.MessageEvent;
import com.belmenex.zhaimeishu.contract.InnerClassContract;
import com.belmenex.zhaimeishu.contract.ParentChildIDContract;
import com.belmenex.zhaimeishu.dialog.ChangeWorkDialog;
import com.belmenex.zhaimeishu.dialog.CurrentCourseDialog;
import com.belmenex.zhaimeishu.dialog.LiveNextMsgDialog;
import com.belmenex.zhaimeishu.dialog.ScoreDialog;
import com.belmenex.zhaimeishu.dialog.StageOverDialog;
import com.belmenex.zhaimeishu.presenter.InnerClassPresenter;
import com.belmenex.zhaimeishu.presenter.ParentChildIDPresenter;
import com.belmenex.zhaimeishu.utils.CommonUtils;
import com.belmenex.zhaimeishu.utils.GlideEngine;
import com.belmenex.zhaimeishu.utils.ImageUtils;
import com.belmenex.zhaimeishu.utils.NetUtils;
import com.belmenex.zhaimeishu.widget.CenterLayoutManager;
import com.belmenex.zhaimeishu.widget.CusButton;
import com.belmenex.zhaimeishu.widget.CusTextView;
import com.belmenex.zhaimeishu.widget.QMUICommEmptyView;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both view contracts are implemented, but only the InnerClassContract callbacks do any work here;
 * the parent/child presenter is attached and its query callback is empty.
 */
public class ClassInnerActivity extends BaseActivity implements InnerClassContract.View, ParentChildIDContract.View {
    @BindView(R.id.class_inner_score)
    CusButton classInnerScore;
    @BindView(R.id.class_inner_title)
    CusTextView classInnerTitle;
    @BindView(R.id.class_inner_next_class)
    LinearLayout classInnerNextClass;
    @BindView(R.id.rl_root_bg)
    RelativeLayout rlRootBg;
    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.tv_lottieAnimationView_score)
    CusTextView tvLottieAnimationViewScore;
    @BindView(R.id.rl_lottieAnimationView)
    RelativeLayout rlLottieAnimationView;
    private InnerClassAdapter innerClassAdapter;
    private RecyclerView mBouncyLayout;
    private int mCourseId;
    private int mSeriesId;
    /**
     * Index in list of the section last opened. saveSectionFinished, getSectionFinished,
     * changWorks and the dialogs all read list.get(mItemPosttion), so it must point at the opened
     * section until those requests return.
     */
    private int mItemPosttion=0;
    /**
     * Sections of the current course, plus one synthetic entry of type 99 appended at the end by
     * initView or scheduleChange.
     */
    private List<ClassScheduleBean.DataEntity.SectionRtnVoListEntity> list;
    private List<ClassScheduleBean.DataEntity> courseList;
    private InnerClassPresenter innerClassPresenter;
    private CenterLayoutManager manager;
    private int mStageId;
    private String playUrl;//视频播放文件地址
    /**
     * Index of the shown course in courseList. It is -1 when the intent has no "position" extra.
     */
    private int mPosition =0;//当前课程位置
    /**
     * When set to 1, the next scheduleChange calls intoNext to open the following section;
     * intoNext clears it back to 0.
     */
    private int isIntoNext=0;
    /**
     * Kept between homework requests so a second query reuses the same dialog; the score dialog's
     * next and close actions null it so a new one is built.
     */
    private ChangeWorkDialog changeWorkDialog;
    private LiveNextMsgDialog liveNextMsgDialog;
    private String cNetWorkStatus;
    private int cTypeID;//当前点击课程类型
    private String stageName;
    @BindView(R.id.emptyView)
    QMUICommEmptyView emptyView;

    @Override
    public int setLayoutRes() {
        return R.layout.layout_class_inner;
    }

    @Override
    public void initView() {

        ParentChildIDPresenter parentPresenter = new ParentChildIDPresenter();
        parentPresenter.attachView(this);
        // Ids default to -1 when the launching intent lacks them.
        mCourseId = getIntent().getIntExtra("courseId", -1);
        mStageId = getIntent().getIntExtra("stageId", -1);
        mSeriesId = getIntent().getIntExtra("seriesId", -1);
        mPosition = getIntent().getIntExtra("position", -1);
        stageName = getIntent().getStringExtra("stageName");
        list = (List<ClassScheduleBean.DataEntity.SectionRtnVoListEntity>) getIntent().getSerializableExtra("ClassList");
        courseList = (List<ClassScheduleBean.DataEntity>) getIntent().getSerializableExtra("courseList");
        mBouncyLayout = findViewById(R.id.inner_detail_top_recycler_view);
        manager = new CenterLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL); //设置为横向布局
        mBouncyLayout.setLayoutManager(manager);
        cNetWorkStatus=NetUtils.getNetworkState(ClassInnerActivity.this);
        innerClassPresenter  = new InnerClassPresenter();
        innerClassPresenter.attachView(ClassInnerActivity.this);
        EventBus.getDefault().register(ClassInnerActivity.this);
        initBg();
        // Without a ClassList extra, nothing below runs; the adapter, title and score are built in
        // scheduleChange once the schedule arrives.
        if(list == null){
            innerClassPresenter.scheduleNet(mSeriesId,mStageId);
            return;
        }
        // The extra type-99 entry is complete (1) only when the read count equals the section
        // count. For example, 5 of 5 gives 1 and shows the next-course button, while 4 of 5 gives
        // 0 and hides it. Because noMemberBottomListener refuses entries with complete 0, this
        // last entry stays locked until every section is read.
        ClassScheduleBean classScheduleBean=new ClassScheduleBean();
        ClassScheduleBean.DataEntity mData = classScheduleBean.new DataEntity();
        ClassScheduleBean.DataEntity.SectionRtnVoListEntity mTree = mData.new SectionRtnVoListEntity();
        mTree.setSectionType(99);
        mTree.setSectionName("成长树");
        if (courseList.get(mPosition).getSectionRead()==courseList.get(mPosition).getSectionCount()){
            mTree.setComplete(1);
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            classInnerNextClass.setVisibility(View.VISIBLE);
        }else{
            mTree.setComplete(0);
            classInnerNextClass.setVisibility(View.INVISIBLE);
        }
        list.add(mTree);
        innerClassAdapter  = new InnerClassAdapter(list);
        mBouncyLayout.setAdapter(innerClassAdapter);
        // The adapter position is used directly as an index into list, which includes the appended
        // type-99 entry.
        innerClassAdapter.setOnItemClickListener((adapter, view, position) -> {
            playUrl = list.get(position).getResource();
            cTypeID=list.get(position).getSectionType();
            noMemberBottomListener(position,cTypeID);

        });
        classInnerTitle.setText(courseList.get(mPosition).getCourseName());
        classInnerScore.setText(courseList.get(mPosition).getCourseScore()+"分");
        // Scrolls to the latest section whose complete value is 2 in the current course.
        autoScroll(courseList.get(mPosition));
    }



    /**
     * 初始化背景图
     */
    private void initBg() {
        // The drawable is decoded through ImageUtils and wrapped as the root layout's background.
        Bitmap background=ImageUtils.readBitMap(this, R.drawable.background_1);
        rlRootBg.setBackground(  new BitmapDrawable(background));
    }


    /**
     * Reuses this instance for a new stage or course. Only the stage, series and position are
     * reread; the schedule is always fetched again, and scheduleChange then refreshes mCourseId
     * and the list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mStageId = getIntent().getIntExtra("stageId", -1);
        mSeriesId = getIntent().getIntExtra("seriesId", -1);
        mPosition = getIntent().getIntExtra("position", -1);
        innerClassPresenter.scheduleNet(mSeriesId,mStageId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Event 6 is posted sticky before unregistering, so subscribers that register later still
        // receive it.
        EventBus.getDefault().postSticky(new MessageEvent(6));
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        System.gc();//提醒系统及时回收
    }

    /**
     * Runs on the main thread. Types 1, 2, 4 and 7 mark the opened section finished and set
     * isIntoNext so the reload moves on. Type 8 marks it finished without advancing. Type 16 only
     * reloads the schedule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageEvent mEvent) {
        switch (mEvent.eventType) {
            case 1: //ppt课结束
            case 2: //编写课程
            case 4://微课结束
                // This relies on mItemPosttion still pointing at the section that was opened from
                // this screen.
                innerClassPresenter.getSectionFinished(list.get(mItemPosttion).getId());
                isIntoNext=1;
                break;
            case 7://视频课结束
                innerClassPresenter.getSectionFinished(list.get(mItemPosttion).getId());
                isIntoNext=1;
                break;
            case 8:
                //保存列表成功后回调
                innerClassPresenter.getSectionFinished(list.get(mItemPosttion).getId());
                break;
            case 16:
                innerClassPresenter.scheduleNet(mSeriesId,mStageId);
                break;
        }
    }

    /**
     *编写课程，阻塞对话
     */
    private void showScoreDialog(){
        ScoreDialog sDialog=new ScoreDialog(ClassInnerActivity.this, list.get(mItemPosttion).getPoint(), new ScoreDialog.OnDismissSuccess() {
            @Override
            public void next(ScoreDialog dialog) {
                innerClassPresenter.getSectionFinished(list.get(mItemPosttion).getId());
                isIntoNext=1;
                dialog.dismiss();
                // Nulling the reference makes the next homework query build a fresh dialog instead
                // of reusing this one.
                if(changeWorkDialog!=null) {
                    changeWorkDialog.dismiss();
                    changeWorkDialog = null;
                }
            }

            @Override
            public void restart(ScoreDialog dialog) {
                dialog.dismiss();
            }
            @Override
            public void close(ScoreDialog dialog) {
                dialog.dismiss();
                if(changeWorkDialog!=null) {
                    changeWorkDialog.dismiss();
                    changeWorkDialog = null;
                }
                EventBus.getDefault().postSticky(new MessageEvent(16));
            }
        });
        sDialog.show();
    }
    /**
     *进入下节课程
     */
    public void intoNext(){
        isIntoNext=0;
        if ((mItemPosttion+1)<courseList.get(mPosition).getSectionRtnVoList().size()) {
            // This goes through noMemberBottomListener, so the fast-click and lock checks still
            // apply to the next section.
            noMemberBottomListener(mItemPosttion+1,(courseList.get(mPosition).getSectionRtnVoList().get(mItemPosttion+1).getSectionType()));
        }else{
            ToastUtils.show("当前课程已结束");
        }
    }
    /**
     * 编写作业
     */
    private void changWorks(){
        HttpRequestBean requestBean=new HttpRequestBean();
        requestBean.setCourseId(mCourseId);
        requestBean.setSectionId(list.get(mItemPosttion).getId());
        innerClassPresenter.selectByCourseSection(requestBean);
    }
    @Override
    public void showError(int errorCode, String msg) {

    }

    /**
     * Hides any previous state first, then shows a network-error view whose button reruns
     * scheduleNet and hides the view again.
     */
    @Override
    public void onQueryFail(int errorCode, String msg) {
        emptyView.hide();
        emptyView.show(false,"网络异常", msg, "重新加载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                innerClassPresenter.scheduleNet(mSeriesId,mStageId);
                emptyView.hide();
            }
        });
    }

    @Override
    public void onQuerySucceed(InnerClassBean listBeans) {

    }

    @Override
    public void onQuerySucceed(CurrentChildrenAndParentIdBean currentChildrenAndParentIdBean) {

    }

    /**
     * After an upload, two requests go out one after the other without waiting on each other: one
     * saves the uploaded path as the section's work (type 0), and the other records the section as
     * finished with its point value as the score. The homework dialog then stops loading and shows
     * the new image.
     */
    @Override
    public void uploadFileSuccess(FileUploadBean fileBean) {
        ToastUtils.show("上传成功");
        HttpRequestBean requestBean=new HttpRequestBean();
        requestBean.setCourseId(mCourseId);
        requestBean.setSectionId(list.get(mItemPosttion).getId());
        requestBean.setWorksAddress(fileBean.getContent().getPath());
        requestBean.setWorksType(0);
        innerClassPresenter.saveLoadFile(requestBean);
        saveSectionFinished(list.get(mItemPosttion).getPoint());
        if (changeWorkDialog!=null){
            changeWorkDialog.hideLoading();
            changeWorkDialog.setImage(fileBean.getContent().getPath());
        }
    }
    /**
     *完成课程
     */
    private void saveSectionFinished(int score) {
        HttpRequestBean requestBean=new HttpRequestBean();
        requestBean.setCourseId(mCourseId);
        requestBean.setSeriesId(mSeriesId);
        requestBean.setSectionId(list.get(mItemPosttion).getId());
        requestBean.setScore(score);
        innerClassPresenter.saveSectionFinished(requestBean);
    }
    /**
     * Reuses an existing homework dialog, reshowing it if hidden and swapping its image. Otherwise
     * it builds one with the section's point value and the returned work. The dialog's next action
     * opens the score dialog, and its photo action opens the picker.
     */
    @Override
    public void selectByCourseSectionSuccess(SelectByCourseSectionBean selectByCourseSectionBean) {
        emptyView.hide();
        if (changeWorkDialog!=null){
            if (!changeWorkDialog.isShowing()){
                changeWorkDialog.show();
            }
            changeWorkDialog.setImage(selectByCourseSectionBean.getData());
        }else{
            changeWorkDialog=new ChangeWorkDialog(ClassInnerActivity.this, list.get(mItemPosttion).getPoint(), selectByCourseSectionBean.getData(),new ChangeWorkDialog.OnChangeWorkDialogListen() {
                @Override
                public void next(ChangeWorkDialog dialog) {
                    showScoreDialog();
                }
                @Override
                public void openPhoto(ChangeWorkDialog dialog) {
                    ClassInnerActivity.this.openPhoto();
                }
            });
            changeWorkDialog.show();
        }
    }

    /**
     * For live sections (type 4), event 8 loops back to onGetMessage, which calls
     * getSectionFinished. Other types post 3, which onGetMessage has no case for.
     */
    @Override
    public void saveSectionFinishedSuccess(ParentBean parentBean) {
        if (list.get(mItemPosttion).getSectionType()==4){
            EventBus.getDefault().postSticky(new MessageEvent(8));
        }else{
            EventBus.getDefault().postSticky(new MessageEvent(3));
        }
    }

    /**
     * Replaces list with the sections of course mPosition from the response, takes that course's
     * id as mCourseId and rebuilds the adapter from scratch. This happens after every finish,
     * next-course or stage change.
     */
    @Override
    public void scheduleChange(ClassScheduleBean listBeans) {
        list=listBeans.getData().get(mPosition).getSectionRtnVoList();
        classInnerScore.setText(listBeans.getData().get(mPosition).getCourseScore()+"分");
        mCourseId=listBeans.getData().get(mPosition).getId();
        ClassScheduleBean classScheduleBean=new ClassScheduleBean();
        ClassScheduleBean.DataEntity mData = classScheduleBean.new DataEntity();
        ClassScheduleBean.DataEntity.SectionRtnVoListEntity mTree = mData.new SectionRtnVoListEntity();

        mTree.setSectionType(99);
        mTree.setSectionName("成长树");
        courseList = listBeans.getData();
        // This uses the same completion rule as initView: the type-99 entry is unlocked and the
        // next-course button shown only when all sections are read.
        if (courseList.get(mPosition).getSectionRead()==courseList.get(mPosition).getSectionCount()){
            mTree.setComplete(1);
            classInnerNextClass.setVisibility(View.VISIBLE);
        }else{
            mTree.setComplete(0);
            classInnerNextClass.setVisibility(View.INVISIBLE);
        }
        list.add(mTree);
        innerClassAdapter  = new InnerClassAdapter(list);
        mBouncyLayout.setAdapter(innerClassAdapter);
        // mItemPosttion is updated before the isIntoNext check below, because intoNext opens the
        // section at mItemPosttion + 1.
        if(innerClassAdapter.getCurrentPosition()!=-1){
            mItemPosttion=innerClassAdapter.getCurrentPosition();
        }
        innerClassAdapter.setOnItemClickListener((adapter, view, position) -> {
            playUrl = list.get(position).getResource();
            cTypeID=list.get(position).getSectionType();
            noMemberBottomListener(position,cTypeID);
        });
        classInnerTitle.setText(courseList.get(mPosition).getCourseName());
        classInnerScore.setText(courseList.get(mPosition).getCourseScore()+"分");
        autoScroll(courseList.get(mPosition));
        if (isIntoNext==1){
            intoNext();
        }
    }
    /**
     * 自动滚动到对应小节
     * @param mData 当前课程列表
     */
    private void autoScroll(ClassScheduleBean.DataEntity mData) {
        // This local variable shadows the mPosition field, which stays unchanged.
        int mPosition = 0;
        for (int i = 0; i < mData.getSectionRtnVoList().size(); i++) {
            if (mData.getSectionRtnVoList().get(i).getComplete() == 2) {//取最后一个状态为2的小节
                mPosition = i;
            }
        }
        if (mPosition != 0) {
            manager.smoothScrollToPosition(mBouncyLayout, new RecyclerView.State(), mPosition);
        } else {
            mBouncyLayout.smoothScrollToPosition(0);
        }
    }

    @Override
    public void complete() {

    }

    @Override
    public void getChapterSuccess(ClassScheduleBean.DataEntity.SectionRtnVoListEntity listBeansX) {

    }

    /**
     * 获取部分已完成课程
     * @param getSectionFinishedBean
     */
    @Override
    public void getSectionFinishedSuccess(GetSectionFinishedBean getSectionFinishedBean) {
        if (list.get(mItemPosttion).getSectionType() == 4){//如果为直播课程结束
            if(liveNextMsgDialog!=null){
                if (!liveNextMsgDialog.isShowing()){
                    liveNextMsgDialog.show();
                }
            }else{
                liveNextMsgDialog=new LiveNextMsgDialog(ClassInnerActivity.this, new LiveNextMsgDialog.OnLiveNextMsg() {
                    @Override
                    public void next() {
                        intoNext();
                    }
                });
                liveNextMsgDialog.show();
            }
        }
        innerClassPresenter.scheduleNet(mSeriesId,mStageId);
    }

    /**
     * 进入直播回调
     * @param addCourseApplyBean
     */
    @Override
    public void addCourseApplyCallback(AddCourseApplyBean addCourseApplyBean) {
        if (addCourseApplyBean.getDataBean().getStatus()==2){//进入直播
            InteractiveClassUI.LiveRoomUserModel mBaselineUser = new InteractiveClassUI.LiveRoomUserModel(
                    addCourseApplyBean.getDataBean().getUserName(), // 用户昵称
                    addCourseApplyBean.getDataBean().getUserAvatar(), // 用户头像 地址
                    String.valueOf(addCourseApplyBean.getDataBean().getUserNumber()), // 用户编号
                    LPConstants.LPUserType.Student
            );
            InteractiveClassUI.enterRoom(ClassInnerActivity.this, addCourseApplyBean.getDataBean().getRoomId(), addCourseApplyBean.getDataBean().getSign(), mBaselineUser, new InteractiveClassUI.InteractiveClassEnterRoomListener() {

                @Override
                public void onError(String message) {
                    ToastUtils.show(message);
                }
            });
        }else if(addCourseApplyBean.getDataBean().getStatus()==0){//查询不到排课
            ToastUtils.show("该课程未排课");
            // For a live section, the save success posts event 8, which leads on to
            // getSectionFinished and a schedule reload.
            saveSectionFinished(0);
        }else if(addCourseApplyBean.getDataBean().getStatus()==5){//课程未开始，允许报名
            ToastUtils.show("报名成功!");
            saveSectionFinished(0);
        }else if(addCourseApplyBean.getDataBean().getStatus()==1){//未开始,不允许报名
            ToastUtils.show("已经排课，课程未开始");
        }else if(addCourseApplyBean.getDataBean().getStatus()==3){//课程已结束
            ToastUtils.show("课程已经结束");
        }
    }

    /**
     * 课程item 点击事件
     */
    public void noMemberBottomListener(int position,final int typeID) {
        if (!(CommonUtils.isFastClick())){
            return;
        }
        if(position!=0) {
            if (list.get(position).getComplete() == 0) {
                ToastUtils.show("当前未解锁,请完成之前小结");
                return;
            }
        }
        mItemPosttion =position;
        if (typeID==0){//web课
            Map<String, Object> pushParams = new HashMap<>();
            pushParams.put("click_type_1", getString(R.string.click_type_7));
            MobclickAgent.onEventObject(this, "event_item_click", pushParams);
            Intent intent=new Intent(ClassInnerActivity.this, InnerWebView2Activity.class);
            intent.putExtra("INTERACTIVE_ID",list.get(mItemPosttion).getId());
            intent.putExtra("UrlType",list.get(mItemPosttion).getSectionType());
            intent.putExtra("resourceId",list.get(mItemPosttion).getResourceId());
            intent.putExtra("sectionName",list.get(mItemPosttion).getSectionName());
            intent.putExtra("score",list.get(mItemPosttion).getPoint());
            // Parameters are appended with "&" directly to the stored resource string. For
            // example, course 12, point 10, section 34, series 5 and complete 1 add
            // "&courseId=12&score=10&sectionId=34&seriesId=5&complete=1".
            intent.putExtra("Url",(list.get(mItemPosttion).getResource()+"&courseId="+mCourseId+"&score="+list.get(mItemPosttion).getPoint()+"&sectionId="+list.get(mItemPosttion).getId()+"&seriesId="+mSeriesId+"&complete="+list.get(mItemPosttion).getComplete()));
            startActivity(intent);
            innerClassPresenter.addClicks(list.get(mItemPosttion).getResourceId());
        }else if (typeID==1){//编写作业
            // Homework opens asynchronously; the dialog appears in selectByCourseSectionSuccess.
            changWorks();
        }else if (typeID==2){//制作PPT课程
            Map<String, Object> pushParams = new HashMap<>();
            pushParams.put("click_type_1", getString(R.string.click_type_8));
            MobclickAgent.onEventObject(this, "event_item_click", pushParams);
            Intent intent=new Intent(ClassInnerActivity.this, InnerWebView2Activity.class);
            // The PPT page also receives the current child id and the session token from
            // BaseApplication.
            intent.putExtra("Url",(list.get(mItemPosttion).getResource()+"?&courseId="+mCourseId+"&point="+list.get(mItemPosttion).getPoint()+"&sectionId="+list.get(mItemPosttion).getId()+"&childId="+BaseApplication.childID+"&token="+BaseApplication.getInstance().getToken()+"&seriesId="+mSeriesId ));
            intent.putExtra("UrlType",typeID);
            intent.putExtra("score",list.get(mItemPosttion).getPoint());
            startActivity(intent);
        }else if (typeID==3){//小程序
            Intent intent=new Intent(ClassInnerActivity.this, InnerWebView2Activity.class);
            intent.putExtra("UrlType",typeID);
            intent.putExtra("score",list.get(mItemPosttion).getPoint());
            intent.putExtra("INTERACTIVE_ID",list.get(mItemPosttion).getId());
            startActivity(intent);
        }else if (typeID==4){//直播加入课程
            // The apply result comes back in addCourseApplyCallback, which reads the status to
            // decide the outcome.
            AddCourseApplyBody body = new AddCourseApplyBody();
            body.setChildId(BaseApplication.childID);
            body.setCourseId(mCourseId);
            body.setCourseSeriesId(mSeriesId);
            body.setCourseSectionId(list.get(mItemPosttion).getId());
            body.setParentId(BaseApplication.parentID);
            innerClassPresenter.addCourseApplyBean(body);
        }else if (typeID==99){//成长树
            Intent intent=new Intent(ClassInnerActivity.this, GrowingTreeActivity.class);
            intent.putExtra("stageId",mStageId);
            startActivity(intent);
        }
        // Event 9 is posted sticky for every dispatched section. The homework dialog is dismissed
        // but kept, so selectByCourseSectionSuccess can show it again.
        EventBus.getDefault().postSticky(new MessageEvent(9));
        if (changeWorkDialog!=null){
            changeWorkDialog.dismiss();
        }
    }

    /**
     * 选择照片
     */
    public void openPhoto(){
        PictureSelector.create(ClassInnerActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .isCompress(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from the gallery request is handled. The first selected item is
        // uploaded, and the dialog shows loading until uploadFileSuccess hides it.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
             innerClassPresenter.uploadFile(selectList.get(0));
             if (changeWorkDialog!=null){
                 changeWorkDialog.showLoading();
             }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Next-course moves to the following course and reloads, so scheduleChange reads the new
     * index. For example, with 3 courses, mPosition 1 becomes 2; at 2, the stage-over dialog
     * appears instead. Preview shows the current course's knowledge-target and thought counts
     * along with the number of courses.
     */
    @OnClick({R.id.class_inner_finish, R.id.class_inner_preview, R.id.class_inner_next_class, R.id.rl_root_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.class_inner_finish:
                ClassInnerActivity.this.finish();
                break;
            case R.id.class_inner_next_class :
                if((mPosition+1)<courseList.size()){
                    mPosition++;
                    innerClassPresenter.scheduleNet(mSeriesId,mStageId);
                }else{
                    //弹出阶段结束弹窗
                    StageOverDialog stageOverDialog=new StageOverDialog(ClassInnerActivity.this, new StageOverDialog.OnStageOverDialogListen() {
                        @Override
                        public void next(StageOverDialog dialog) {
                            goNextStage();
                            dialog.dismiss();
                        }
                        @Override
                        public void backMain(StageOverDialog dialog) {
                            ClassInnerActivity.this.finish();
                        }
                    });
                    stageOverDialog.setStageName(mStageId);
                    stageOverDialog.show();
                }
                break;
            case R.id.class_inner_preview:
                CurrentCourseBean knowledgeBean = new CurrentCourseBean("知识目标", courseList.get(mPosition).getKnowledgeTargetCount() + "");
                CurrentCourseBean thoughtBean = new CurrentCourseBean("思维能力", courseList.get(mPosition).getThoughtCount() + "");
                List<CurrentCourseBean> previewList = new ArrayList<>();
                previewList.add(knowledgeBean);
                previewList.add(thoughtBean);
                CurrentCourseDialog currentCourseDialog = new CurrentCourseDialog(ClassInnerActivity.this, stageName,"共" + courseList.size() + "节课", previewList);
                currentCourseDialog.show();
            break ;

        }
    }
    /**
     * 切换下一阶段
     */
    private void goNextStage(){
        int mPosition=0,nextPosition;
        for (int i = 0; i < DataConst.StageList.size(); i++) {
            if (DataConst.StageList.get(i).getId()==mStageId){
                mPosition=i;
            }
        }
        nextPosition =mPosition+1;
        if (nextPosition<DataConst.StageList.size()){
            StageBean.DataEntity dataEntity=DataConst.StageList.get(nextPosition);
            mSeriesId=dataEntity.getSeriesId();
            mStageId=dataEntity.getId();
            this.mPosition=0;
            innerClassPresenter.scheduleNet(mSeriesId,mStageId);
        }else{
            ToastUtils.show("无下一阶段");
        }
    }
}
