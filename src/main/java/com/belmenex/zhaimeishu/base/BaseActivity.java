/*
 * Base for activities that pair a layout with a presenter. onCreate asks for a window without a
 * title, inflates the layout from setLayoutRes, binds views, runs initView, lets content reach
 * display cutouts on Android P and later, and last lays a transparent full-size FrameLayout over
 * the content root. openEye and closeEye recolor that overlay, and BaseApplication's resume
 * callback picks one of them for every BaseActivity. The class also detaches the presenter on
 * destroy, offers an optional double-press back exit and clears the token on login failures.
 */
package com.belmenex.zhaimeishu.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.belmenex.zhaimeishu.R;
import com.hjq.toast.ToastUtils;

import me.jessyan.autosize.AutoSizeCompat;

public abstract class BaseActivity<T extends BaseContract.BasePresenter> extends AppCompatActivity {

    /**
     * Assigned by subclasses; it may stay null, which onDestroy allows for.
     */
    public T cPresenter;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;
    /**
     * False by default, so the back key goes to normal handling until setDoubleClickExit(true) is
     * called.
     */
    private boolean isExit;
    private ViewGroup content;
    /**
     * Overlay tint layer; null until initEye runs, so openEye and closeEye need onCreate to have
     * finished first.
     */
    private FrameLayout view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(setLayoutRes());
        // Binding needs the inflated layout, and it runs before initView so bound fields are ready
        // there.
        ButterKnife.bind(this);

        initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Runs after setContentView so the overlay is the last child of the content root and is
        // drawn above the layout.
        initEye();

    }

    private void initStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setBackgroundDrawableResource(R.color.transparent3);
    }

    public abstract void initView();

    /*获取布局*/
    public abstract @LayoutRes
    int setLayoutRes();

    @Override
    public Resources getResources() {//使用AutoSize适配后的资源
        // Each lookup first applies AutoSize's global density conversion, so dimensions follow its
        // scaling.
        AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
        return super.getResources();
    }

    /**
     * Returns resources without that conversion, for values that need the system density.
     */
    public Resources getResources2() {//未经AutoSize适配的原始资源
        return super.getResources();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cPresenter != null) {
            cPresenter.detachView();
        }
    }

    protected void enterNewActivity(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    /**
     * 设置该Activity是否支持双击退出，默认是单击退出
     */
    public void setDoubleClickExit(boolean isExit) {
        this.isExit = isExit;
    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example with double exit on: a press at 10000 ms with mExitTime 0 shows the hint and
        // stores 10000. A press at 11500 (gap 1500) finishes and ends the process. A press at
        // 13000 instead would show the hint again. The key is consumed in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && isExit) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtils.show("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish; hideInput does nothing when the window has no decor view yet.
        hideInput();
    }

    public void hideInput() {
        View v = getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {

    }

    /**
     * The token is cleared, which also opens LoginActivity in a fresh task, when the message
     * equals the not-logged-in text or the code is 401; any other failure is ignored here.
     */
    public void onQueryFail(int code, String msg) {
        if ("您当前未登录".equals(msg)) {
            BaseApplication.getInstance().cleanToken();
        } else {
            if (code == 401) {
                BaseApplication.getInstance().cleanToken();
            }
        }
    }

    protected void initEye() {
        content = findViewById(android.R.id.content);
        view = new FrameLayout(this);
        view.setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // MATCH_PARENT on both axes makes the layer cover the whole content area.
        content.addView(view, params);
    }

    public void openEye() {
        // Level 30 gives scale 0.375, which becomes argb(67, 128, 116, 37) after the int casts
        // truncate.
        int degree = 30;
        view.setBackgroundColor(getFilterColor(degree));
    }

    public void closeEye() {
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Level is clamped to 10..80 and scaled by scale = level/80; higher levels give a more opaque,
     * darker amber. Level 80 gives argb(180, 10, 10, 0), level 10 about argb(22, 176, 158, 52).
     */
    public int getFilterColor(int level) {
        int alpha, red, green, blue;
        level = level < 10 ? 10 : (level > 80 ? 80 : level);
        float scale = (float) level / 80;
        alpha = (int) (180f * scale);
        red = (int) (200f - 190 * scale);
        green = (int) (180f - 170 * scale);
        blue = (int) (60f - 60 * scale);
        return Color.argb(alpha, red, green, blue);
    }

}
