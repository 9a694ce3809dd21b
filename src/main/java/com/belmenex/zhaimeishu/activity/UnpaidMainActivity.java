/*
 * Runs the home screen for an unpaid account: it loads the parent profile, then the course stages,
 * and shows them as a stage list beside a ViewPager of stage fragments, with banners and
 * customer-service prompts. Requests go through an attached MainSchedulePresenter whose callbacks
 * chain on: the parent-info result asks for stages, settings and a visitor record, and the
 * customer-list result asks for the WeChat check. onStageChangeListener keeps the stage list and
 * the pager in step. Pull-to-refresh, the retry button and EventBus event types 5 and 6 all
 * restart the chain from getParentInfo, and a paid second stage hands over to MainActivity.
 */
package com.belmenex.zhaimeishu.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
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
import com.belmenex.zhaimeishu.adapter.StageAdapter;
import com.belmenex.zhaimeishu.adapter.UnpaidMainClassAdapter;
import com.belmenex.zhaimeishu.adapter.UnpaidSimpleViewPagerAdapter;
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
import com.belmenex.zhaimeishu.fragment.UnpaidStageClassFragment;
import com.belmenex.zhaimeishu.presenter.MainSchedulePresenter;
import com.belmenex.zhaimeishu.utils.CommonUtils;
import com.belmenex.zhaimeishu.utils.ImageUtils;
import com.belmenex.zhaimeishu.utils.TimeUtils;
import com.belmenex.zhaimeishu.widget.QMUICommEmptyView;
import com.hjq.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view callbacks and, as OnStageChangeListener, receives stage taps
 * from the StageAdapter built in onQueryStageSucceed.
 */
public class UnpaidMainActivity extends BaseActivity implements MainScheduleContract.View, OnStageChangeListener {
    @BindView(R.id.main_discount_img)
    ImageButton mainDiscountImg;
    @BindView(R.id.rl_root_bg)
    RelativeLayout rlRootBg;
    @BindView(R.id.emptyView)
    QMUICommEmptyView emptyView;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    private ConvenientBanner convenientBanner;
    /* 首页固定上课阶段 */
    private String[] defaultStage = new String[]{"启蒙阶段", "初识阶段", "熟悉阶段", "进阶阶段", "高阶阶段"};
    private StageAdapter stageAdapter;
    private MainSchedulePresenter schedulePresenter;
    private UnpaidMainClassAdapter classAdapter;
    public MainClassViewPagerAdapter cClassViewPagerAdapter;
    private FragmentManager mManager = getSupportFragmentManager();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView cPhaseGroup, cClassRecycle;
    private Button cRightArrowImg;
    private RelativeLayout cRightArrowImgLayout;
    private RelativeLayout cHeadPortraitLayout;
    private ImageView cHeadPortraitImg, cBuyImg;
    private RelativeLayout cMainGrowTreeLayout;
    private ViewPager cViewPager;
    /**
     * Stage fragments shown by the pager, created in initView and filled by onQueryStageSucceed;
     * the arrow click and page listeners compare positions against its last index.
     */
    private ArrayList<UnpaidStageClassFragment> cRecyclerItemArray;
    private TextView cMemberText;
    private UnpaidSimpleViewPagerAdapter cSimpleViewPagerAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Built once from the first customer list and then kept; until then the QR and service buttons
     * do nothing.
     */
    private CustomerServiceDialog mCustomerServiceDialog;
    /**
     * Page that was selected before the current one, so onPageSelected can tell when the pager
     * leaves the last page; each stage load resets it to 0.
     */
    private int lastTimeIndex = 0;
    /**
     * Last stage response that got past the no-data and paid checks; the buy button reads the
     * first stage's seriesId from it.
     */
    private StageBean stageBean;

    @Override
    public int setLayoutRes() {
        return R.layout.layout_unpaid_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler through the generated binding
        // class.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        cHeadPortraitLayout = findViewById(R.id.main_head_portrait_layout);
        cPhaseGroup = findViewById(R.id.main_phase_group);
        cHeadPortraitImg = findViewById(R.id.main_head_portrait_img);
        mSwipeRefreshLayout = findViewById(R.id.main_swipe_refresh_layout);
        convenientBanner = findViewById(R.id.convenientBanner);

        // The growing-tree screen opens only when CommonUtils.isFastClick returns true for this
        // tap.
        findViewById(R.id.main_grow_tree_layout).setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                startActivity(new Intent(this, GrowingTreeActivity.class));
            }
        });

        cMemberText = findViewById(R.id.main_head_member_id);
        // The stage list scrolls vertically; the horizontal manager built next is only kept in a
        // field.
        cPhaseGroup.setLayoutManager(new LinearLayoutManager(this));
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The parent center opens only after ParentValidationDialog reports success.
        cHeadPortraitLayout.setOnClickListener(view -> new ParentValidationDialog(this, new ParentValidationDialog.OnParentValidationSuccess() {
            @Override
            public void success() {
                startActivity(new Intent(UnpaidMainActivity.this, ParentCenterWebViewActivity.class));
            }
        }).show());

        initPagerView();

        // The presenter is attached before any request so results can reach this activity's
        // callbacks; getParentInfo starts the chain that later loads the stages.
        schedulePresenter = new MainSchedulePresenter();
        schedulePresenter.attachView(this);
        schedulePresenter.getParentInfo();
        schedulePresenter.customerList(0);
        schedulePresenter.getBannerList(0);
        schedulePresenter.getBannerList(1);
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#1BB2C7"));
        // A refresh reruns only the parent-info chain, not the banners or customer list; the
        // spinner is stopped in onQueryStageSucceed or onQueryFail.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            schedulePresenter.getParentInfo();
        });
        // Paired with the unregister in onDestroy, so onGetMessage receives events only between
        // these two points.
        EventBus.getDefault().register(this);

        initBg();

        cRecyclerItemArray = new ArrayList<>();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageEvent event) {
        // Event types 5 and 6 show the spinner and reload from getParentInfo; any other type is
        // ignored.
        switch (event.eventType) {
            case 5:
            case 6:
                mSwipeRefreshLayout.setRefreshing(true);
                schedulePresenter.getParentInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    /**
     * Wires the arrow button and page listener; the pager's adapter is supplied later by
     * onQueryStageSucceed.
     */
    private void initPagerView() {
        cViewPager = findViewById(R.id.main_class_view_pager);
        // Keeps up to five pages on each side of the current one alive, so stage fragments are not
        // destroyed while swiping.
        cViewPager.setOffscreenPageLimit(5);
        cRightArrowImg = findViewById(R.id.main_right_arrow_img);
        cRightArrowImgLayout = findViewById(R.id.main_right_arrow_img_layout);

        // Moves forward one page, or back one from the last page; with a single fragment it asks
        // for page -1, which ViewPager clamps to 0.
        cRightArrowImg.setOnClickListener((View v) -> {
            if (cViewPager.getCurrentItem() >= cRecyclerItemArray.size() - 1) {
                cViewPager.setCurrentItem(cViewPager.getCurrentItem() - 1);
            } else {
                cViewPager.setCurrentItem(cViewPager.getCurrentItem() + 1);
            }
        });


        cViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 翻转右侧箭头：离开最后一页时转回，到达最后一页时转向
                if (position < cRecyclerItemArray.size() - 1) {
                    // The arrow turns back only when the previous page was the last; with five
                    // pages, going from 4 to 3 animates 180 to 0, while going from 2 to 1 does
                    // nothing.
                    if (lastTimeIndex == cRecyclerItemArray.size() - 1) {
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(180, 0);
                        valueAnimator.setDuration(500).addUpdateListener(animation -> {
                            float value = (float) animation.getAnimatedValue();
                            cRightArrowImg.setRotationY(value);
                        });
                        valueAnimator.start();
                    }

                } else {
                    // Reaching the last page flips the arrow to face back, matching the click
                    // handler that then moves backward; with one page every selection lands here.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 180);
                    valueAnimator.setDuration(500).addUpdateListener(animation -> {
                        float value = (float) animation.getAnimatedValue();
                        cRightArrowImg.setRotationY(value);
                    });
                    valueAnimator.start();
                }
                // Recorded for the next selection's comparison; onStageChangeListener then marks
                // this stage checked in the list.
                lastTimeIndex = position;
                onStageChangeListener(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initBg() {
        // Decodes the background drawable through ImageUtils and sets it on the root layout bound
        // by ButterKnife.
        Bitmap bitMap = ImageUtils.readBitMap(this, R.drawable.background_index);
        BitmapDrawable bd = new BitmapDrawable(bitMap);
        rlRootBg.setBackground(bd);
    }

    /**
     * Gives the class list a horizontal layout; onQueryScheduleSucceed puts its adapter into this
     * view.
     */
    private void initRecyclerView() {
        cClassRecycle = findViewById(R.id.main_class_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cClassRecycle.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void complete() {

    }
    @Override
    public void onQueryScheduleSucceed(ClassScheduleBean bean) {
        classAdapter = new UnpaidMainClassAdapter(bean.getData(), 0);
        cClassRecycle.setAdapter(classAdapter);
    }

    @Override
    public void onTopBannerList(BannerBean bean) {
        // Builds one NetworkImageHolderView per banner entry, turns pages every 3000 ms and loops.
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, bean.getData()).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .startTurning(3000)
                .setCanLoop(true);//设置是否循环播放
        // An empty list leaves the banner with no pages but gives it a fallback background image.
        if (bean.getData().size() == 0) {
            convenientBanner.setBackgroundResource(R.drawable.icon_head_adver_img);
        }
    }

    @Override
    public void onRightBannerList(BannerBean bannerBean) {
        // Only the first entry is used; a null bean, an empty list or a null first entry leaves
        // the button with no image and no click handler.
        if (bannerBean != null && bannerBean.getData().size() > 0 && null != bannerBean.getData().get(0)) {
            ImageUtils.loadImageUrl(UnpaidMainActivity.this, bannerBean.getData().get(0).getPicUrl(), mainDiscountImg);
            mainDiscountImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UnpaidMainActivity.this, InnerWebView2Activity.class);
                    intent.putExtra("Url", bannerBean.getData().get(0).getLinkUrl());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onQueryFail(int code, String msg) {
        // Stops the spinner, shows the message as a toast and shows the empty view, whose reload
        // button reruns getParentInfo and hides it again.
        super.onQueryFail(code, msg);
        mSwipeRefreshLayout.setRefreshing(false);
        ToastUtils.show(msg);
        emptyView.show(false, "网络异常", msg, "重新加载", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                schedulePresenter.getParentInfo();
                emptyView.hide();
            }
        });
    }

    @Override
    public void onQueryStageSucceed(StageBean stageBean) {

        // data.get(0) is the stage list for the first series. No list or an empty one shows the
        // no-data layout and stops, leaving the pager untouched.
        if (stageBean.getData() == null || stageBean.getData().isEmpty() || stageBean.getData().get(0).size() == 0) {
            rlNoData.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        } else {
            rlNoData.setVisibility(View.GONE);
        }
        // If the second stage reports payStatus 1, MainActivity starts and this activity finishes
        // before anything is built; a one-stage list skips this check.
        if (stageBean.getData().get(0).size() > 1) {
            if (stageBean.getData().get(0).get(1).getPayStatus() == 1) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return;
            }
        }

        // Stored only after both checks pass, so the buy button reads a response that had stages
        // and was not redirected.
        this.stageBean = stageBean;
        if (stageBean != null && stageBean.getData() != null && stageBean.getData().size() > 0) {
            // Marks the first stage as selected to match the pager's first page; the global series
            // id and DataConst.StageList come from the same first series.
            stageBean.getData().get(0).get(0).setChecked(true);
            stageAdapter = new StageAdapter(this, stageBean.getData().get(0), this);
            cPhaseGroup.setAdapter(stageAdapter);

            BaseApplication.getInstance().UserInfo.setSeriesId(stageBean.getData().get(0).get(0).getSeriesId());

            DataConst.StageList = stageBean.getData().get(0);
        }

        // The first load builds the fragment list; the loop runs for i = 0 only, so one fragment
        // is made for the first stage, with leftPosition 0.
        if (cRecyclerItemArray.size() == 0) {
            for (int i = 0; i < 1; i++) {
                UnpaidStageClassFragment fragment =
                        new UnpaidStageClassFragment();
                Bundle bundle = new Bundle();
                int leftPosition = 0;
                StageBean.DataEntity entity = stageBean.getData().get(0).get(i);
                // leftPosition becomes -1 when the previous stage's studyStatus isn't 1; for i = 0
                // it stays 0.
                if (i != 0 && (stageBean.getData().get(0).get(i - 1).getStudyStatus() != 1)) {
                    leftPosition = -1;
                }
                entity.setIndex(i);
                bundle.putSerializable("entity", entity);
                bundle.putSerializable("leftPosition", leftPosition);
                fragment.setArguments(bundle);
                cRecyclerItemArray.add(fragment);
            }
        } else {
            // Reloads reuse the existing fragments and give each the stage at its index, as the
            // first load did, then resetPage rebuilds them.
            for (int i = 0; i < cRecyclerItemArray.size(); i++) {
                UnpaidStageClassFragment fragment =
                        cRecyclerItemArray.get(i);
                Bundle bundle = new Bundle();
                // Each reused fragment reads the stage at its own index, so the new list needs at
                // least as many stages as there are fragments.
                StageBean.DataEntity entity = stageBean.getData().get(0).get(i);
                entity.setIndex(i);
                int leftPosition = 0;
                if (i != 0 && (stageBean.getData().get(0).get(i - 1).getStudyStatus() != 1)) {
                    leftPosition = -1;
                }
                bundle.putSerializable("entity", entity);
                bundle.putSerializable("leftPosition", leftPosition);
                fragment.setArguments(bundle);
                fragment.resetPage();
            }
        }

        // The adapter is made once; later loads change the fragments' arguments and call resetPage
        // instead of replacing it.
        if (cSimpleViewPagerAdapter == null) {
            cSimpleViewPagerAdapter = new UnpaidSimpleViewPagerAdapter(getSupportFragmentManager(), cRecyclerItemArray);
            cViewPager.setAdapter(cSimpleViewPagerAdapter);
        }
        lastTimeIndex = 0;
        mSwipeRefreshLayout.setRefreshing(false);
        // The arrow shows only with two or more fragments; INVISIBLE keeps its space in the
        // layout.
        if (cRecyclerItemArray.size() > 1) cRightArrowImgLayout.setVisibility(View.VISIBLE);
        else  //隐藏
            cRightArrowImgLayout.setVisibility(View.INVISIBLE);


    }

    @Override
    public void onQueryChildInfoSucceed(ChildInfoBean childInfoBean) {

    }

    @Override
    public void onQueryParentInfoSucceed(ParentBean bean) {

        // Stays empty when there is no child, so the header then reads just "ID:".
        String memberIdText = "";
        // Global ids are set only when the response has content and parent; the child's fields,
        // here and below, only when it has a child.
        if (bean != null && bean.getContent() != null && bean.getContent().getParent() != null) {
            if (bean.getContent().getChild() != null) {
                memberIdText = String.valueOf(bean.getContent().getChild().getId());
                BaseApplication.age = bean.getContent().getChild().getAge();
                BaseApplication.childID = bean.getContent().getChild().getId();
                BaseApplication.parentID = bean.getContent().getParent().getId();
                BaseApplication.memberId = bean.getContent().getParent().getMemberId();
            }
            // parentID is set whenever a parent is present, with or without a child.
            BaseApplication.parentID = bean.getContent().getParent().getId();
            // The whole response becomes the global UserInfo; later callbacks set payStatus,
            // seriesId and parent settings on it.
            BaseApplication.getInstance().UserInfo = bean;
        }
        if (BaseApplication.getInstance().UserInfo != null) {
            // Marks the user unpaid on every parent-info result, whichever branch ran above.
            BaseApplication.getInstance().UserInfo.setPayStatus(0);
        }

        // When the content asks for info collection, the registration page opens in the web view;
        // the rest of this method still runs.
        if (bean.getContent() != null && bean.getContent().isNeedCollectInfo()) {
            Intent intent = new Intent(this, InnerWebView2Activity.class);
            intent.putExtra("Url", "https://web.kids-art.example/#/registerInformation");
            startActivity(intent);
        }
        cMemberText.setText("ID:" + memberIdText);
        if (bean.getContent() != null && bean.getContent().getChild() != null) {
            ImageUtils.loadRoundImageUrl(UnpaidMainActivity.this, bean.getContent().getChild().getAvatar(), cHeadPortraitImg);
        }

        // Next steps of the chain: the stage list, parent settings, and a visitor record with the
        // parent id and device model, which is why the visitor request comes after parentID is set
        // above.
        schedulePresenter.queryStage();
        schedulePresenter.getParentSetting();

        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setParentId(BaseApplication.parentID);
        httpRequestBean.setEquipmentCode(Build.MODEL + "");
        schedulePresenter.addVisitor(httpRequestBean);
    }

    @Override
    public void getParentSettingSucceed(ParentSettingBean bean) {
        // An empty settings list leaves eye mode and UserInfo unchanged; pattern 0 closes eye
        // mode, and any other value is stored in TimeUtils.isOpen and opens it.
        if (bean.getData().size() <= 0) return;
        if (bean.getData().get(0).getEyeshieldPattern() == 0) {
            closeEye();
        } else {
            TimeUtils.isOpen = bean.getData().get(0).getEyeshieldPattern();
            openEye();
        }
        BaseApplication.getInstance().UserInfo.setParentSettingBean(bean);
    }

    @Override
    public void customerListSucceed(CustomerListBean customerListBean) {
        // Kept globally; the dialog is built only from the first list received, and every result
        // goes on to ask whether WeChat has been added.
        DataConst.customerListBean = customerListBean;
        if (mCustomerServiceDialog == null) {
            mCustomerServiceDialog = new CustomerServiceDialog(this, customerListBean);
        }
        schedulePresenter.judgeAddWeChat(BaseApplication.getInstance().getToken());
    }

    @Override
    public void judgeAddWeChatSucceed(JudgeAddWeChatBean bean) {
        // show(0) runs only when the check returns false, the dialog exists and the cached isFirst
        // value isn't "1".
        if (!bean.isData()) {
            if (mCustomerServiceDialog != null) {
                if (!"1".equals(BaseApplication.getInstance().getCache("isFirst")))
                    mCustomerServiceDialog.show(0);
            }

        }
    }

    @Override
    public void showError(int errorCode, String msg) {
    }

    @Override
    public void onStageChangeListener(int position) {
        // Checks only the stage at position and unchecks the rest, pushes the list back to the
        // adapter and moves the pager; called from StageAdapter taps and from onPageSelected, and
        // ViewPager clamps a position past the last fragment.
        List<StageBean.DataEntity> stageList = stageAdapter.getData();
        //遍历页面标题集合，获取下标和当前的item对应  就可以了
        for (int i = 0; i < stageList.size(); i++) {
            //判断内部集合中的item和positon是否相等，如果相等则为true，否则为false
            if (i != position) {
                stageList.get(i).setChecked(false);
                continue;
            }
            stageList.get(i).setChecked(true);
        }
        stageAdapter.setDiffNewData(stageList);
        //刷新适配器
        stageAdapter.notifyDataSetChanged();

        cViewPager.setCurrentItem(position);
    }

    @OnClick({R.id.img_qr_btn, R.id.main_buy_img, R.id.tv_service_btn})
    public void onViewClicked(View view) {
        // Each break sits after its case block, so every case stops there.
        switch (view.getId()) {
            case R.id.img_qr_btn: {
                if (mCustomerServiceDialog != null) {
                    mCustomerServiceDialog.show(0);
                }
            }
            break;
            case R.id.main_buy_img: {
                // The purchase flow runs only after parent validation; on success it logs a Umeng
                // click event, then opens the web view with UrlType 5.
                new ParentValidationDialog(this, new ParentValidationDialog.OnParentValidationSuccess() {
                    @Override
                    public void success() {
                        Map<String, Object> param = new HashMap<>();
                        param.put("click_type_1", getString(R.string.click_type_3));
                        MobclickAgent.onEventObject(UnpaidMainActivity.this, "event_item_click", param);
                        Intent intent = new Intent(UnpaidMainActivity.this, InnerWebView2Activity.class);
                        intent.putExtra("UrlType", 5);
                        // The first stage's seriesId from the last successful stage load, when
                        // there has been one.
                        if (stageBean != null) {
                            intent.putExtra("INTERACTIVE_ID", stageBean.getData().get(0).get(0).getSeriesId());
                        }
                        startActivity(intent);
                    }
                }).show();
            }
            break;
            case R.id.tv_service_btn: {
                // Same dialog as the QR button, opened with show(1).
                if (mCustomerServiceDialog != null) {
                    mCustomerServiceDialog.show(1);
                }
            }
            break;
        }
    }
}
