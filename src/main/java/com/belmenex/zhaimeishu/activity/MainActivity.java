/*
 * Runs the home screen: views are wired, then a presenter is attached and asked for parent info,
 * the customer service list and banners, and its callbacks fill the screen. The parent-info
 * callback is the hub. It stores user data on BaseApplication and fills the child card, then
 * requests stages, parent settings and child info, and records a visitor. The stage callback
 * builds or refreshes one StageClassFragment per stage in cRecyclerItemArray, which backs the
 * ViewPager. onStageChangeListener keeps the stage list's checked item and the current page in
 * step. Pull-to-refresh, the error view's reload button and event type 6 all restart from
 * getParentInfo.
 */
package com.belmenex.zhaimeishu.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.adapter.MainClassViewPagerAdapter;
import com.belmenex.zhaimeishu.adapter.NetworkImageHolderView;
import com.belmenex.zhaimeishu.adapter.SimpleViewPagerAdapter;
import com.belmenex.zhaimeishu.adapter.StageAdapter;
import com.belmenex.zhaimeishu.adapter.UnpaidMainClassAdapter;
import com.belmenex.zhaimeishu.base.BaseActivity;
import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.base.DataConst;
import com.belmenex.zhaimeishu.bean.BannerBean;
import com.belmenex.zhaimeishu.bean.ChildInfoBean;
import com.belmenex.zhaimeishu.bean.ClassScheduleBean;
import com.belmenex.zhaimeishu.bean.CustomerListBean;
import com.belmenex.zhaimeishu.bean.HttpRequestBean;
import com.belmenex.zhaimeishu.bean.JudgeAddWeChatBean;
import com.belmenex.zhaimeishu.bean.ParentBean;
import com.belmenex.zhaimeishu.bean.ParentSettingBean;
import com.belmenex.zhaimeishu.bean.StageBean;
import com.belmenex.zhaimeishu.callback.OnStageChangeListener;
import com.belmenex.zhaimeishu.common.MessageEvent;
import com.belmenex.zhaimeishu.contract.MainScheduleContract;
import com.belmenex.zhaimeishu.dialog.CustomerServiceDialog;
import com.belmenex.zhaimeishu.dialog.ParentValidationDialog;
import com.belmenex.zhaimeishu.fragment.StageClassFragment;
import com.belmenex.zhaimeishu.presenter.MainSchedulePresenter;
import com.belmenex.zhaimeishu.utils.CommonUtils;
import com.belmenex.zhaimeishu.utils.DateTime;
import com.belmenex.zhaimeishu.utils.ImageUtils;
import com.belmenex.zhaimeishu.utils.StringUtils;
import com.belmenex.zhaimeishu.utils.TimeUtils;
import com.belmenex.zhaimeishu.widget.CusTextView;
import com.belmenex.zhaimeishu.widget.QMUICommEmptyView;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view and as the listener handed to StageAdapter, so stage-list
 * selection and page swipes both end in onStageChangeListener.
 */
public class MainActivity extends BaseActivity implements MainScheduleContract.View, OnStageChangeListener {

    private MainSchedulePresenter schedulePresenter;
    private RelativeLayout cMainGrowTreeLayout;
    private RecyclerView cClassRecycle;
    private UnpaidMainClassAdapter classAdapter;
    private RelativeLayout cHeadPortraitLayout;
    private ParentValidationDialog parentValidationDialog;
    private TextView cMemberText;
    private ConvenientBanner convenientBanner;
    private ImageView cHeadPortraitImg;
    private RecyclerView cPhaseGroup;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ViewPager cViewPager;
    private Button cRightArrowImg;
    private RelativeLayout cRightArrowImgLayout;
    /**
     * Pages for the stage ViewPager, where index i matches stage i of the first stage group. This
     * class only adds to it and never removes, so a reload with fewer stages keeps the extra
     * trailing pages.
     */
    private ArrayList<StageClassFragment> cRecyclerItemArray;
    public MainClassViewPagerAdapter cClassViewPagerAdapter;
    private StageAdapter stageAdapter;
    private SimpleViewPagerAdapter cSimpleViewPagerAdapter;
    private StageBean stageBean;
    private LinearLayoutManager linearLayoutManager;
    private ImageView cBuyImg;

    private String[] defaultStage = {"启蒙阶段", "初识阶段", "熟悉阶段", "进阶阶段", "高阶阶段"};
    private FragmentManager mManager = getSupportFragmentManager();
    /**
     * Page position seen by the previous onPageSelected call. The arrow uses it to decide whether
     * to flip back. It is set to the page shown after each stage reload.
     */
    private int lastTimeIndex = 0;

    @BindView(R.id.tv_study_time)
    CusTextView tvStudyTime;
    @BindView(R.id.tv_schedule)
    CusTextView tvSchedule;
    @BindView(R.id.tv_name)
    CusTextView tvName;

    @BindView(R.id.emptyView)
    QMUICommEmptyView emptyView;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the @BindView fields and wires the @OnClick handler through
        // MainActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public int setLayoutRes() {
        return R.layout.layout_main;
    }

    @BindView(R.id.rl_root_bg)
    RelativeLayout rl_root_bg;

    /**
     * Views are looked up and the pager listener is installed before the presenter is attached and
     * fires its first requests, because the callbacks use cClassRecycle, cPhaseGroup and
     * cViewPager.
     */
    @Override
    public void initView() {

        initBg();
        cHeadPortraitLayout = findViewById(R.id.main_head_portrait_layout);
        // 阶段
        cPhaseGroup = findViewById(R.id.main_phase_group);
        cHeadPortraitImg = findViewById(R.id.main_head_portrait_img);
        mSwipeRefreshLayout = findViewById(R.id.main_swipe_refresh_layout);
        convenientBanner = findViewById(R.id.convenientBanner);
        cMemberText = findViewById(R.id.main_head_member_id);
        cPhaseGroup.setLayoutManager(new LinearLayoutManager(this));
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        initRecyclerView();

        cHeadPortraitLayout.setOnClickListener(view -> {
            // A tap for which isFastClick returns false is dropped. Otherwise a validation dialog
            // opens, and only its success callback starts ParentCenterWebViewActivity.
            if (!CommonUtils.isFastClick()) return;

            new ParentValidationDialog(this, new ParentValidationDialog.OnParentValidationSuccess() {
                @Override
                public void success() {
                    Intent intent = new Intent(MainActivity.this, ParentCenterWebViewActivity.class);
                    startActivity(intent);
                }
            }).show();
        });

        //初始化ViewPager
        initPagerView();

        // The presenter is attached before any request so that results can reach this view.
        // customerList leads on to judgeAddWeChat through customerListSucceed.
        schedulePresenter = new MainSchedulePresenter();
        schedulePresenter.attachView(this);
        schedulePresenter.getParentInfo();
        schedulePresenter.customerList(0);
        schedulePresenter.getBannerList(0);

        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#1BB2C7"));
        // Refresh only re-requests parent info. The spinner is stopped later by
        // onQueryStageSucceed or onQueryFail.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {

            schedulePresenter.getParentInfo();
        });

        cBuyImg = findViewById(R.id.main_buy_img);
        ImageButton cDiscountImg = findViewById(R.id.main_discount_img);

        // The banner starts hidden, and nothing in this class makes it visible, even after
        // onTopBannerList sets its pages.
        convenientBanner.setVisibility(View.GONE);
        cBuyImg.setVisibility(View.GONE);
        cDiscountImg.setVisibility(View.GONE);

        // Created here, before onQueryStageSucceed reads its size to choose between building and
        // refreshing pages.
        cRecyclerItemArray = new ArrayList<>();

        // Registers onGetMessage. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initBg() {
        Bitmap myBitmap = ImageUtils.readBitMap(this, R.drawable.background_index);
        Drawable drawable = new BitmapDrawable(myBitmap);
        rl_root_bg.setBackground(drawable);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageEvent message) {
        // Type 6 shows the spinner and reloads along the same path as pull-to-refresh. Other event
        // types are ignored here.
        if (message.eventType == 6) {
            mSwipeRefreshLayout.setRefreshing(true);
            schedulePresenter.getParentInfo();
        }
    }


    @Override
    public void showError(int eventType, String msg) {

    }

    @Override
    public void complete() {

    }


    @Override
    public void refreshData() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initPagerView() {
        cViewPager = findViewById(R.id.main_class_view_pager);
        // Keeps up to five pages on each side of the current one created, so more fragments stay
        // added and take the resetPage path on reload.
        cViewPager.setOffscreenPageLimit(5);
        cRightArrowImg = findViewById(R.id.main_right_arrow_img);
        cRightArrowImgLayout = findViewById(R.id.main_right_arrow_img_layout);
        // Steps forward one page, or back one when already on the last page. Example with 5 pages:
        // from page 2 it goes to 3, and from page 4 it goes to 3. With one page the target is -1,
        // which ViewPager clamps to 0.
        cRightArrowImg.setOnClickListener(view -> {

            if (cViewPager.getCurrentItem() < cRecyclerItemArray.size() - 1) {
                cViewPager.setCurrentItem(cViewPager.getCurrentItem() + 1);
            } else {
                cViewPager.setCurrentItem(cViewPager.getCurrentItem() - 1);
            }
        });

        cViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This branch depends on lastTimeIndex still holding the previous page, so the
                // assignment below must stay after it.
                if (position < cRecyclerItemArray.size() - 1) {
                    //先前是最后一个时，执行左右翻转回去动画，反之则不动
                    if (lastTimeIndex == cRecyclerItemArray.size() - 1) {
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(180f, 0f);
                        valueAnimator.setDuration(500)
                                .addUpdateListener(animation -> cRightArrowImg.setRotationY((Float) animation.getAnimatedValue()));
                        valueAnimator.start();
                    }
                } else {
                    // Landing on the last page mirrors the arrow, matching the click handler's
                    // step back from there. This runs on every selection of the last page, even
                    // when it was already mirrored.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 180f);
                    valueAnimator.setDuration(500)
                            .addUpdateListener(animation -> cRightArrowImg.setRotationY((Float) animation.getAnimatedValue()));
                    valueAnimator.start();
                }
                lastTimeIndex = position;
                // Syncs the stage list's checked item. Its setCurrentItem targets the page that is
                // already selected, so no further selection event follows.
                onStageChangeListener(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initRecyclerView() {
        // A horizontal list for schedule classes, filled by onQueryScheduleSucceed.
        cClassRecycle = findViewById(R.id.main_class_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cClassRecycle.setLayoutManager(layoutManager);
    }

    @Override
    public void onQueryScheduleSucceed(ClassScheduleBean scheduleBean) {
        // Each schedule result builds a new adapter, which replaces the whole list.
        classAdapter = new UnpaidMainClassAdapter(scheduleBean.getData(), 0);
        cClassRecycle.setAdapter(classAdapter);
    }

    @Override
    public void onTopBannerList(BannerBean bannerBean) {
        // Each banner item is bound by NetworkImageHolderView. Pages turn every 3000 ms and loop.
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, bannerBean.getData())
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .startTurning(3000)
                .setCanLoop(true);
    }

    @Override
    public void getParentSettingSucceed(ParentSettingBean parentSettingBean) {
        // Only the first settings entry counts. Eyeshield pattern 0 calls closeEye, and any other
        // value is copied to TimeUtils.isOpen before openEye runs. An empty list changes neither,
        // but the bean is still stored on UserInfo.
        if (parentSettingBean.getData().size() > 0) {
            if (parentSettingBean.getData().get(0).getEyeshieldPattern() == 0) {
                closeEye();

            } else {
                TimeUtils.isOpen = parentSettingBean.getData().get(0).getEyeshieldPattern();
                openEye();
            }
        }
        BaseApplication.UserInfo.setParentSettingBean(parentSettingBean);
    }

    @Override
    public void onRightBannerList(BannerBean bannerBean) {

    }

    @Override
    public void onQueryChildInfoSucceed(ChildInfoBean childInfoBean) {

    }

    private CustomerServiceDialog mCustomerServiceDialog;

    @Override
    public void customerListSucceed(CustomerListBean customerListBean) {
        // The dialog is built from the first customer list only, and later lists leave it as it
        // is. Either way the WeChat check follows, using the app token.
        if (mCustomerServiceDialog == null) {
            mCustomerServiceDialog = new CustomerServiceDialog(this, customerListBean);
        }
        schedulePresenter.judgeAddWeChat(BaseApplication.getInstance().getToken());
    }

    @Override
    public void judgeAddWeChatSucceed(JudgeAddWeChatBean judgeAddWeChatBean) {
        // A false result opens the dialog with argument 0, the same one the QR button passes.
        if (!judgeAddWeChatBean.isData() && mCustomerServiceDialog != null) {
            mCustomerServiceDialog.show(0);
        }
    }

    @Override
    public void onQueryFail(int eventType, String errorMsg) {
        // Stops the spinner, shows the message and shows the error view. Its button hides the
        // view, shows the spinner and restarts from getParentInfo.
        super.onQueryFail(eventType, errorMsg);
        mSwipeRefreshLayout.setRefreshing(false);
        ToastUtils.show(errorMsg);
        emptyView.show(false, "网络异常", errorMsg, "重新加载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schedulePresenter.getParentInfo();
                mSwipeRefreshLayout.setRefreshing(true);
                emptyView.hide();
            }
        });
    }

    @Override
    public void onQueryStageSucceed(StageBean stageBean) {

        // Only the first group, getData().get(0), is used as the stage list. No group or an empty
        // one shows the no-data layout and keeps the old pager pages.
        if (stageBean.getData() == null || stageBean.getData().isEmpty() || stageBean.getData().get(0).size() == 0) {
            rlNoData.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        rlNoData.setVisibility(View.GONE);
        this.stageBean = stageBean;
        if (stageBean != null && stageBean.getData() != null && stageBean.getData().size() > 0) {
            // The first stage is marked checked before the adapter receives the list. Its series
            // id goes to UserInfo and the whole list to DataConst.StageList.
            stageBean.getData().get(0).get(0).setChecked(true);
            stageAdapter = new StageAdapter(this, stageBean.getData().get(0), this);
            cPhaseGroup.setAdapter(stageAdapter);
            BaseApplication.UserInfo.setSeriesId(stageBean.getData().get(0).get(0).getSeriesId());
            DataConst.StageList = stageBean.getData().get(0);
        }

        //初始化ViewPager 条目
        if (cRecyclerItemArray.size() == 0) {
            // First build: one new fragment per stage. The "stage" value is 0 for stage 0 and -1
            // when the previous stage's status is not 1. Example: statuses [1, 0, 2] give 0, 0,
            // -1.
            for (int i = 0; i < stageBean.getData().get(0).size(); i++) {
                StageClassFragment fragment = new StageClassFragment();
                Bundle bundle = new Bundle();
                StageBean.DataEntity entity = stageBean.getData().get(0).get(i);
                entity.setIndex(i);
                // 前一阶段的学习状态不为 1 时为 -1
                int scrollStatus = 0;
                if (i == 0) {
                    scrollStatus = 0;
                } else {
                    if (stageBean.getData().get(0).get(i - 1).getStudyStatus() != 1) {
                        scrollStatus = -1;
                    }
                }
                // Each fragment receives its own status under "studyStatus", the entity carrying
                // its index, and the value above under "stage".
                bundle.putInt("studyStatus", stageBean.getData().get(0).get(i).getStudyStatus());
                bundle.putSerializable("entity", entity);
                bundle.putSerializable("stage", scrollStatus);
                fragment.setArguments(bundle);
                cRecyclerItemArray.add(fragment);
            }

        } else {
            // Reload: fragments are reused by index, and each gets a fresh argument bundle built
            // by the same rules as the first build.
            for (int i = 0; i < stageBean.getData().get(0).size(); i++) {
                // A reload with more stages than the pager has gets a new page for each extra one.
                if (i == cRecyclerItemArray.size()) {
                    cRecyclerItemArray.add(new StageClassFragment());
                }
                StageClassFragment fragment = cRecyclerItemArray.get(i);
                Bundle bundle = new Bundle();
                StageBean.DataEntity entity = stageBean.getData().get(0).get(i);
                entity.setIndex(i);
                int scrollStatus = 0;
                if (i == 0) {
                    scrollStatus = 0;
                } else {
                    if (stageBean.getData().get(0).get(i - 1).getStudyStatus() != 1) {
                        scrollStatus = -1;
                    }
                }
                bundle.putInt("studyStatus", stageBean.getData().get(0).get(i).getStudyStatus());
                bundle.putSerializable("entity", entity);
                bundle.putSerializable("stage", scrollStatus);
                fragment.setArguments(bundle);
                // Attached fragments reread the new arguments through resetPage; a new page reads
                // them when the pager creates its view.
                if (fragment.isAdded()) {
                    cRecyclerItemArray.get(i).resetPage();
                }
            }
        }


        // The adapter is made once and shares cRecyclerItemArray, so later reloads show through
        // the same fragment instances, and any pages added to them.
        if (cSimpleViewPagerAdapter == null) {
            cSimpleViewPagerAdapter = new SimpleViewPagerAdapter(getSupportFragmentManager(), cRecyclerItemArray);
            cViewPager.setAdapter(cSimpleViewPagerAdapter);
        } else {
            cSimpleViewPagerAdapter.notifyDataSetChanged();
        }

        // Ends on the last stage whose status is 0, because each match calls onStageChangeListener
        // and the later call wins. Example: statuses [1, 0, 0, 2] select 1 and then 2, leaving
        // page 2. With no status 0 the page stays where it was.
        for (int i = 0; i < stageBean.getData().get(0).size(); i++) {
            if (stageBean.getData().get(0).get(i).getStudyStatus() == 0) {
                onStageChangeListener(i);
            }
        }
        // Needed because onPageSelected does not fire when a reload leaves the page unchanged.
        lastTimeIndex = cViewPager.getCurrentItem();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onQueryParentInfoSucceed(ParentBean parentBean) {
        // Global ids are copied only when both content and parent are present. The child-specific
        // fields, and the child card below, also need a child.
        if (parentBean != null) {
            if (parentBean.getContent() != null && parentBean.getContent().getParent() != null) {
                if (parentBean.getContent().getChild() != null) {
                    BaseApplication.age = parentBean.getContent().getChild().getAge();
                    BaseApplication.childID = parentBean.getContent().getChild().getId();
                    BaseApplication.parentID = parentBean.getContent().getParent().getId();
                    BaseApplication.memberId = parentBean.getContent().getParent().getMemberId();
                }
                BaseApplication.parentID = parentBean.getContent().getParent().getId();
                BaseApplication.UserInfo = parentBean;
            }
        }
        // UserInfo, which may be left from an earlier call, is given pay status 1 whenever it
        // exists.
        if (BaseApplication.UserInfo != null) {
            BaseApplication.UserInfo.setPayStatus(1);
        }
        // When the server asks for more info, an in-app web view opens a registration page. The
        // rest of this method still runs.
        if (parentBean.getContent() != null && parentBean.getContent().isNeedCollectInfo()) {
            Intent intent = new Intent(this, InnerWebView2Activity.class);
            intent.putExtra("Url", "https://portal.example/#/registerInformation");
            startActivity(intent);
        }

        if (parentBean.getContent() != null && parentBean.getContent().getChild() != null) {
            cMemberText.setText(BaseApplication.UserInfo.getContent().getChild().getAge() + "岁");
            tvName.setText(BaseApplication.UserInfo.getContent().getChild().getChildName());
            tvStudyTime.setText("学时:" + DateTime.secondToHour(BaseApplication.UserInfo.getContent().getChild().getClassTime()) + "小时");
            String rate = BaseApplication.UserInfo.getContent().getChild().getCourseFinishRate();
            rate = StringUtils.replaceStr(rate, "%", "");
            tvSchedule.setText("完成:" + StringUtils.string2Int(rate) + "%");

            ImageUtils.loadRoundImageUrl(this, parentBean.getContent().getChild().getAvatar(), cHeadPortraitImg);
        }

        // Stages, settings and child info are requested only after parent info arrives, so each
        // refresh reloads all of them.
        schedulePresenter.queryStage();
        schedulePresenter.getParentSetting();
        schedulePresenter.getChildInfo();

        // The visitor record uses BaseApplication.parentID, which keeps its previous value when
        // this response had no parent.
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setParentId(BaseApplication.parentID);
        httpRequestBean.setEquipmentCode(android.os.Build.MODEL + "");
        schedulePresenter.addVisitor(httpRequestBean);
    }

    /**
     * Checks only the entry at index and unchecks the rest, pushes the same list back to the
     * adapter, and turns the pager to index. An index past the last page is clamped by ViewPager.
     */
    @Override
    public void onStageChangeListener(int index) {
        List<StageBean.DataEntity> data = stageAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (i != index) {
                data.get(i).setChecked(false);
            } else {
                data.get(i).setChecked(true);
            }
        }
        stageAdapter.setDiffNewData(data);
        stageAdapter.notifyDataSetChanged();
        cViewPager.setCurrentItem(index);
    }

    @OnClick({R.id.main_grow_tree_layout, R.id.emptyView, R.id.img_qr_btn, R.id.tv_service_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_service_btn:
                if (mCustomerServiceDialog != null)
                    mCustomerServiceDialog.show(1);
                break;
            case R.id.main_grow_tree_layout:
                // The fast-click guard returns before any activity starts.
                if (!CommonUtils.isFastClick()) return;
                Intent intent = new Intent(MainActivity.this, GrowingTreeActivity.class);
                startActivity(intent);
                break;

            case R.id.img_qr_btn:
                if (mCustomerServiceDialog != null)
                    mCustomerServiceDialog.show(0);
                break;
        }
    }
}
