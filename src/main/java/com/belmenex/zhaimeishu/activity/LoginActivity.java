/*
 * Shows the app's web login flow in a WebView and moves the user to a main screen once a token is
 * known. Page scripts call the bridge object registered as "AndroidWebView". Its callbacks store
 * the token, age and sex in the application cache, then either start one-click login, reload the
 * web login route, or submit age and sex through the presenter. Each route to the main screen ends
 * in startMainActivity, which asks the backend for pay status and opens the matching activity. The
 * WebView clients share loadError and timer to decide when the page load counts as failed or timed
 * out. initView also starts an update check.
 */
package com.belmenex.zhaimeishu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.belmenex.zhaimeishu.BuildConfig;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.base.BaseActivity;
import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.bean.CollectInfomationBean;
import com.belmenex.zhaimeishu.bean.CollectInfomationBody;
import com.belmenex.zhaimeishu.bean.QueryUserInforTokenByTokenBean;
import com.belmenex.zhaimeishu.bean.TokenBean;
import com.belmenex.zhaimeishu.bean.UpDateBean;
import com.belmenex.zhaimeishu.bean.UserPayStatusBean;
import com.belmenex.zhaimeishu.bean.WebBackBean;
import com.belmenex.zhaimeishu.contract.LoginContract;
import com.belmenex.zhaimeishu.network.ServiceUtil;
import com.belmenex.zhaimeishu.network.update.UpdateUtils;
import com.belmenex.zhaimeishu.presenter.LoginPresenter;
import com.belmenex.zhaimeishu.utils.CommonUtils;
import com.belmenex.zhaimeishu.utils.JVerityUIConfigUtil;
import com.belmenex.zhaimeishu.utils.NetUtils;
import com.belmenex.zhaimeishu.utils.StringUtils;
import com.belmenex.zhaimeishu.widget.QMUICommEmptyView;
import com.hjq.toast.ToastUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * @des 登陆页
 */
public class LoginActivity extends BaseActivity implements LoginContract.View {

    /**
     * Overlay for loading and error states, bound by ButterKnife in onCreate.
     */
    @BindView(R.id.emptyView)
    QMUICommEmptyView emptyView;
    private WebView cLoginWebView;
    private JavascriptInterface javascriptInterface;
    private LoginPresenter loginPresenter;
    private LinearLayout cErrorView;
    /**
     * Set by onReceivedError or by a main-frame HTTP error, and cleared in onPageStarted. It is
     * read when progress reaches 100 to choose between hiding the overlay and showing the
     * load-failed view.
     */
    private boolean loadError = false;
    /**
     * One timer per page load. onPageStarted cancels and replaces it; onPageFinished and onDestroy
     * cancel it.
     */
    private Timer timer;
    /**
     * Milliseconds before the timeout check first runs: 15000 is 15 seconds.
     */
    private long timeout = 15000;

    /**
     * Bridge whose annotated methods page scripts call. It works on the shared application cache
     * and on the owning activity.
     */
    public static class JavascriptInterface {
        private Context context;
        private LoginActivity activity;
        private WebView mWebView;
        private boolean isSupportFastLogin = false;

        public JavascriptInterface(Context context, WebView webView) {
            this.context = context;
            // The context must be a LoginActivity, or this cast throws ClassCastException.
            this.activity = (LoginActivity) context;
            this.mWebView = webView;
        }

        /**
         * archive is JSON parsed into TokenBean. A non-empty archive replaces the stored token; an
         * empty one keeps whatever token is already stored. The move to the main screen always
         * uses the stored token.
         */
        @android.webkit.JavascriptInterface
        public void goHome(String archive) {
            if (!TextUtils.isEmpty(archive)) {//传递了参数(页面没有去登陆页面)
                TokenBean tokenBean = JSON.parseObject(archive, TokenBean.class);
                BaseApplication.getInstance().saveToken(tokenBean.getToken());
            }
            Log.e("android-children-app", "收到前往首页消息");
            activity.startMainActivity(BaseApplication.getInstance().getToken());
        }

        /**
         * Overload for calls with no argument. archive is fixed to empty, so it goes on with the
         * stored token.
         */
        @android.webkit.JavascriptInterface
        public void goHome() {
            String archive = "";
            if (!TextUtils.isEmpty(archive)) {//传递了参数(页面没有去登陆页面)
                TokenBean tokenBean = JSON.parseObject(archive, TokenBean.class);
                BaseApplication.getInstance().saveToken(tokenBean.getToken());
            }
            Log.e("android-children-app", "收到前往首页消息");
            activity.startMainActivity(BaseApplication.getInstance().getToken());
        }

        @android.webkit.JavascriptInterface
        public void goBack() {
            ((BaseActivity) context).finish();
        }

        /**
         * The argument is JSON for WebBackBean. With a token, it saves the token, initialises
         * analytics, starts the pay-status check, clears the age and sex cache, and sets isFirst
         * when firstTime is true. With no token, it finishes only when isEnd is absent; any isEnd
         * value keeps the activity open.
         */
        @android.webkit.JavascriptInterface
        public void goBack(String token) {
            WebBackBean webBackBean = JSON.parseObject(token, WebBackBean.class);
            if (webBackBean.getToken() != null) {
                BaseApplication.getInstance().saveToken(webBackBean.getToken());
                BaseApplication.getInstance().initUmeng();
                activity.startMainActivity(BaseApplication.getInstance().getToken());
                // These run right after the request starts, not after navigation;
                // startMainActivity returns before its response arrives.
                BaseApplication.getInstance().saveCache("age", "");
                BaseApplication.getInstance().saveCache("sex", "");
                if (webBackBean.getFirstTime())
                    BaseApplication.getInstance().saveCache("isFirst", "1");
            } else {
                if (webBackBean.isIsEnd() == null) {
                    ((BaseActivity) context).finish();
                }
            }
        }

        /**
         * The argument must have string keys sex, age and token, or getString throws JSONException
         * back to the bridge. Non-empty values overwrite the cache. With no token at all, it tries
         * one-click login and falls back to the web login route. Otherwise it submits the cached
         * age and sex, and collectInfomationSucceed moves on after the presenter succeeds.
         */
        @android.webkit.JavascriptInterface
        public void goLoginIn(String argument) throws JSONException {
            JSONObject mJSONObject = new JSONObject(argument);
            String sex = mJSONObject.getString("sex");
            String age = mJSONObject.getString("age");
            String token = mJSONObject.getString("token");
            if (!StringUtils.isEmpty(sex))
                BaseApplication.getInstance().saveCache("sex", sex);
            if (!StringUtils.isEmpty(age))
                BaseApplication.getInstance().saveCache("age", age);
            if (!StringUtils.isEmpty(token))
                BaseApplication.getInstance().saveToken(token);
            // Both the value just sent and the stored token must be missing. A token saved by an
            // earlier call still sends flow to the submit branch.
            if (StringUtils.isNull(token) && StringUtils.isNull(BaseApplication.getInstance().getToken())) {
                boolean islogin = JVerityUIConfigUtil.getInstance(context).startLogin();
                if (!islogin)
                    activity.loadLoginView();
            } else {
                CollectInfomationBody collectInfomationBody = new CollectInfomationBody();
                // Reads from the cache, so values from an earlier call are used when this call
                // sent empty ones.
                collectInfomationBody.setAge(StringUtils.string2Int(BaseApplication.getInstance().getCache("age")));
                collectInfomationBody.setSex(StringUtils.string2Int(BaseApplication.getInstance().getCache("sex")));
                activity.loginPresenter.collectInfomation(collectInfomationBody, BaseApplication.getInstance().getToken());
                BaseApplication.getInstance().saveCache("isFirst", "1");
                BaseApplication.getInstance().initUmeng();
                // Analytics click event with the click_type_1 string resource as its parameter.
                Map<String, Object> param = new HashMap<>();
                param.put("click_type_1", context.getString(R.string.click_type_1));
                MobclickAgent.onEventObject(context, "event_item_click", param);

            }
        }

        /**
         * startLogin reports whether one-click login could start. On false, the web login route is
         * loaded instead.
         */
        @android.webkit.JavascriptInterface
        public void oneClickLogin() {
            boolean islogin = JVerityUIConfigUtil.getInstance(context).startLogin();
            if (!islogin) {//如果失败。 从h5登陆
                activity.loadLoginView();
            }
        }

        /**
         * Posts to the UI thread before calling loadUrl. Age and sex are joined into a single
         * string argument: age "5" and sex "1" give setAge('5,1'). Nothing is sent when age is
         * empty; an empty sex gives '5,'.
         */
        @android.webkit.JavascriptInterface
        public void getAge() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String age = BaseApplication.getInstance().getCache("age");
                    String sex = BaseApplication.getInstance().getCache("sex");
                    if (!StringUtils.isEmpty(age)) {
                        mWebView.loadUrl("javascript:setAge('" + age + "," + sex + "')");
                    }
                }
            });
        }
    }

    @Override
    public int setLayoutRes() {
        return R.layout.layout_login;
    }

    @Override
    public void initView() {
        // Sets up the presenter, bridge, WebView settings, start route and both WebView clients.
        // It also reports device info and checks for an update.
        setDoubleClickExit(true);
        cErrorView = findViewById(R.id.login_web_view_error);
        cLoginWebView = findViewById(R.id.login_web_view);
        loginPresenter = new LoginPresenter();
        loginPresenter.attachView(this);
        if (javascriptInterface == null) {
            javascriptInterface = new JavascriptInterface(LoginActivity.this, cLoginWebView);
        }
        WebSettings webSettings = cLoginWebView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);   //启用或禁用DOM缓存
        webSettings.setDatabaseEnabled(true);   //启用或禁用数据库
        webSettings.setUseWideViewPort(true);// 可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setUseWideViewPort(true);// 适应manager最大化
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//缓存模式
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Pages loaded from file URLs may not read other file URLs or content from any other
        // origin.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLoadsImagesAutomatically(true);
        if (javascriptInterface == null) {
            javascriptInterface = new JavascriptInterface(this, cLoginWebView);
        }
        // Page scripts reach the bridge under this name.
        cLoginWebView.addJavascriptInterface(javascriptInterface, "AndroidWebView");
        // The archive extra names the route after "#/". For example, "abc" loads route #/abc; with
        // no extra, the login route loads.
        String archive = getIntent().getStringExtra("archive");
        if (StringUtils.isNull(archive)) {
            cLoginWebView.loadUrl("https://children.zhaimeishu.com/#/login");
        } else {
            cLoginWebView.loadUrl("https://children.zhaimeishu.com/#/" + archive);
        }
        CommonUtils.getDeviceInfo(this);
        checkUpdate();
        cLoginWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // At 100, the page is told the network state through its getNetwork function. The
                // error view then appears for "NONE" or for a recorded load error; otherwise the
                // overlay stays hidden.
                if (progress == 100) {
                    emptyView.hide();
                    Log.e("android-children-app", "***********加载完成************" + progress);
                    String network = NetUtils.getNetworkState(LoginActivity.this);
                    cLoginWebView.loadUrl("javascript:getNetwork('" + network + "')");
                    if ("NONE".equals(network)) {
                        showErrorDialog("(当前无网络)");
                    } else {
                        //当加载成功后加载完成，不显示加载失败，隐藏错误页面
                        if (!loadError) {
                            emptyView.hide();
                            loadError = false;
                        } else {
                            showErrorDialog("(加载失败)");
                        }
                    }
                }
            }
        });
        cLoginWebView.setWebViewClient(new WebViewClient() {
            //重定向
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("android-children-app", "新版重定向 ： " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                loadError = false;
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own thread, so the view check and error
                        // display are posted to the WebView's thread.
                        cLoginWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Still below 100 after the timeout, so the load is reported as
                                // timed out and the timer stops.
                                if (cLoginWebView.getProgress() < 100) {
                                    Log.d("testTimeout", "timeout...........");
                                    showErrorDialog("(加载超时)");
                                    timer.cancel();
                                    timer.purge();
                                }
                            }
                        });

                    }
                };
                timer.schedule(task, timeout, 1);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The page finished, so the pending timeout check for this load is dropped.
                timer.cancel();
                timer.purge();
            }

            //可以处理返回参数
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.e("android-children-app", "新版重定向 ： " + request.getUrl());
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Only recorded here. The error view appears when progress reaches 100.
                loadError = true;
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                // A failed subresource, such as an image, does not mark the whole page as failed.
                if (webResourceRequest.isForMainFrame()) {
                    loadError = true;
                }
            }
        });
    }

    /**
     * Offers the update package when the backend has a newer version than this build.
     */
    private void checkUpdate() {
        // A remote versionCode of 12 against a build of 11 opens the update flow. Equal or lower
        // versions, or null data, do nothing. Failures are only logged.
        ServiceUtil.getInstance().getAppUpdatePackage(new Observer<UpDateBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("android-children-app", "update check failed: " + e.getMessage());
            }

            @Override
            public void onNext(UpDateBean upDateBean) {
                if (upDateBean.getData() != null && upDateBean.getData().getVersionCode() > BuildConfig.VERSION_CODE) {
                    UpdateUtils.instance(LoginActivity.this, false).chkUpdate(upDateBean);
                }
            }
        });
    }

    //显示错误页面
    private void showErrorDialog(String error) {
        emptyView.hide();
        // The retry button reloads the page and switches the overlay to its loading state;
        // onPageStarted then starts a fresh timeout.
        emptyView.show(false, "网络异常", "网络异常" + error, "重新加载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cLoginWebView.reload();
                emptyView.hide();
                emptyView.show(true, "加载中");
            }
        });
    }

    /**
     * 加载登陆页面
     */
    public void loadLoginView() {
        // Posted because bridge methods call this, and loadUrl is issued on the WebView's thread.
        cLoginWebView.post(new Runnable() {
            @Override
            public void run() {
                cLoginWebView.loadUrl("https://children.zhaimeishu.com/#/login");
            }
        });
    }

    @Override
    public void showError(int errorCode, String msg) {
    }

    @Override
    public void complete() {
    }

    public void ShowToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onqueryUserInforByTokenSucceed(QueryUserInforTokenByTokenBean queryUserInforByTokenBean) {

    }

    /**
     * Resources come from the base class's getResources2.
     */
    @Override
    public Resources getResources() {
        return super.getResources2();
    }

    @Override
    public void collectInfomationSucceed(CollectInfomationBean loginBean) {
        // Called after the presenter submits age and sex. The cache is cleared once the pay-status
        // request starts.
        startMainActivity(BaseApplication.getInstance().getToken());
        BaseApplication.getInstance().saveCache("age", "");
        BaseApplication.getInstance().saveCache("sex", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Stops a pending timeout task from posting to the WebView after the activity is gone.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Only starts the pay-status request; the navigation happens in its callback.
     */
    public void startMainActivity(String token) {
       UserPayStatusNet(token);
    }

    /**
     * Pay-status data 0 opens UnpaidMainActivity, and any other value opens MainActivity; both
     * paths finish this activity. On error, the overlay shows the message and its button only
     * hides the overlay, with no new request.
     */
    private void UserPayStatusNet(String token) {
        TokenBean tokenBean=new TokenBean();
        tokenBean.setToken(token);
        Subscription subscription= ServiceUtil.getInstance().getUserPayStatus(tokenBean, new Observer<UserPayStatusBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                emptyView.show(false, "", "网络异常" + e.getMessage(), "重新加载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.hide();
                    }
                });
            }

            @Override
            public void onNext(UserPayStatusBean userPayStatusBean) {
                if(userPayStatusBean.getData()==0){
                    Intent mainActivity = new Intent(LoginActivity.this, UnpaidMainActivity.class);
                    startActivity(mainActivity);
                }else{
                    Intent mainActivity = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(mainActivity);
                }
                finish();
            }
        });
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(subscription);


    }
}
