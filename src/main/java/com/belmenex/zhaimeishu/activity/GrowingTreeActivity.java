/*
 * Shows a child's learning progress as a tree: six course slots, each with three bobbing reward
 * icons, a seek bar that picks which stage is drawn, and the child's name, age and sex from the
 * application's user info. initView groups the icons, fills the child details, sets bitmap
 * backgrounds and asks GrowTreePresenter for the stage course data. The presenter answers through
 * getStageCourseDataSucceed or onQueryFail. On success, changView redraws the icons and stage
 * label for the chosen stage, and seekBarScrollIndex slides the label along the bar. Tapping a
 * reward icon leads to a receive request and then a full reload; tapping a slot whose course
 * status is -1 opens a dialog that starts the next course screen.
 */
package com.belmenex.zhaimeishu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.base.BaseActivity;
import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.base.DataConst;
import com.belmenex.zhaimeishu.bean.GrowTreeInfo;
import com.belmenex.zhaimeishu.bean.HttpRequestBean;
import com.belmenex.zhaimeishu.contract.GrowingTreeContract;
import com.belmenex.zhaimeishu.dialog.GifDialog;
import com.belmenex.zhaimeishu.dialog.GrowTreeNextDialog;
import com.belmenex.zhaimeishu.presenter.GrowTreePresenter;
import com.belmenex.zhaimeishu.utils.CommonUtils;
import com.belmenex.zhaimeishu.utils.ImageUtils;
import com.belmenex.zhaimeishu.widget.CusTextView;
import com.belmenex.zhaimeishu.widget.QMUICommEmptyView;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GrowingTreeActivity extends BaseActivity implements GrowingTreeContract.View {
    private int actionTag = 0;
    /**
     * Attached to this view in initView before the first request, so its callbacks land in the
     * methods below.
     */
    private GrowTreePresenter growTreePresenter;
    @BindView(R.id.img_leave_1_1_1)
    ImageView imgLeave111;
    @BindView(R.id.img_leave_1_1_2)
    ImageView imgLeave112;
    @BindView(R.id.img_leave_1_1_3)
    ImageView imgLeave113;
    @BindView(R.id.img_leave_1_2_1)
    ImageView imgLeave121;
    @BindView(R.id.img_leave_1_2_2)
    ImageView imgLeave122;
    @BindView(R.id.img_leave_1_2_3)
    ImageView imgLeave123;
    @BindView(R.id.img_leave_1_3_1)
    ImageView imgLeave131;
    @BindView(R.id.img_leave_1_3_2)
    ImageView imgLeave132;
    @BindView(R.id.img_leave_1_3_3)
    ImageView imgLeave133;
    @BindView(R.id.img_leave_1_4_1)
    ImageView imgLeave141;
    @BindView(R.id.img_leave_1_4_2)
    ImageView imgLeave142;
    @BindView(R.id.img_leave_1_4_3)
    ImageView imgLeave143;
    @BindView(R.id.img_leave_1_5_1)
    ImageView imgLeave151;
    @BindView(R.id.img_leave_1_5_2)
    ImageView imgLeave152;
    @BindView(R.id.img_leave_1_5_3)
    ImageView imgLeave153;
    @BindView(R.id.img_leave_1_6_1)
    ImageView imgLeave161;
    @BindView(R.id.img_leave_1_6_2)
    ImageView imgLeave162;
    @BindView(R.id.img_leave_1_6_3)
    ImageView imgLeave163;
    @BindView(R.id.tv_progress_name)
    TextView tvProgressName;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.img_action)
    ImageView imgAction;
    @BindView(R.id.tv_children_nick)
    CusTextView tvChildrenNick;
    @BindView(R.id.tv_children_age)
    CusTextView tvChildrenAge;
    @BindView(R.id.tv_children_sex)
    CusTextView tvChildrenSex;
    @BindView(R.id.ll_nick)
    LinearLayout llNick;
    @BindView(R.id.emptyView)
    QMUICommEmptyView emptyView;
    @BindView(R.id.rl_root_bg)
    RelativeLayout rlRootBg;
    @BindView(R.id.rl_right_green)
    RelativeLayout rlRightGreen;
    @BindView(R.id.lottieAnimationView_leave_1_tree)
    LottieAnimationView lottieAnimationViewLeave1Tree;
    /**
     * Six rows of three icons: the outer index is the course's position within a stage and the
     * inner index is the reward slot 0 to 2. initApple builds it, and initScore and changView
     * depend on it being built first.
     */
    private ArrayList<List<ImageView>> mCourseListView;

    private GrowTreeInfo mData;

    private int mStageIndex = 0;
    /**
     * Highest stage index holding a course with status 0 or 1, forced to 0 for unpaid users. A
     * value of 0 switches the seek bar into a mode where dragging only moves the label.
     */
    private int seekMax;
    /**
     * Stage position matched from the "stageId" extra, or -1 when none matches. Dragging updates
     * it, so the reload after a reward is received returns to the same stage.
     */
    private int currentSeekIndex = -1;
    /**
     * Stage index and course index of the last course with status 0 or 1 that changView drew.
     * showDialog passes both to the next screen.
     */
    private int leftPosition;
    private int rightPosition;
    /**
     * Last course with status 0 that changView drew. It is not cleared between redraws, so it can
     * keep a course from a stage drawn earlier.
     */
    private GrowTreeInfo.DataBean.ListBean nextCourseInfo;
    /**
     * Indexed by leftPosition in showDialog when building the stage name for the course screen.
     */
    private String[] defaultStage = {"启蒙阶段", "初识阶段", "熟悉阶段", "进阶阶段", "高阶阶段"};

    @Override
    public int setLayoutRes() {
        return R.layout.activity_grow_tree;
    }

    @Override
    public void initView() {
        // initApple must run before initScore, which walks mCourseListView and would meet a null
        // list otherwise.
        initApple();
        initScore();
        initChildInfo();
        initBg();
        growTreePresenter = new GrowTreePresenter();
        growTreePresenter.attachView(this);
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setSeriesId(BaseApplication.getInstance().UserInfo.getSeriesId());
        // The loading view stays up until getStageCourseDataSucceed hides it or onQueryFail
        // replaces it with the retry view.
        emptyView.show(true, "加载中");
        growTreePresenter.getStageCourseData(requestBean);
    }

    private void initBg() {
        Bitmap treeBackground = ImageUtils.readBitMap(this, R.drawable.bg_grow_tree); // 将图片转换成位图
        // The decoded bitmaps set here are recycled again in onDestroy through cleanImageView.
        rlRootBg.setBackground(new BitmapDrawable(treeBackground));
        Bitmap greenBackground = ImageUtils.readBitMap(this, R.drawable.bg_grow_tree_1); // 将图片转换成位图
        rlRightGreen.setBackground(new BitmapDrawable(greenBackground));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles both background bitmaps and detaches them, so neither view is left drawing a
        // recycled bitmap.
        cleanImageView(rlRootBg);
        cleanImageView(rlRightGreen);
        System.gc();
    }

    private void initChildInfo() {
        llNick.setVisibility(View.VISIBLE);
        tvChildrenNick.setText(BaseApplication.getInstance().UserInfo.getContent().getChild().getChildName());
        tvChildrenAge.setText(BaseApplication.getInstance().UserInfo.getContent().getChild().getAge() + "岁");
        // A sex value of 1 shows "女"; every other value, including 0, shows "男".
        tvChildrenSex.setText(BaseApplication.getInstance().UserInfo.getContent().getChild().getSex() == 1 ? "女" : "男");
        // A missing extra gives -1, which matches no stage unless a stage actually has id -1.
        int stageId = getIntent().getIntExtra("stageId", -1);
        currentSeekIndex = -1;
        // The loop does not break, so if two stages share an id the later index wins. For example,
        // a stageId found at index 2 sets currentSeekIndex to 2.
        for (int i = 0; i < DataConst.StageList.size(); i++) {
            if (DataConst.StageList.get(i).getId() == stageId)
                currentSeekIndex = i;
        }
    }

    /**
     * Resets every icon before a stage is drawn: it stops the animation, hides the icon and
     * restores the default image, so nothing from the previously shown stage lingers.
     */
    private void initScore() {
        for (List<ImageView> li : mCourseListView) {
            for (int j = 0; j < li.size(); j++) {
                li.get(j).setAnimation(null);
                li.get(j).clearAnimation();
                li.get(j).setVisibility(View.INVISIBLE);
                li.get(j).setBackgroundResource(R.drawable.icon_grow_tree_icon_1);
            }
        }
    }

    private void initApple() {
        mCourseListView = new ArrayList<>();
        List<ImageView> list1 = new ArrayList<>();
        list1.add(imgLeave111);
        list1.add(imgLeave112);
        list1.add(imgLeave113);
        mCourseListView.add(list1);

        List<ImageView> list2 = new ArrayList<>();
        list2.add(imgLeave121);
        list2.add(imgLeave122);
        list2.add(imgLeave123);
        mCourseListView.add(list2);

        List<ImageView> list3 = new ArrayList<>();
        list3.add(imgLeave131);
        list3.add(imgLeave132);
        list3.add(imgLeave133);
        mCourseListView.add(list3);

        List<ImageView> list4 = new ArrayList<>();
        list4.add(imgLeave141);
        list4.add(imgLeave142);
        list4.add(imgLeave143);
        mCourseListView.add(list4);

        List<ImageView> list5 = new ArrayList<>();
        list5.add(imgLeave151);
        list5.add(imgLeave152);
        list5.add(imgLeave153);
        mCourseListView.add(list5);

        List<ImageView> list6 = new ArrayList<>();
        list6.add(imgLeave161);
        list6.add(imgLeave162);
        list6.add(imgLeave163);
        mCourseListView.add(list6);
        // Every icon starts bobbing here, but initScore hides them all straight after. changView
        // restarts the animation on the icons it shows.
        for (List<ImageView> li : mCourseListView) {
            for (ImageView img : li) {
                startShakeByViewAnim(img);
            }
        }
    }

    @OnClick({R.id.img_action, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_action:
                setDollAnim();
                break;
            case R.id.img_back:
                this.finish();
                break;
        }
    }

    /**
     * Builds a frame animation from mipmap resources whose names carry a zero-padded number. For
     * example, i = 7 looks up "aj_00007" and i = 23 looks up "aj_00023". If any lookup returns 0,
     * the method returns before anything plays.
     */
    private void setDollAnim() {
        String path = "aj_00000";
        int resId = 0;
        AnimationDrawable anim = new AnimationDrawable();
        for (int i = 0; i <= 50; i++) {
            if (i < 10) {
                resId = this.getResources().getIdentifier("aj_0000" + i, "mipmap", this.getPackageName());
            } else if (i < 100) {
                resId = this.getResources().getIdentifier("aj_000" + i, "mipmap", this.getPackageName());
            } else if (i < 1000) {
                resId = this.getResources().getIdentifier("aj_00" + i, "mipmap", this.getPackageName());
            }
            if (resId == 0) {
                return;
            }
            Drawable drawable = this.getResources().getDrawable(resId);
            anim.addFrame(drawable, 50);
        }
        // The frame named by path is appended after frames 0 to 50, giving 52 frames of 50 ms
        // each.
        resId = this.getResources().getIdentifier(path, "mipmap", this.getPackageName());
        Drawable drawable = this.getResources().getDrawable(resId);
        anim.addFrame(drawable, 50);
        anim.setOneShot(true);
        imgAction.setBackground(anim);
        // Stopping before starting makes the one-shot animation run from its first frame.
        anim.stop();
        anim.start();
        // The button stays disabled for the summed frame durations, 52 × 50 = 2600 ms, so taps
        // cannot restart the animation mid-play.
        imgAction.setEnabled(false);
        int duration = 0;
        for (int i = 0; i < anim.getNumberOfFrames(); i++) {
            duration += anim.getDuration(i);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imgAction.setEnabled(true);
            }
        }, duration);
    }

    public void cleanImageView(RelativeLayout imageView) {
        // Only a bitmap background can be recycled; any other background, including null, is left
        // alone.
        if (!(imageView.getBackground() instanceof BitmapDrawable)) {
            return;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) (imageView.getBackground());
        Bitmap bitmap = bitmapDrawable.getBitmap();
        bitmap.recycle();
        // Detaching the background keeps the view from drawing the bitmap that was just recycled.
        imageView.setBackground(null);
    }

    @Override
    public void onQueryFail(int errorCode, String message) {
        super.onQueryFail(errorCode, message);
        // The retry button sends the same request built from the current series id, and hides the
        // empty view at once without showing the loading state again.
        emptyView.show(false, "网络异常",message, "重新加载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpRequestBean requestBean = new HttpRequestBean();
                requestBean.setSeriesId(BaseApplication.getInstance().UserInfo.getSeriesId());
                growTreePresenter.getStageCourseData(requestBean);
                emptyView.hide();
            }
        });
    }

    @Override
    public void getStageCourseDataSucceed(GrowTreeInfo data) {
        emptyView.hide();
        mData = data;
        // Stage 0 is drawn first, while seekMax still holds its earlier value (0 on the first
        // load), so changView reads stage 0's data.
        changView(0);
        seekMax = 0;
        // For example, with status 0 or 1 courses in stages 0 and 2, seekMax ends at 2, the
        // highest such stage index.
        for (int i = 0; i < mData.getData().size(); i++) {
            List<GrowTreeInfo.DataBean.ListBean> stageList = mData.getData().get(i).getList();
            for (GrowTreeInfo.DataBean.ListBean bean : stageList) {
                if(bean.getStatus() == 0 || bean.getStatus() == 1)
                    seekMax = i;
            }
        }
        if(BaseApplication.getInstance().UserInfo.getPayStatus() == 0)
            seekMax = 0;
        // With seekMax 0 the bar still gets a maximum of 1 so it has two positions, but only stage
        // 0, already drawn above, is ever shown.
        if (seekMax == 0) {
            seekBar.setMax(seekMax + 1);
        } else {
            seekBar.setMax(seekMax);
            // The stage that came from the intent, or the last one dragged to, wins over the
            // furthest reached stage.
            if (currentSeekIndex != -1) {
                changView(currentSeekIndex);
                seekBar.setProgress(currentSeekIndex);
            } else {
                seekBar.setProgress(seekMax);
                changView(seekMax);
            }
        }
        // The listener is registered after the setProgress calls above, so those calls do not
        // trigger it on the first load.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // In single-stage mode only the label moves; otherwise the chosen stage is redrawn
                // and remembered in currentSeekIndex.
                if (seekMax == 0)
                    seekBarScrollIndex(progress);
                else {
                    changView(progress);
                    currentSeekIndex = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Reloads all stage data so the received reward shows its new state. The success path also
     * hides the loading view that showGifDialog showed.
     */
    @Override
    public void getGifsReceiveSucceed() {
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setSeriesId(BaseApplication.getInstance().UserInfo.getSeriesId());
        growTreePresenter.getStageCourseData(requestBean);
    }

    /**
     * Empty; each success or failure callback manages the loading view itself.
     */
    @Override
    public void complete() {

    }

    private void changView(int progress) {
        // Without data, or with an index past the last stage, the current drawing stays as it is.
        if (mData == null || progress >= mData.getData().size())
            return;
        // Every case loads and plays the same Lottie asset; only the index check above decides
        // whether a redraw happens at all.
        switch (progress) {
            case 0:
                lottieAnimationViewLeave1Tree.setImageAssetsFolder("animation/tree6");
                lottieAnimationViewLeave1Tree.setAnimation("animation/tree6.json");
                lottieAnimationViewLeave1Tree.playAnimation();
                break;
            case 1:
                lottieAnimationViewLeave1Tree.setImageAssetsFolder("animation/tree6");
                lottieAnimationViewLeave1Tree.setAnimation("animation/tree6.json");
                lottieAnimationViewLeave1Tree.playAnimation();
                break;
            case 2:
                lottieAnimationViewLeave1Tree.setImageAssetsFolder("animation/tree6");
                lottieAnimationViewLeave1Tree.setAnimation("animation/tree6.json");
                lottieAnimationViewLeave1Tree.playAnimation();
                break;
            case 3:
                lottieAnimationViewLeave1Tree.setImageAssetsFolder("animation/tree6");
                lottieAnimationViewLeave1Tree.setAnimation("animation/tree6.json");
                lottieAnimationViewLeave1Tree.playAnimation();
                break;
            case 4:
                lottieAnimationViewLeave1Tree.setImageAssetsFolder("animation/tree6");
                lottieAnimationViewLeave1Tree.setAnimation("animation/tree6.json");
                lottieAnimationViewLeave1Tree.playAnimation();
                break;
            case 5:
                lottieAnimationViewLeave1Tree.setImageAssetsFolder("animation/tree6");
                lottieAnimationViewLeave1Tree.setAnimation("animation/tree6.json");
                lottieAnimationViewLeave1Tree.playAnimation();
                break;
        }
        initScore();
        GrowTreeInfo.DataBean model = mData.getData().get(progress);
        // In single-stage mode the label still follows progress, but stage 0's courses are always
        // drawn.
        if (seekMax == 0) {
            model = mData.getData().get(0);
        }
        seekBarScrollIndex(progress);

        tvProgressName.setText(model.getStageName());
        for (int i = 0; i < model.getList().size(); i++) {
            GrowTreeInfo.DataBean.ListBean info = model.getList().get(i);
            //初始化课程选项
            if (i >= mCourseListView.size())
                return;
            List<ImageView> li = mCourseListView.get(i);
            // A status -1 course shows just its first icon, which opens the next-course dialog.
            if (info.getStatus() == -1) {
                li.get(0).setVisibility(View.VISIBLE);
                startShakeByViewAnim(li.get(0));
                li.get(0).setEnabled(true);
                li.get(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                    }
                });
            } else if (info.getStatus() == 0 || info.getStatus() == 1) {
                //已学习阶段
                if (info.getStatus() == 0)
                    nextCourseInfo = info;
                // The last qualifying course wins. For example, status 1 on course 4 of stage 2
                // leaves leftPosition 2 and rightPosition 4.
                leftPosition = progress;
                rightPosition = i;
                // getGiftsNumber must not exceed 3, the row size. Each visible icon passes its
                // slot index j to the reward dialog.
                for (int j = 0; j < info.getGiftsNumber(); j++) {
                    li.get(j).setVisibility(View.VISIBLE);
                    li.get(j).setEnabled(false);
                    startShakeByViewAnim(li.get(j));
                    li.get(j).setBackgroundResource(R.drawable.icon_grow_tree_icon_3);
                    li.get(j).setEnabled(true);
                    final int finalJ = j;
                    li.get(j).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showGifDialog(info.getCourseId(), info.getSeriesId(), info.getStageId(), finalJ);
                        }
                    });
                }
                // Slots already received turn to the received image and stop responding. Null
                // entries and indices of 3 or more are skipped.
                for (Integer received : info.getReceiveList()) {
                    if (received != null && received < 3) {
                        li.get(received).setEnabled(false);
                        li.get(received).setAnimation(null);
                        li.get(received).clearAnimation();
                        li.get(received).setEnabled(false);
                        li.get(received).setBackgroundResource(R.drawable.icon_grow_tree_icon_2);
                    }
                }
            }
        }
    }

    /**
     * Moves the stage label by a per-step offset chosen from the bar's maximum. For example, a
     * maximum of 4 gives dip2px(300 / 4 = 75) + 5 per step, and progress 2 doubles that. Integer
     * division applies, so a maximum of 3 uses 260 / 3 = 86. A maximum outside 1 to 5 uses 61.
     */
    public void seekBarScrollIndex(int progress) {
        LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int leftMargin = CommonUtils.dip2px(this, 61) + 15;
        if (seekBar.getMax() == 1) {
            leftMargin = CommonUtils.dip2px(this, 300 / seekBar.getMax()) + 15;
        } else if (seekBar.getMax() == 2) {
            leftMargin = CommonUtils.dip2px(this, 275 / seekBar.getMax()) + 15;
        } else if (seekBar.getMax() == 3) {
            leftMargin = CommonUtils.dip2px(this, 260 / seekBar.getMax()) + 25;
        } else if (seekBar.getMax() == 4) {
            leftMargin = CommonUtils.dip2px(this, 300 / seekBar.getMax()) + 5;
        } else if (seekBar.getMax() == 5) {
            leftMargin = CommonUtils.dip2px(this, 290 / seekBar.getMax()) + 5;
        }
        rparams.leftMargin = leftMargin * progress;
        tvProgressName.setLayoutParams(rparams);
    }

    /**
     * The ids and the slot index are captured when the icon is tapped. The request goes out only
     * after the dialog confirms, and a loading view covers the screen until the reload finishes.
     */
    private void showGifDialog(int courseId, int seriesId, int stageId, int positions) {
        new GifDialog(this, new GifDialog.OnClickListen() {
            @Override
            public void success() {
                HttpRequestBean requestBean = new HttpRequestBean();
                requestBean.setCourseId(courseId);
                requestBean.setSeriesId(seriesId);
                requestBean.setStageId(stageId);
                requestBean.setPositions(positions);
                growTreePresenter.getGifsReceive(requestBean);
                emptyView.show(true, "加载中");
            }
        }).show();
    }

    private void showDialog() {
        GrowTreeNextDialog dialog = new GrowTreeNextDialog(this, new GrowTreeNextDialog.OnClickListen() {
            @Override
            public void success() {
                // With no status 0 course drawn yet, a toast is shown instead of opening a course.
                if (nextCourseInfo == null) {
                    ToastUtils.show("没有正在进行中的课程");
                    return;
                }
                // Unpaid users get only the two positions; paid users get the course, series and
                // stage ids of nextCourseInfo.
                if (BaseApplication.getInstance().UserInfo.getPayStatus() == 0) {
                    Intent intent = new Intent(GrowingTreeActivity.this, UnpaidClassInnerActivity.class);
                    intent.putExtra("rightPosition", rightPosition);
                    intent.putExtra("leftPosition", leftPosition);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(GrowingTreeActivity.this, ClassInnerActivity.class);
                    intent.putExtra("courseId", nextCourseInfo.getCourseId());
                    intent.putExtra("seriesId", nextCourseInfo.getSeriesId());
                    intent.putExtra("stageId", nextCourseInfo.getStageId());
                    // leftPosition indexes the five default stage names; a later stage goes by
                    // the name the tree data gives it.
                    intent.putExtra("stageName", leftPosition < defaultStage.length ? defaultStage[leftPosition] : mData.getData().get(leftPosition).getStageName());
                    intent.putExtra("position", rightPosition);
                    startActivity(intent);
                }
            }
        });
        dialog.show();
    }


    //Animation实现View的动画效果
    private void startShakeByViewAnim(View view) {
        if (view == null) {
            return;
        }
        TranslateAnimation mShowAction = new TranslateAnimation(0, 0, 0, 15);    //下移
        mShowAction.setDuration(1000);
        mShowAction.setRepeatCount(Animation.INFINITE);//设置无限循环
        mShowAction.setRepeatMode(Animation.REVERSE);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(mShowAction);
        view.startAnimation(set);
        view.setAnimation(set);
    }

    /**
     * Empty, so an error delivered here leaves the screen unchanged, including any loading view.
     */
    @Override
    public void showError(int error, String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields after super.onCreate; they stay null until this call returns.
        ButterKnife.bind(this);
    }
}
