/*
 * Drives LoginActivity under Robolectric through its web view's shadow. It checks what the screen
 * loads, what it sends to the page once loading reaches 100, how the empty view moves between
 * loading and error, the eye-care overlay colour, and the back-key exit. Each test builds a fresh
 * activity in start after fixing the network to connected WIFI and the eye-care switch to off, so
 * both static settings must be in place before setup runs the lifecycle. Page events are fed by
 * calling the web view's own chrome and view clients directly, and the shadow's last loaded URL
 * shows what the activity sent.
 */
package com.belmenex.zhaimeishu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.belmenex.zhaimeishu.Device;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.utils.TimeUtils;
import com.belmenex.zhaimeishu.widget.QMUICommEmptyView;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Kept so a test can move the same activity through pause and resume.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;
    private QMUICommEmptyView emptyView;
    private WebView web;
    private ShadowWebView page;

    @Before
    public void start() {
        Device.setNetwork(ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.State.CONNECTED);
        TimeUtils.isOpen = 0;
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        emptyView = activity.findViewById(R.id.emptyView);
        web = activity.findViewById(R.id.login_web_view);
        // The SDK WebView wraps a platform WebView, and getView reaches the Robolectric shadow
        // that records loads, reloads and registered bridges.
        page = shadowOf((android.webkit.WebView) web.getView());
    }

    @After
    public void stop() {
        // Removes any SecurityManager the back-key test installed, since it is JVM-wide and would
        // keep turning System.exit into an exception in later tests.
        System.setSecurityManager(null);
    }


    @Test
    public void startShowsTheLoginPageAndSendsTheNetworkStateOnceLoaded() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertNotNull(BaseApplication.AppTypeface);
        assertTrue(emptyView.isShowing() && emptyView.isLoading());
        assertEquals("https://children.zhaimeishu.com/#/login", page.getLastLoadedUrl());
        assertNotNull(page.getJavascriptInterface("AndroidWebView"));

        // Progress 100 counts as loaded: the activity then calls the page's getNetwork with the
        // connection type and hides the loading view.
        web.getWebChromeClient().onProgressChanged(web, 100);

        assertEquals("javascript:getNetwork('WIFI')", page.getLastLoadedUrl());
        assertFalse(emptyView.isShowing());
    }

    @Test
    public void eyeCareOverlayFollowsTheParentSettingOnResume() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The overlay is the last child added to the content frame, and its ColorDrawable colour
        // is the filter in effect.
        ColorDrawable overlay = (ColorDrawable) content.getChildAt(content.getChildCount() - 1).getBackground();
        assertEquals(Color.TRANSPARENT, overlay.getColor());

        TimeUtils.isOpen = 1;
        // The colour is applied on resume, so the pause and resume pair is what makes the changed
        // switch take effect.
        controller.pause().resume();

        overlay = (ColorDrawable) content.getChildAt(content.getChildCount() - 1).getBackground();
        assertEquals(Color.argb(67, 128, 116, 37), overlay.getColor());
    }

    @Test
    public void eyeCareColourLevelsAreClampedBetween10And80() {
        assertEquals(Color.argb(22, 176, 158, 52), activity.getFilterColor(10));
        // Levels outside 10..80 are clamped: 0 gives exactly the colour of 10, and 200 gives that
        // of 80.
        assertEquals(activity.getFilterColor(10), activity.getFilterColor(0));
        assertEquals(Color.argb(180, 10, 10, 0), activity.getFilterColor(80));
        assertEquals(activity.getFilterColor(80), activity.getFilterColor(200));
    }

    @Test
    public void noNetworkShowsTheErrorViewWhoseButtonReloads() {
        Device.setNetwork(ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.State.DISCONNECTED);
        web.getWebChromeClient().onProgressChanged(web, 100);

        // With the connection down, the page is told NONE and the empty view switches from loading
        // to its error state.
        assertEquals("javascript:getNetwork('NONE')", page.getLastLoadedUrl());
        assertTrue(emptyView.isShowing());
        assertFalse(emptyView.isLoading());
        int reloads = page.getReloadInvocations();

        // The error button reloads the web view once and puts the view back into loading.
        emptyView.findViewById(com.qmuiteam.qmui.R.id.empty_view_button).performClick();

        assertEquals(reloads + 1, page.getReloadInvocations());
        assertTrue(emptyView.isShowing() && emptyView.isLoading());
    }

    @Test
    public void pageStillLoadingAfter15SecondsShowsTheTimeoutError() throws InterruptedException {
        web.getWebViewClient().onPageStarted(web, page.getLastLoadedUrl(), null);
        // Real sleeps are used because the load timeout runs on a timer thread, and idling the
        // main looper then runs what it posted; at 14 s the view is still loading, and by 15.5 s
        // it shows the error.
        Thread.sleep(14000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(emptyView.isLoading());

        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(emptyView.isShowing());
        assertFalse(emptyView.isLoading());
    }

    @Test
    public void aPageStartedTwiceLeavesNoLoadTimeoutOnceFinished() throws Exception {
        // Records the timer threads alive before any page starts; after two starts and one finish,
        // the test waits until no other timer thread is left, so a second start must not leave the
        // first start's timer running.
        java.util.Set<Thread> before = LessonPageTest.timerThreads();
        LessonPageTest.lengthenTimeout(activity);

        web.getWebViewClient().onPageStarted(web, page.getLastLoadedUrl(), null);
        web.getWebViewClient().onPageStarted(web, page.getLastLoadedUrl(), null);
        web.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());

        com.belmenex.zhaimeishu.Wait.until(() -> before.containsAll(LessonPageTest.timerThreads()));
    }

    @Test
    public void secondBackWithinTwoSecondsExitsTheApp() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // The first back press only shows the toast and keeps the activity open.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // checkExit turns System.exit into a SecurityException carrying the status, and the empty
        // checkPermission allows every other check, so only the exit is stopped.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the second back press exits");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        }
        // The activity is already finishing when exit is called.
        assertTrue(activity.isFinishing());
    }
}
