/*
 * Shows an H5 page in a WebView, picked by the UrlType intent extra, and links it to native code
 * both ways. Each page load is watched by three things: a progress callback, main-frame error
 * flags and a timer. Any of them can swap the loading view for an error view with a retry button.
 * The page calls the bridge bound as "AndroidWebView" to close the screen, report play time to
 * analytics, post sticky EventBus messages, open a score dialog or fetch the token. Native code
 * pushes network state and the section name into the page through javascript: URLs, and vertical
 * drags on the WebView change volume or window brightness.
 */
package com.belmenex.zhaimeishu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ScreenUtils;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.base.BaseActivity;
import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.bean.WebBackBean;
import com.belmenex.zhaimeishu.common.MessageEvent;
import com.belmenex.zhaimeishu.dialog.ScoreDialog;
import com.belmenex.zhaimeishu.receiver.NetWorkChangeReceiver;
import com.belmenex.zhaimeishu.utils.CommonUtils;
import com.belmenex.zhaimeishu.utils.NetUtils;
import com.belmenex.zhaimeishu.utils.StringUtils;
import com.belmenex.zhaimeishu.widget.QMUICommEmptyView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 内部Webview
 */
public class InnerWebView2Activity extends BaseActivity implements View.OnTouchListener {

    private WebView cLoginWebView;
    /**
     * Passed to ScoreDialog when an autoNext callback reports the video finished.
     */
    private int cScore;
    /**
     * Chooses the page initWebUrl loads; the default -1 falls through to the raw Url extra, and
     * only 0 allows the score dialog.
     */
    private int cUrlType;
    private int cChildID;
    private String cPlayUrl;
    /**
     * Network state read once at start-up and put into the type-0 page query; later changes reach
     * the page through the receiver instead.
     */
    private String cNetWorkStatus;
    private int cInteractiveID;
    private LinearLayout cErrorView;
    private NetWorkChangeReceiver mNetworkReceiver;
    /**
     * Set, and sent as the Referer header, only for UrlType 5.
     */
    private String mReffer = "";
    /**
     * Foreground milliseconds summed per activity instance; onCreate seeds it with 0 because
     * onPause and onDestroy unbox this entry.
     */
    private Map<Context, Long> durationMap = new WeakHashMap<>();
    /**
     * Timestamp of the latest onResume, which onPause subtracts from the current time.
     */
    private Map<Context, Long> resumeTimeMap = new WeakHashMap<>();
    private String resourceId = "";
    private String sectionName = "";
    private QMUICommEmptyView emptyView;
    /**
     * Reset in onPageStarted, set by main-frame errors, and read when progress reaches 100.
     */
    private boolean loadError = false;//页面加载是否发生错误
    /**
     * Written by the page through unLocking; while false, touchSurfaceMove returns before changing
     * volume or brightness.
     */
    public boolean isUnLock = true;//是否可以拖动进度条

    /**
     * A new timer is made for each page start, and the previous one is cancelled first.
     */
    private Timer timer;//定时器实例
    /**
     * Delay before the first timeout check runs.
     */
    private long timeout = 15000L;//页面加载超时时间(ms)
    private String mLoadUrl;//本页打开的地址, 只有同源页面可取token
    /**
     * Updated on page start and finish, and read by getToken on the JavaScript bridge thread,
     * hence volatile.
     */
    private volatile String mPageUrl;//当前页面地址

    @Override
    public int setLayoutRes() {
        return R.layout.layout_web;
    }

    @Override
    public void initView() {
        // The extras are read before initWebUrl runs, because it builds the URL from cUrlType,
        // cPlayUrl and sectionName.
        cUrlType = getIntent().getIntExtra("UrlType", -1);
        cPlayUrl = getIntent().getStringExtra("Url");
        resourceId = getIntent().getStringExtra("resourceId");
        sectionName = getIntent().getStringExtra("sectionName");
        cInteractiveID = getIntent().getIntExtra("INTERACTIVE_ID", -1);
        cScore = getIntent().getIntExtra("score", -1);
        cNetWorkStatus = NetUtils.getNetworkState(this);
        cErrorView = findViewById(R.id.login_web_view_error);
        cLoginWebView = findViewById(R.id.login_web_view);
        emptyView = findViewById(R.id.emptyView);
        // Lets the activity see drags on the page for the volume and brightness gestures.
        cLoginWebView.setOnTouchListener(this);
        initWebUrl();
        // 注册网络变化广播
        initBroadReceive();
        // Paired with the unregister in onDestroy; onGetMessage needs this registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the first onPause, which adds to this entry.
        durationMap.put(this,0L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Adds the time since the last resume; for example, resumed at 10000 ms and paused at
        // 25000 ms adds 15000 ms.
        durationMap.put(this, durationMap.get(this) + (System.currentTimeMillis() - resumeTimeMap.get(this)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stamped on every resume, so time spent in the background is left out of the total.
        resumeTimeMap.put(this, System.currentTimeMillis());
    }

    @Override
    public Resources getResources() {
        return super.getResources2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown releases the receiver, the WebView and any pending timeout check, so no timer
        // task posts to a destroyed view.
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
        }
        if(cLoginWebView != null){
            cLoginWebView.destroy();
        }
        if (timer != null) {
            timer.cancel();
        }

        EventBus.getDefault().unregister(this);
        // The total is in milliseconds and integer division truncates it, so 15999 ms is reported
        // as 15 s; nothing is sent when the total is 0.
        Long timeInterval = durationMap.get(this);
        if (timeInterval > 0) {
            Long seconds = timeInterval / 1000;
            Map event_on_video_time = new HashMap();
            event_on_video_time.put("on_video_time",seconds);
            MobclickAgent.onEventObject(this, "event_on_activity_time",event_on_video_time);
        }
        resumeTimeMap.remove(this);
        durationMap.remove(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageEvent messageEvent) {
        // Event type 9 from any EventBus poster closes this screen; delivery is on the main thread
        // because finish is called.
        if (messageEvent.eventType == 9) {
            finish();
        }
    }

    /**
     * 注册网络变化广播
     */
    private void initBroadReceive() {
        // Monitor Network
        IntentFilter filter = new IntentFilter();
        // Connectivity broadcasts drive the listener below, which forwards each new network type
        // to the page's getNetwork function.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkReceiver = new NetWorkChangeReceiver();
        mNetworkReceiver.setNetChangeListener((netWorkType)->{
            Log.e("android-children-app","send network status to h5 -> " + netWorkType);
            if (cLoginWebView != null) {
                cLoginWebView.loadUrl("javascript:getNetwork('" + netWorkType + "')");
            }
        });
        // Unregistered in onDestroy.
        registerReceiver(mNetworkReceiver, filter);
    }

    /**
     * 获取视频播放时间
     *
     * @param time 时间(s)
     */
    public void getVideoTime(final int time) {
        // Posted to the UI thread because bridge callbacks arrive on another thread; the event
        // uses resourceId as key and the play time in seconds as value, and is skipped when
        // StringUtils.isNull reports resourceId empty.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!StringUtils.isNull(resourceId)){
                    Map event_on_video_time = new HashMap();
                    event_on_video_time.put(resourceId,time);
                    MobclickAgent.onEventObject(InnerWebView2Activity.this, "event_on_video_type",event_on_video_time);
                }
            }
        });
    }

    /**
     * 转义后放入JS单引号字符串中
     */
    private static String escapeJsString(String value) {
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled; for example it's becomes it\'s and a\b becomes a\\b, while null becomes the
        // text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private void initWebUrl() {
        WebSettings settings = cLoginWebView.getSettings();
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Every load goes to the network instead of the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setLoadsImagesAutomatically(true);
        // The page reaches the bridge as window.AndroidWebView.
        cLoginWebView.addJavascriptInterface(new JavascriptInterface(this, cLoginWebView), "AndroidWebView");
        // The loading view stays up until onProgressChanged hides it or an error view replaces it.
        emptyView.show(true, "加载中...");
        // Each branch stores the loaded URL in mLoadUrl, which getToken compares against; the
        // type-0 URL carries the video id, network state and token in its query.
        if (cUrlType == 0) {
            String url = "https://h5.app-web.example/#/videoPlay?videoID=" + cPlayUrl + "&netStatus=" + cNetWorkStatus + "&token=" + BaseApplication.getInstance().getToken()+"&flowProtection=0";
            cLoginWebView.loadUrl(mLoadUrl = url);
        } else if (cUrlType == 3) {
            cLoginWebView.loadUrl(mLoadUrl = "https://h5.app-web.example/#/interactive");
        } else if (cUrlType == 4) {
            cLoginWebView.loadUrl(mLoadUrl = "https://h5.app-web.example/#/" + "archive");
        } else if (cUrlType == 5) {//大库vip开通
            mReffer = "http://app-web.example";
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", mReffer);
            // Only this branch sends extra headers, here the Referer.
            cLoginWebView.loadUrl(mLoadUrl = "https://h5.app-web.example/#/" + "buycourse", extraHeaders);
        } else if (!StringUtils.isNull(cPlayUrl)) {
            // For other types the Url extra is loaded as is; when it is empty nothing loads and
            // mLoadUrl stays null.
            cLoginWebView.loadUrl(mLoadUrl = cPlayUrl);
        }

        cLoginWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the current network type goes to the page first; then no network shows an
                // error, a clean load hides the loading view, and a flagged main-frame error shows
                // a load-failed error.
                if (newProgress == 100) {
                    Log.e("android-children-app","***********加载完成************" + newProgress);
                    String netType = NetUtils.getNetworkState(InnerWebView2Activity.this);
                    cLoginWebView.loadUrl("javascript:getNetwork('" + netType + "')");
                    if("NONE".equals(netType)){
                        showErrorDiglog("(当前无网络)");
                    } else if (!loadError) {
                        emptyView.hide();
                        loadError = false;
                    } else {
                        showErrorDiglog("(加载失败)");
                    }
                }
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                try {
                    // A blank 1x1 bitmap takes the place of the default poster shown before a
                    // video plays; if creating it throws, the WebView default is used.
                    return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                } catch (Exception ex) {
                    return super.getDefaultVideoPoster();
                }
            }
        });
        //设置Web视图
        cLoginWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Records the final URL, which can differ from the start URL after redirects, for
                // getToken's origin check.
                mPageUrl = url;
                // Calls the page's getData with the escaped section name as the fourth argument
                // and empty strings for the first three.
                cLoginWebView.loadUrl("javascript:getData('','','','" + escapeJsString(sectionName) + "')");
                //页面加载完毕后，取消定时器
                timer.cancel();
                timer.purge();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clears any error left from the previous load so onProgressChanged judges only
                // this one.
                loadError = false;
                mPageUrl = url;
                Log.d("android-children-app", "onPageStarted: ");
                //页面加载开始，取消上一个页面的定时器，启动定时器定时计时
                if (timer != null) {
                    timer.cancel();
                }
                // A fresh timer, because a cancelled Timer cannot take new tasks.
                timer = new Timer();
                //写一个定时任务
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The task runs on the timer thread, so the progress check and error view
                        // are posted to the WebView's UI thread.
                        cLoginWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                //定时器规定时间内，如果页面没有加载完成，则处于timeout状态
                                if (cLoginWebView.getProgress() < 100) {
                                    //显示错误页面
                                    Log.d("testTimeout", "timeout...........");
                                    showErrorDiglog("(加载超时)");
                                    //超时停止定时
                                    timer.cancel();
                                    timer.purge();
                                }

                            }
                        });
                    }
                };
                // The first check comes after 15000 ms and then repeats every 1 ms until a cancel
                // runs, either here on timeout or in onPageFinished.
                timer.schedule(timerTask, timeout, 1);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                //只有页面本身加载失败才算失败, 图片等子资源失败不算
                if (request.isForMainFrame()) {
                    loadError = true;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // HTTP error statuses on the main document count as a failed load too.
                if (request.isForMainFrame()) {
                    loadError = true;
                }
            }
        });
    }

    /**
     * Shows a network-error state with the given reason; retry reloads, which calls onPageStarted
     * and clears loadError, and the loading view is shown again.
     */
    private void showErrorDiglog(String content){
        emptyView.hide();
        emptyView.show(false, "网络异常", "网络异常"+content, "重新加载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cLoginWebView.reload();
                emptyView.hide();
                emptyView.show(true, "加载中");
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the WebView still gets every event for scrolling and page taps; down
        // sets the anchor, move measures from it, and up closes the dialogs.
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                break;

            case MotionEvent.ACTION_UP:
                dismissVolumeAndonBrightDialog();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                touchSurfaceMove(deltaX, deltaY, y, x);
                break;
        }
        return false;
    }

    private void dismissVolumeAndonBrightDialog() {
        // Both dialogs are set to null so the next gesture rebuilds them.
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
            mVolumeDialog = null;
        }
        if (mBrightnessDialog != null) {
            mBrightnessDialog.dismiss();
            mBrightnessDialog = null;
        }

    }


    protected void touchSurfaceMove(float deltaX, float deltaY, float y, float x) {
        // Nothing changes until the finger has moved more than 80 px vertically from the anchor;
        // after each change mDownY moves to the finger, so every further step needs another 80 px.
        int VOLUME_STEP = 3;
        int THRESHOLD = 80;
        int mScreenWidth = ScreenUtils.getAppScreenWidth();

        //锁定时不调节音量和亮度
        if (!isUnLock) return;
            if (x > mScreenWidth / 2) {//x>屏幕宽度一半 认为是滑动在右半区域屏幕  调节音量
                if (Math.abs(deltaY) > THRESHOLD) {
                    // Negated so that dragging up raises the volume.
                    float slide = -deltaY;
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                    int mSysVoleMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // For example, with a maximum of 15, a 200 px upward drag, a step of 3 and a
                    // 1080 px screen: 15*200*3/1080 = 8.33, truncated to 8 levels.
                    int deltaVolume = (int) (mSysVoleMax * slide * VOLUME_STEP / mScreenWidth);

                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + deltaVolume, 0);

                    // Shown as a percentage after the change; for example, 8 of 15 gives 53.
                    int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / mSysVoleMax;
                    showVolumeDialog(deltaY, current);
                    mDownY = y;
                }
            } else {//亮度
                //不满足条件直接 返回,保持当前亮度
                if (Math.abs(deltaY) > THRESHOLD) {
                    //滑动幅度
                    onBrightnessSlide(-deltaY / mScreenWidth);
                    mDownY = y;
                }
            }

    }


    /**
     * Both dialogs are built lazily, reused while a drag goes on, and discarded on ACTION_UP.
     */
    protected Dialog mVolumeDialog;
    protected Dialog mBrightnessDialog;
    protected ProgressBar mDialogVolumeProgressBar;
    protected ProgressBar mBrightnessProgressBar;

    protected TextView mBrightnessDialogTv;

    protected float mDownX, mDownY; //按下或上次调节时的坐标


    /**
     * Overwritten with the window's current brightness on every slide.
     */
    protected float mBrightnessData = -1f;

    protected void onBrightnessSlide(float percent) {
        // A negative window brightness means the system setting is followed, so it is treated as
        // 0.5; a value between 0 and 0.01 is raised to 0.01.
        mBrightnessData = getWindow().getAttributes().screenBrightness;
        if (mBrightnessData <= 0.00f) {
            mBrightnessData = 0.50f;
        } else if (mBrightnessData < 0.01f) {
            mBrightnessData = 0.01f;
        }
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        // The result is clamped to the range 0.01 to 1; for example, following system brightness
        // plus 0.1 gives 0.6, and this changes only this window.
        lpa.screenBrightness = mBrightnessData + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        showBrightnessDialog(lpa.screenBrightness);
        getWindow().setAttributes(lpa);
    }

    protected void showVolumeDialog(float deltaY, int volumePercent) {
        // Built once; the not-focusable and not-touchable flags let the drag keep reaching the
        // WebView beneath the dialog.
        if (mVolumeDialog == null) {
            View localView = LayoutInflater.from(this).inflate(R.layout.video_volume_dialog, null);
            if (localView.findViewById(R.id.volume_progressbar) instanceof ProgressBar) {
                mDialogVolumeProgressBar = localView.findViewById(R.id.volume_progressbar);
            }
            mVolumeDialog = new Dialog(this, R.style.video_style_dialog_progress);
            mVolumeDialog.setContentView(localView);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mVolumeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = mVolumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP | Gravity.START;
            localLayoutParams.width = ScreenUtils.getScreenWidth();
            localLayoutParams.height = ScreenUtils.getScreenHeight();


            mVolumeDialog.getWindow().setAttributes(localLayoutParams);

        }
        if (!mVolumeDialog.isShowing()) {
            mVolumeDialog.show();
        }

        if (mDialogVolumeProgressBar != null) {
            // volumePercent is 0 to 100, as computed in touchSurfaceMove.
            mDialogVolumeProgressBar.setProgress(volumePercent);
        }
    }


    protected void showBrightnessDialog(float percent) {
        // Built the same way as the volume dialog, and also hides the navigation bar.
        if (mBrightnessDialog == null) {
            View localView = LayoutInflater.from(this).inflate(R.layout.video_brightness, null);
            if (localView.findViewById(R.id.brightness_progressbar) instanceof ProgressBar) {

                mBrightnessProgressBar = localView.findViewById(R.id.brightness_progressbar);
            }
            mBrightnessDialog = new Dialog(this, R.style.video_style_dialog_progress);
            mBrightnessDialog.setContentView(localView);
            mBrightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mBrightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mBrightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mBrightnessDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            mBrightnessDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = mBrightnessDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            localLayoutParams.width = ScreenUtils.getScreenWidth();
            localLayoutParams.height = ScreenUtils.getScreenHeight();
            mBrightnessDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!mBrightnessDialog.isShowing()) {
            mBrightnessDialog.show();
        }
        if (mBrightnessProgressBar != null) {
            // Brightness in the range 0.01 to 1 becomes a percentage; for example, 0.6 shows 60.
            mBrightnessProgressBar.setProgress((int) (percent * 100));
        }
    }

    // JS交互
    public static class JavascriptInterface {
        /**
         * The methods below are called by page script on the WebView's JavaScript thread, not the
         * UI thread.
         */
        private Context context;
        private WebView mWebView;
        private InnerWebView2Activity activity;

        public JavascriptInterface(Context context, WebView mWebView) {
            this.context = context;
            // The cast needs this activity as the context; any other Context throws
            // ClassCastException.
            this.activity = (InnerWebView2Activity) context;
            this.mWebView = mWebView;
        }

        @android.webkit.JavascriptInterface
        public void goBack(String currentTime) {
            //goBack/{\"playTime\":755,\"isEnd\":false}
            WebBackBean backBean = JSON.parseObject(currentTime, WebBackBean.class);
            // Reports the play time from the JSON shown above before closing the screen.
            activity.getVideoTime(backBean.getPlayTime());
            ((BaseActivity) context).finish();
        }

        /**
         * 返 回
         */
        @android.webkit.JavascriptInterface
        public void goBack() {
            ((BaseActivity) context).finish();
        }

        /**
         * 课程视频完成状态
         * "videoNext/{\"playTime\":25.2,\"isEnd\":true}"
         */
        @android.webkit.JavascriptInterface
        public void videoNext(String info) {
            WebBackBean webBackBean = JSON.parseObject(info, WebBackBean.class);
            // Reports play time on every call; when the video has ended, a sticky event of type 1
            // is posted, so subscribers that register later still receive it.
            activity.getVideoTime(webBackBean.getPlayTime());
            if (webBackBean.isIsEnd()) {
                EventBus.getDefault().postSticky(new MessageEvent(1));
            }
        }

        /**
         * 课程视频完成状态
         * "autoNext/{\"playTime\":25.2,\"isEnd\":true}"
         */
        @android.webkit.JavascriptInterface
        public void autoNext(String info) {
            WebBackBean webBackBean = JSON.parseObject(info, WebBackBean.class);
            // When the video has ended, the score dialog opens with type 7, which its next
            // callback posts.
            activity.getVideoTime(webBackBean.getPlayTime());
            if (webBackBean.isIsEnd()) {
                openScoreDialog(7);
            }
        }

        /**
         * 获取Token
         */
        @android.webkit.JavascriptInterface
        public String getToken() {
            // Returns null unless CommonUtils.isSameOrigin accepts the current page URL against
            // the URL this screen loaded, so the token is handed out only on that check.
            if (!CommonUtils.isSameOrigin(activity.mPageUrl, activity.mLoadUrl)) {
                return null;
            }
            return BaseApplication.getInstance().getToken();
        }
        /**
         * 加锁解锁回调
         */
        @android.webkit.JavascriptInterface
        public void unLocking(String info) {
            WebBackBean webBackBean = JSON.parseObject(info, WebBackBean.class);
            // The page's lock value decides whether drag gestures change volume and brightness.
            activity.isUnLock = webBackBean.getLock();
        }


        private void openScoreDialog(int withWhatType) {
            // Runs only for UrlType 0, and builds the dialog on the UI thread because the call
            // comes from the bridge thread.
            if (activity.cUrlType == 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ScoreDialog(context, activity.cScore, new ScoreDialog.OnDismissSuccess() {
                            @Override
                            public void next(ScoreDialog dialog) {
                                // Posts the given type as a sticky event.
                                EventBus.getDefault().postSticky(new MessageEvent(withWhatType));
                            }

                            @Override
                            public void restart(ScoreDialog dialog) {
                                dialog.dismiss();
                                // Restart replays the page by reloading the WebView.
                                activity.cLoginWebView.reload();
                            }

                            @Override
                            public void close(ScoreDialog dialog) {
                                dialog.dismiss();
                                activity.finish();
                                // Close ends this screen and posts a sticky event of type 16.
                                EventBus.getDefault().postSticky(new MessageEvent(16));
                            }
                        }).show();
                    }
                });
            }
        }
    }
}
