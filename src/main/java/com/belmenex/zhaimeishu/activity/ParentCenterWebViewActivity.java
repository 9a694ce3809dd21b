/*
 * Hosts a web portal in a WebView and connects it to native code in both directions. initView
 * finds the views and calls initWebUrl, which configures settings, registers a JavascriptInterface
 * under the name AndroidWebView, loads WEB_LOAD_URL and installs the chrome and page clients. The
 * page client records each started and finished URL in mPageUrl, and getToken hands the token to
 * the page only when isPortalPage accepts that URL. When a page finishes, the client pushes the
 * token and the cache size into it by calling its JavaScript functions. Calls from the page arrive
 * through JavascriptInterface, which casts its context to this activity to finish it, reach its
 * WebView or run uploadFile after an image is picked.
 */
package com.belmenex.zhaimeishu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.base.BaseActivity;
import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.bean.FileUploadBean;
import com.belmenex.zhaimeishu.bean.WebBackBean;
import com.belmenex.zhaimeishu.network.ServiceUtil;
import com.belmenex.zhaimeishu.utils.CommonUtils;
import com.belmenex.zhaimeishu.utils.DataCleanManager;
import com.belmenex.zhaimeishu.utils.FileUtils;
import com.belmenex.zhaimeishu.utils.GlideEngine;
import com.belmenex.zhaimeishu.utils.TimeUtils;
import com.belmenex.zhaimeishu.widget.QMUICommEmptyView;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ParentCenterWebViewActivity extends BaseActivity {

    private WebView cLoginWebView;
    private LinearLayout cErrorView;
    /**
     * Start address loaded by initWebUrl, and the reference URL that isPortalPage compares page
     * URLs against.
     */
    private String WEB_LOAD_URL = "https://kids-portal.example/#/parentHome";
    @BindView(R.id.emptyView)
    QMUICommEmptyView emptyView;

    private String mTelPhone;
    public static final int REQUEST_CALL_PERMISSION = 10111;

    /**
     * Written by the page client's callbacks and read by getToken, which the bridge may call off
     * the UI thread; volatile makes the latest write visible there.
     */
    private volatile String mPageUrl;
    /**
     * A new Timer is created in each onResume and cancelled in onPause.
     */
    private Timer timer;

    /**
     * Delegates to CommonUtils.isSameOrigin with WEB_LOAD_URL as the reference; getToken and
     * onPageFinished both rely on it to decide whether the token may reach the page.
     */
    private boolean isPortalPage(String url) {
        return CommonUtils.isSameOrigin(url, WEB_LOAD_URL);
    }


    @Override
    public void initView() {
        // Both views must be set before initWebUrl runs, because it configures and loads
        // cLoginWebView straight away.
        cErrorView = findViewById(R.id.login_web_view_error);
        cLoginWebView = findViewById(R.id.login_web_view);
        cLoginWebView.setWebViewClient(client);
        initWebUrl();
    }

    @Override
    public int setLayoutRes() {
        return R.layout.layout_login;
    }

    /**
     * ButterKnife.bind fills emptyView after super.onCreate; the page client's onPageFinished
     * later hides it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Reloads each clicked link inside the same WebView and shows cErrorView when a load fails.
     */
    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            handler.useHttpAuthUsernamePassword();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        //访问到错误页面
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            cErrorView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    };

    /**
     * Every resource lookup in this activity, including the getString calls made through the
     * bridge, goes through BaseActivity's getResources2 instead of the default resources.
     */
    @Override
    public Resources getResources() {
        return super.getResources2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Timer runs this task on its own background thread, so the WebView call is posted
        // back to the UI thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cLoginWebView.loadUrl("javascript:paymentStatus()");
                    }
                }); // 要执行的操作

            }
        };
        timer = new Timer();
        // schedule with a single delay runs the task once, calling the page's paymentStatus 3000
        // ms after each resume.
        timer.schedule(task, 3000);// 3秒后
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling drops a paymentStatus call that is still pending if the activity pauses
        // within the 3-second delay; a cancelled Timer cannot be reused, so onResume always builds
        // a new one.
        timer.cancel();
    }

    public static class JavascriptInterface {

        private Context context;
        private WebView mWebView;

        public JavascriptInterface(Context context, WebView webView) {
            this.context = context;
            this.mWebView = webView;
        }

        /**
         * 复制号码并打开拨号
         */
        @android.webkit.JavascriptInterface
        public void phoneCodeBtn(String phoneCode) {
            // The argument is a JSON string parsed into WebBackBean; only phoneCode is used,
            // copied to the clipboard and then handed to the dialer.
            WebBackBean webBackBean = JSON.parseObject(phoneCode, WebBackBean.class);
            String phone = webBackBean.getPhoneCode();
            ClipboardUtils.copyText(phone);
            PhoneUtils.dial(phone);

        }

        /**
         * 复制微信号, 并且打开微信
         */
        @android.webkit.JavascriptInterface
        public void wxCodeBtn(String wxCode) {
            WebBackBean webBackBean = JSON.parseObject(wxCode, WebBackBean.class);
            String wx = webBackBean.getWxCode();
            ClipboardUtils.copyText(wx);
            //打开微信
            if (CommonUtils.isApplicationAvilible(context, "com.tencent.mm")) {
                // The launch intent only supplies the component; a fresh MAIN/LAUNCHER intent is
                // built for it, and FLAG_ACTIVITY_NEW_TASK lets it start from the stored context.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(launchIntent.getComponent());
                context.startActivity(intent);

            } else {
                ToastUtils.show("当前未安装微信程序");
            }
        }

        /**
         * 复制QQ号并打开QQ
         */
        @android.webkit.JavascriptInterface
        public void qqCodeBtn(String qqCode) {
            // The clipboard receives qqCode, while the app is opened at qqUrl, a separate field of
            // the same JSON, through an ACTION_VIEW intent.
            WebBackBean backBean = JSON.parseObject(qqCode, WebBackBean.class);
            String qq = backBean.getQqCode();
            String qqUrl = backBean.getQqUrl();
            ClipboardUtils.copyText(qq);
            //打开qq
            if (CommonUtils.isApplicationAvilible(context, "com.tencent.mobileqq")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
                context.startActivity(intent);
            } else {
                ToastUtils.show("当前未安装QQ程序");
            }
        }

        /**
         * 关闭当前页面
         */
        @android.webkit.JavascriptInterface
        public void goBack() {

            ((BaseActivity) context).finish();
        }

        /**
         * 有token时跳转主页，否则关闭当前页面
         */
        @android.webkit.JavascriptInterface
        public void goBack(String back) {

            // A non-null token opens UnpaidMainActivity and leaves this activity open. Without a
            // token, the activity finishes only when isEnd is null. For example, {"token":"t"}
            // starts the main screen, {} finishes, and {"isEnd":...} with no token does nothing.
            WebBackBean backBean = JSON.parseObject(back, WebBackBean.class);
            String token = backBean.getToken();
            if (token != null) {
                context.startActivity(new Intent(context, UnpaidMainActivity.class));
            } else if (backBean.isIsEnd() == null) {
                ((BaseActivity) context).finish();
            }

        }

        /**
         * web通知原生时间
         */
        @android.webkit.JavascriptInterface
        public void notifyDuration(String timeTip) {
            // The page's timeTip is passed unchanged to TimeUtils.rxClock.
            WebBackBean backBean = JSON.parseObject(timeTip, WebBackBean.class);
            TimeUtils.rxClock(backBean.getTimeTip());
        }

        /**
         * 保护视力
         */
        @android.webkit.JavascriptInterface
        public void notifyEyecare(String protectShow) {
            // protectShow is stored in the shared static TimeUtils.isOpen. A value of 0 calls
            // closeEye and any other value calls openEye on the activity.
            WebBackBean backBean = JSON.parseObject(protectShow, WebBackBean.class);
            TimeUtils.isOpen = backBean.getProtectShow();
            if (TimeUtils.isOpen == 0) {
                ((BaseActivity) context).closeEye();
            } else {
                ((BaseActivity) context).openEye();
            }
        }

        /**
         * 获取token
         */
        @android.webkit.JavascriptInterface
        public String getToken() {
            // Returns null unless mPageUrl, the last URL the page client reported, passes
            // isPortalPage. Pages from another origin therefore get no token through this call.
            ParentCenterWebViewActivity activity = (ParentCenterWebViewActivity) context;
            if (!activity.isPortalPage(activity.mPageUrl)) {
                return null;
            }
            return BaseApplication.getInstance().getToken();

        }

        /**
         * 退出登录
         */
        @android.webkit.JavascriptInterface
        public void logOut() {
            // Clears the token held by BaseApplication; the page is neither reloaded nor notified
            // here.
            BaseApplication.getInstance().cleanToken();

        }

        /**
         * 选择图片
         */
        @android.webkit.JavascriptInterface
        public void chooseImage() {

            // Opens the gallery. The chosen image is uploaded by the activity, and its server path
            // comes back to the page through callbackData.
            openPhoto();
        }

        /**
         * 删除缓存
         */
        @android.webkit.JavascriptInterface
        public void deleteCache() {

            // After a successful clear, the page's getCache is called on the UI thread with the
            // literal "---" instead of a measured size; if the clear fails, the page is not
            // notified.
            boolean result = DataCleanManager.clearAllCache(context);
            if (result) {
                ((ParentCenterWebViewActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ParentCenterWebViewActivity) context).cLoginWebView.loadUrl("javascript:getCache  ('" + "---" + "')");
                    }
                });

            }

        }

        /**
         * 按标签上报点击统计
         */
        @android.webkit.JavascriptInterface
        public void onWebItemClick(String backBean) throws JSONException {
            // Sends event_item_click with click_type_1 set to click_type_10 for webTab "2" or
            // click_type_11 for "3". Other values send nothing, and a missing webTab or malformed
            // JSON throws JSONException.
            JSONObject jsonObject = new JSONObject(backBean);
            String webTab = jsonObject.getString("webTab");
            if ("2".equals(webTab)) {
                Map<String, Object> value = new HashMap<>();
                value.put("click_type_1", context.getString(R.string.click_type_10));
                MobclickAgent.onEventObject(context, "event_item_click", value);

            } else if ("3".equals(webTab)) {
                Map<String, Object> value = new HashMap<>();
                value.put("click_type_1", context.getString(R.string.click_type_11));
                MobclickAgent.onEventObject(context, "event_item_click", value);

            }
        }

        /**
         * 打开相册
         */
        public void openPhoto() {
            // Picks at most one image, with the camera off, compressed, in sensor landscape and
            // loaded through Glide. onResult hands the first item to uploadFile and a cancel does
            // nothing. Without the annotation, the page cannot call this method directly.
            PictureSelector.create(((BaseActivity) context))
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .isCamera(false)
                    .isCompress(true)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            ((ParentCenterWebViewActivity) context).uploadFile(result.get(0));
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }

    }

    /**
     * The retry button in showErrorDialog runs this method again, which re-registers the bridge,
     * reloads WEB_LOAD_URL and replaces both clients.
     */
    private void initWebUrl() {

        WebSettings webSettings = cLoginWebView.getSettings();
        //禁止缩放
        webSettings.setSupportZoom(false);
        //开启Dom storate 缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        //设置屏幕自适应
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // 设置启用缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 设置编码
        webSettings.setDefaultTextEncodingName("utf-8");
        //允许js弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许JS交互
        webSettings.setJavaScriptEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //不允许从文件URL访问其他URL。
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        //载入图片
        webSettings.setLoadsImagesAutomatically(true);

        //增加H5 监听
        cLoginWebView.addJavascriptInterface(new JavascriptInterface(ParentCenterWebViewActivity.this, cLoginWebView), "AndroidWebView");
        String tempPlayUrl =  WEB_LOAD_URL;
        Log.e("android-children-app", "tempPlayUrl = " + tempPlayUrl);
        cLoginWebView.loadUrl(tempPlayUrl);
        // Only logs when progress reaches 100; the rest of the load handling lives in the page
        // client.
        cLoginWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                if (newProgress == 100) {
                    Log.e("android-children-app", "***********加载完成************" + newProgress);
                }

            }
        });

        // A WebView keeps only the last client set, so this client replaces the one set in
        // initView.
        cLoginWebView.setWebViewClient(new WebViewClient() {




            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // mPageUrl is set again when the page finishes, so getToken checks the page that
                // actually loaded, which can differ from the started URL after a redirect.
                mPageUrl = url;
                emptyView.hide();
                // The token is injected through getData only on pages that pass isPortalPage, the
                // same rule getToken applies.
                if (isPortalPage(url)) {
                    cLoginWebView.loadUrl("javascript:getData('" + BaseApplication.getInstance().getToken() + "')");
                }
                //获取缓存大小
                String cacheSize = "";
                // If measuring the cache fails, cacheSize stays empty and the page's getCache is
                // still called, with ''.
                try {
                    cacheSize = DataCleanManager.getTotalCacheSize(getBaseContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cLoginWebView.loadUrl("javascript:getCache  ('" + cacheSize + "')");


            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recording the URL as soon as loading starts means getToken already judges the
                // new page and not the previous one.
                mPageUrl = url;
                Log.d("android-children-app", "onPageStarted: ");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A pay link with this scheme is handed to the installed app through ACTION_VIEW
                // after "pay" = "1" is saved in BaseApplication's cache. Returning true stops the
                // WebView from loading the scheme itself, whether or not the app is present.
                if (url.startsWith("weixin://wap/pay?")) {
                    //打开微信
                    if (CommonUtils.isApplicationAvilible(ParentCenterWebViewActivity.this, "com.tencent.mm")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        BaseApplication.getInstance().saveCache("pay", "1");
                        startActivity(intent);
                    } else {
                        ToastUtils.show("当前设备未安装微信程序");

                    }

                    return true;
                } else if (url.startsWith("mqqwpa")) {
                    //判断是否安装qq

                    if (CommonUtils.isApplicationAvilible(ParentCenterWebViewActivity.this, "com.tencent.mobileqq")) {
                        // Links starting with mqqwpa are opened the same way, without saving
                        // anything to the cache.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        ToastUtils.show("当前未安装QQ程序");
                    }
                    return true;
                } else {
                    // Every other URL follows the default handling, so the WebView loads it
                    // itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);

            }
        });
    }

    /**
     * Shows a failure state with a retry button. The retry reruns initWebUrl and switches
     * emptyView to a loading state, which the next onPageFinished hides.
     */
    private void showErrorDialog() {
        emptyView.hide();
        emptyView.show(false, "网络异常", "加载失败", "重新加载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWebUrl();
                emptyView.hide();
                emptyView.show(true, "加载中");
            }
        });
    }


    public void uploadFile(LocalMedia localPicture) {
        String path = localPicture.getPath();
        if (localPicture.isCompressed()) {
            path = localPicture.getCompressPath();
        }
        if (path.contains("content://")) {
            Uri uri = Uri.parse(path);
            path = FileUtils.getFilePathByUri(BaseApplication.getInstance(), uri);
        }
        File file = new File(path);
        // selectFinish tells the page that an image was chosen before the upload starts.
        cLoginWebView.loadUrl("javascript:selectFinish ()");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The form has a single part named file, carrying the file's name and bytes.
        builder.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), file));
        final MultipartBody multipartBody = builder.build();
        Subscription subscription = ServiceUtil.getInstance().updateFile(multipartBody, file.getName(), new Observer<FileUploadBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("android-children-app", "onError: ");
                // Upload errors only show a toast; the page's callbackData is not called.
                ToastUtils.show(e.getMessage());

            }

            @Override
            public void onNext(FileUploadBean fileUploadBean) {
                // The server's content path is passed to the page as the argument of callbackData.
                cLoginWebView.loadUrl("javascript:callbackData('" + fileUploadBean.getContent().getPath() + "')");

            }
        });
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(subscription);
    }
}
