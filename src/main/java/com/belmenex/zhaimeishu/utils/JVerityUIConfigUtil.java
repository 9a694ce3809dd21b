/*
 * Drives carrier one-tap login: startLogin checks whether the device can verify its own number,
 * then sets up the authorization page and calls loginAuth. The SDK result's content is handed to
 * QueryPhoneNumberPresenter, which swaps it for a user token; new users then send age and sex from
 * the cache, and returning users go straight to the main screen. The one shared instance holds the
 * context from the latest getInstance call, and every result callback casts it to LoginActivity,
 * so startLogin must be called with a LoginActivity context.
 */
package com.belmenex.zhaimeishu.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.activity.LoginActivity;
import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.bean.CollectInfomationBean;
import com.belmenex.zhaimeishu.bean.CollectInfomationBody;
import com.belmenex.zhaimeishu.bean.QueryUserInforTokenByTokenBean;
import com.belmenex.zhaimeishu.contract.QueryPhoneNumberContract;
import com.belmenex.zhaimeishu.presenter.QueryPhoneNumberPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton holding the Context of the latest getInstance call, so a login screen opened later gets
 * the auth page and its callbacks.
 */
public class JVerityUIConfigUtil {

    private Context mContext;
    private boolean isSupportFastLogin = false; // 本机是否支持本机验证
    private static JVerityUIConfigUtil instance;

    private JVerityUIConfigUtil(Context mContext) {
        this.mContext = mContext;
    }

    public static JVerityUIConfigUtil getInstance(Context mContext){
        if (instance == null){
            instance= new JVerityUIConfigUtil(mContext);
        }
        // The context is replaced on every call, not only on creation, so callbacks always act on
        // the caller of the latest getInstance.
        instance.mContext = mContext;
        return instance;
    }

    /**
     * 显示一键登录界面
     */

    public boolean startLogin(){
        // The result is kept in a field because doLogin checks it again before calling loginAuth.
        isSupportFastLogin = JVerificationInterface.checkVerifyEnable(mContext);
        if (isSupportFastLogin) {
            initUI();
            return true;
        }
        return false;
    }

    private void initUI() {
        TextView customView = new TextView(mContext);
        customView.setText("使用其他账号");
        customView.setTextColor(Color.parseColor("#FF6637"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bottom margin is given as 140 dp and converted to pixels for this screen's density.
        lp.bottomMargin = CommonUtils.dip2px(mContext,140.0F);
        customView.setLayoutParams(lp);

        String appPrivacyOne = "隐私协议";
        String appPrivacyUrlOne ="http://app.example/#/privacyagreement";
        String appPrivacyTwo = "用户协议及服务条例";
        String appPrivacyUrlTwo ="http://app.example/#/clause";
        JVerificationInterface.setCustomUIWithConfig(
                null,
                new JVerifyUIConfig.Builder()
                        // 背景相关
                        .setAuthBGImgPath("main_bg") // 背景图
                        .setNavColor(Color.parseColor("#36D386"))//导航栏背景
                        .setNavHidden(true) // 隐藏导航栏
                        .setStatusBarColorWithNav(true) // 状态栏背景
                        .setNavText("") // 导航栏中间字体内容
                        .setNavTextColor(Color.WHITE) // 导航栏字体颜色
                        .setNavReturnImgPath("umcsdk_return_bg") // 返回键图标
                        .setLogoWidth(85) // 自定义logo宽，单位：Dp
                        .setLogoHeight(85) // 自定义logo高，单位：Dp
                        .setLogoHidden(true)
                        .setNumberColor(Color.BLACK) // 手机号码字体颜色
                        .setNumFieldOffsetY(90)   //手机号码 Y轴偏移量
                        .setLogBtnText("本机号码一键登录")
                        .setAuthBGImgPath("bg_login_activity")
                        .setPrivacyUnderlineText(false)//取消下划线

                        // 登录按钮
                        .setLogBtnTextColor(Color.WHITE) // 字体颜色
                        .setUncheckedImgPath("umcsdk_uncheck_image") // 未勾选
                        .setCheckedImgPath("umcsdk_check_image") // 勾选图标图片

                        .setSloganOffsetY(130)   //slogan Y轴偏移量
                        .setSloganTextColor(Color.parseColor("#999999"))


                        .setLogoOffsetY(50) // logo Y轴偏移量
                        .setLogBtnImgPath("btn_sure") // 登录按钮背景
                        .setPrivacyCheckboxSize(12)
                        .setLogBtnOffsetY(150)   //登录按钮 Y轴偏移量

                        // 底部协议相关
                        .setPrivacyTextSize(14) // 文字大小
                        .setPrivacyTextWidth(280)
                        .setPrivacyOffsetY(80) // 协议Y轴偏移量
                        .setPrivacyTopOffsetY(260)   //协议 Y轴偏移量
                        .setAppPrivacyOne(appPrivacyOne, appPrivacyUrlOne)
                        .setAppPrivacyTwo(appPrivacyTwo, appPrivacyUrlTwo)
                        .setAppPrivacyColor(Color.BLACK, Color.parseColor("#ffff6637")) // 隐私协议字体颜色，协议一字体颜色



                        .setNumberSize(28) // 手机号码字体控制大小
                        .setPrivacyState(true) // 设置默认勾选，true：默认false：默认不勾选

                        .addCustomView(customView, true, new JVerifyUIClickCallback() {
                            @Override
                            public void onClicked(Context context, View view) {

                            }
                        })

                        .setNavTransparent(true)
                        .setPrivacyOffsetY(30)
                        .build());

        // The UI config must be set before loginAuth so the authorization page opens with it.
        doLogin();
    }


    // 将dp转为像素
    private int dp2Pix(Context context, float dp) {
        float density = 0;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dp;
        }
        // Adding 0.5 before the int cast rounds to nearest; with density 2.75 and dp 10, 27.5 +
        // 0.5 gives 28 px, and if reading the density throws, dp comes back unscaled.
        return (int) (dp * density + 0.5f);

    }
    private void doLogin() {
        if (isSupportFastLogin) {
            final LoginSettings settings = new LoginSettings();
            settings.setAutoFinish(true); // 设置登录完成后是否自动关闭授权页
            settings.setTimeout(15 * 1000); // 设置超时时间，单位毫秒
            JVerificationInterface.loginAuth(mContext, settings, new VerifyListener() {
                @Override
                public void onResult(int code, String content, String operator) {
                    // Both branches only log; whatever the code, content is passed on to the token
                    // query below.
                    if(code == 6000){
                        Log.d("android-children-app", "code=" + code + " ,operator="+ operator);
                        //根据返回的token去取一键登录的手机号
                    }else{
                        Log.d("android-children-app","code=" + code + ", message=" + content);
                    }
                    // A new presenter is made for each result, and its view is attached before the
                    // query so the callbacks are in place when it answers.
                    QueryPhoneNumberPresenter queryPhoneNumberPresenter = new QueryPhoneNumberPresenter();
                    queryPhoneNumberPresenter.attachView(new QueryPhoneNumberContract.View() {
                        @Override
                        public void onQueryFail(int code, String message) {
                            ((LoginActivity)mContext).loadLoginView();
                            Log.e("android-children-app","请求失败 = "+message);

                        }
                        @Override
                        public void showError(int id, String msg) {

                        }
                        @Override
                        public void complete() {

                        }

                        @Override
                        public void onqueryUserInforByTokenSucceed(QueryUserInforTokenByTokenBean bean) {
                            // The token is saved first because both branches below, and
                            // collectInfomationSucceed, read it back through getToken.
                            BaseApplication.getInstance().saveToken(bean.getData().getToken());//保存token

                            if (bean.getData().isFirstTime()){//第一次登录
                                CollectInfomationBody bodyInfo = new CollectInfomationBody();

                                // Age and sex come from the cache as strings and are turned into
                                // ints.
                                bodyInfo.setAge(StringUtils.string2Int(BaseApplication.getInstance().getCache("age")));
                                bodyInfo.setSex(StringUtils.string2Int(BaseApplication.getInstance().getCache("sex")));

                                // An age of 0 means no age was cached; the info is then not sent,
                                // only a toast is shown, yet isFirst is still saved below.
                                if (bodyInfo.getAge() == 0){
                                    ((LoginActivity)mContext).ShowToast("当前账号无信息数据,请先信息录入");
                                }else {
                                    queryPhoneNumberPresenter.collectInfomation(bodyInfo,bean.getData().getToken());
                                }

                                BaseApplication.getInstance().saveCache("isFirst","1");

                            }else {//老用户登录
                                // A returning user clears the cached age and sex and is sent to
                                // the main screen with the saved token, closing the login
                                // activity.
                                BaseApplication.getInstance().initUmeng();
                                BaseApplication.getInstance().saveCache("age","");
                                BaseApplication.getInstance().saveCache("sex","");
                                ((LoginActivity)mContext).startMainActivity(BaseApplication.getInstance().getToken());
                                ((LoginActivity)mContext).finish();
                            }

                        }

                        @Override
                        public void collectInfomationSucceed(CollectInfomationBean bean) {
                            // After new-user info is sent, analytics starts, one click event is
                            // logged, the cached age and sex are cleared and the main screen
                            // opens.
                            BaseApplication.getInstance().initUmeng();
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("click_type_1",mContext.getString(R.string.click_type_1));
                            MobclickAgent.onEventObject(mContext, "event_item_click", map);
                            BaseApplication.getInstance().saveCache("age","");
                            BaseApplication.getInstance().saveCache("sex","");
                            ((LoginActivity)mContext).startMainActivity(BaseApplication.getInstance().getToken());
                            ((LoginActivity)mContext).finish();
                        }
                    });
                    queryPhoneNumberPresenter.queryUserInforTokenByToken(content);

                }
            });
        }
    }
}
