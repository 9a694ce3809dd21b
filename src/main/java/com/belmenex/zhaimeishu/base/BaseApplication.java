/*
 * Sets up state for the whole process. It stores itself as the singleton, switches off
 * JVerification's Wi-Fi control by reflection, initializes Fresco, JVerification, Umeng, toasts
 * and the X5 web core, and loads the app font. The login token lives in memory and in
 * SharedPreferences under "token": getToken reloads it lazily, and cleanToken empties it and sends
 * the user to LoginActivity. Lifecycle callbacks track the resumed activity, and for each
 * BaseActivity they refresh data and apply or remove the eye-protection tint.
 */
package com.belmenex.zhaimeishu.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.belmenex.zhaimeishu.activity.LoginActivity;
import com.belmenex.zhaimeishu.bean.ParentBean;
import com.belmenex.zhaimeishu.utils.SharedPreferencesUtil;
import com.belmenex.zhaimeishu.utils.TimeUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hjq.toast.ToastUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;

public class BaseApplication extends Application {

    /**
     * In-memory copy of the token; a null or empty value makes getToken reload it from
     * preferences.
     */
    private String token;

    /**
     * Set only while an AppCompatActivity is resumed; any pause resets it to null.
     */
    public AppCompatActivity curActivity;
    private static BaseApplication instance;
    public static Typeface AppTypeface;
    /**
     * Static session values shared across screens; each starts at 0.
     */
    public static int memberId, parentID, childID, age, payType;
    public static final String TAG = "android-children-app";

    public static ParentBean UserInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else because initUmeng reads the token through getInstance().
        instance = this;
        // Runs before JVerificationInterface.init, so the Wi-Fi setting is applied before that SDK
        // starts.
        initOPPO();
        Fresco.initialize(this);
        JVerificationInterface.setDebugMode(false);
        JVerificationInterface.init(this, 5000, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String msg) {
                Log.d(TAG, "code = " + code + " msg = " + msg);
            }

        });
        initUmeng();

        ToastUtils.init(this);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.d(TAG, " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };

        // x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);

        // createFromAsset throws if the font file is missing from assets, which would stop startup
        // here.
        AppTypeface = Typeface.createFromAsset(getAssets(), "FZY4JW.ttf");

        // Despite its name, this registers the lifecycle callbacks rather than returning an
        // activity.
        getCurrentActivity();


    }

    public void initUmeng() {
        // With a stored token, Umeng gets a full init with automatic page collection; without one,
        // only preInit runs.
        if (!TextUtils.isEmpty(getInstance().getToken())) {
            UMConfigure.init(this, "YOUR_UMENG_APPKEY", "release_1", UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);  //设置页面收集模式
            UMConfigure.setLogEnabled(true);
        } else {
            UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "release_1");
        }
    }

    //通过反射关闭极光认证的WiFi切换控制
    private void initOPPO() {
        // Any lookup or invoke failure, such as the method not existing, is caught and printed,
        // and startup continues.
        try {
            Method setWifiOn = JVerificationInterface.class.getDeclaredMethod("setControlWifiSwitch", Boolean.TYPE);
            setWifiOn.setAccessible(true);
            setWifiOn.invoke(JVerificationInterface.class, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public synchronized void saveToken(String token) {
        this.token = token;
        // Memory and preferences are written together so a restart sees the same token.
        SharedPreferencesUtil.getInstance(this).putString("token", token);
    }

    public synchronized void cleanToken() {
        // Stores an empty string rather than removing the key; getToken treats both as no token.
        SharedPreferencesUtil.getInstance(this).putString("token", "");
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK is needed to start an activity from an Application context, and CLEAR_TASK
        // drops the existing back stack so login becomes the only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Null forces the next getToken to read preferences, which now hold an empty string.
        token = null;
        startActivity(intent);
    }

    public synchronized String getToken() {
        // An empty cached value triggers a reread, so with no token every call goes back to
        // preferences, asking for an empty-string default.
        if (TextUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance(this).getString("token", "");
            return token;
        }
        return token;
    }

    public synchronized void saveCache(String keyName, String value) {
        SharedPreferencesUtil.getInstance(this).putString(keyName, value);
    }

    public synchronized String getCache(String keyName) {
        // Asks for an empty-string default for keys that were never saved.
        return SharedPreferencesUtil.getInstance(this).getString(keyName, "");
    }

    private void getCurrentActivity() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Other activities leave curActivity unchanged, and the preceding pause has
                // already set it to null.
                if (activity instanceof AppCompatActivity) {
                    curActivity = (AppCompatActivity) activity;
                }
                if (activity instanceof BaseActivity) {
                    BaseActivity act = (BaseActivity) activity;
                    // refreshData runs on every resume, including the first one after onCreate.
                    act.refreshData();
                    // isOpen 0 removes the tint; any other value applies the level-30 tint from
                    // openEye.
                    if(TimeUtils.isOpen == 0){//护眼模式判断
                        act.closeEye();
                    }else {
                        act.openEye();
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared for every activity, so during transitions curActivity is null until the
                // next resume.
                curActivity = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


}
