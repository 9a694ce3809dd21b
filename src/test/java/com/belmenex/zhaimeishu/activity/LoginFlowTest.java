/*
 * Calls LoginActivity's JavaScript bridge methods the way the login page does, against a local
 * BackendServer on its fixed port. It checks the token and profile stored, the accounts on the
 * backend, and which home screen opens next. A new backend and activity are made for every test
 * and the backend is stopped afterwards; tests that stop it themselves set the field to null so
 * stop skips it. The bridge answers asynchronously, so results are awaited with Wait.until polling
 * for the next started activity, a page URL or an error text. One-click login depends on the
 * network type and on the line number set through the shadowed TelephonyManager.
 */
package com.belmenex.zhaimeishu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.belmenex.zhaimeishu.Device;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.Wait;
import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.utils.JVerityUIConfigUtil;
import com.belmenex.zhaimeishu.widget.QMUICommEmptyView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Logging in through the login page's bridge, as the page calls it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private BackendServer backend;
    private LoginActivity activity;
    private LoginActivity.JavascriptInterface bridge;
    private ShadowWebView page;
    private WebView web;

    @Before
    public void start() throws Exception {
        // Clears the static instance field of JVerityUIConfigUtil so the activity built below
        // doesn't pick up one left from an earlier test.
        Field single = JVerityUIConfigUtil.class.getDeclaredField("instance");
        single.setAccessible(true);
        single.set(null, null);
        backend = BackendServer.start(BackendServer.PORT);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        web = activity.findViewById(R.id.login_web_view);
        page = shadowOf((android.webkit.WebView) web.getView());
        // The object registered under AndroidWebView is the one the page's JavaScript calls.
        bridge = (LoginActivity.JavascriptInterface) page.getJavascriptInterface("AndroidWebView");
    }

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private String waitForNextScreen() {
        // A one-element array lets the polling lambda keep the intent it found, since a lambda
        // can't assign a local variable.
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = nextStarted()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void pageLoginSavesTheProfileAndOpensTheHomeForThePayStatus() throws Exception {
        bridge.goLoginIn("{\"sex\":\"1\",\"age\":\"6\",\"token\":\"tk-unpaid\"}");

        // Token tk-unpaid leads to UnpaidMainActivity, and the page's age and sex strings are
        // stored on the backend account as numbers.
        assertEquals(UnpaidMainActivity.class.getName(), waitForNextScreen());
        assertEquals("tk-unpaid", BaseApplication.getInstance().getToken());
        assertEquals(6, backend.account("tk-unpaid").getAsJsonObject("child").get("age").getAsInt());
        assertEquals(1, backend.account("tk-unpaid").getAsJsonObject("child").get("sex").getAsInt());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageLoginWithoutATokenCollectsTheProfileUnderTheSavedOne() throws Exception {
        BaseApplication.getInstance().saveToken("tk-paid");

        // An empty token in the page's JSON sends the profile to the account of the token already
        // saved.
        bridge.goLoginIn("{\"sex\":\"0\",\"age\":\"5\",\"token\":\"\"}");

        assertEquals(MainActivity.class.getName(), waitForNextScreen());
        assertEquals(5, backend.account("tk-paid").getAsJsonObject("child").get("age").getAsInt());
    }

    @Test
    public void pageGoBackWithATokenOpensThePaidHome() {
        bridge.goBack("{\"token\":\"tk-paid\",\"firstTime\":true}");

        assertEquals(MainActivity.class.getName(), waitForNextScreen());
        // firstTime true is saved under the cache key isFirst as the string 1.
        assertEquals("1", BaseApplication.getInstance().getCache("isFirst"));
    }

    @Test
    public void pageGoHomeWithoutArchiveUsesTheSavedToken() {
        BaseApplication.getInstance().saveToken("tk-unpaid");
        // goHome with no arguments falls back to the saved token.
        bridge.goHome();
        assertEquals(UnpaidMainActivity.class.getName(), waitForNextScreen());
    }

    @Test
    public void getAgeHandsTheSavedAgeAndSexToThePage() {
        BaseApplication.getInstance().saveCache("age", "5");
        BaseApplication.getInstance().saveCache("sex", "0");
        bridge.getAge();
        // The saved age and sex are sent back joined by a comma, age first.
        Wait.until(() -> "javascript:setAge('5,0')".equals(page.getLastLoadedUrl()));
    }

    @Test
    public void oneClickLoginOnAMobileNetworkExchangesTheLoginTokenAndOpensTheHome() {
        // One-click login needs a mobile data connection, and the line number decides which
        // backend account the login-token exchange answers for.
        setMobileNetworkWithNumber("13800000002");

        bridge.oneClickLogin();

        assertEquals(MainActivity.class.getName(), waitForNextScreen());
        assertEquals("tk-paid", BaseApplication.getInstance().getToken());
    }

    @Test
    public void oneClickLoginForANewNumberCollectsTheSavedProfileFirst() {
        setMobileNetworkWithNumber("13900000009");
        BaseApplication.getInstance().saveCache("age", "4");
        BaseApplication.getInstance().saveCache("sex", "1");

        bridge.oneClickLogin();

        assertEquals(UnpaidMainActivity.class.getName(), waitForNextScreen());
        // A number with no account gets one named after it, and the cached age and sex are
        // collected for it before the home opens.
        assertEquals(4, backend.account("tk-13900000009").getAsJsonObject("child").get("age").getAsInt());
    }

    @Test
    public void oneClickLoginOnASecondLoginScreenOpensTheHomeFromThatScreen() {
        // A first call is made on the original screen, which then finishes; the later call on a
        // second screen must open the home from that screen and close it.
        bridge.oneClickLogin();
        activity.finish();
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WebView secondWeb = second.findViewById(R.id.login_web_view);
        setMobileNetworkWithNumber("13800000002");

        ((LoginActivity.JavascriptInterface) shadowOf((android.webkit.WebView) secondWeb.getView())
                .getJavascriptInterface("AndroidWebView")).oneClickLogin();

        assertEquals(MainActivity.class.getName(), waitForNextScreen());
        assertTrue("the screen that logged in is the one closed", second.isFinishing());
    }

    @Test
    public void oneClickLoginWhereTheDeviceCannotVerifyLoadsTheLoginPageAgain() {
        // The page is moved away first so that reloading the login URL shows up as the last load.
        web.loadUrl("about:blank");
        bridge.oneClickLogin();
        Wait.until(() -> "https://children.zhaimeishu.com/#/login".equals(page.getLastLoadedUrl()));
    }

    @Test
    public void aNon200AnswerShowsItsMessageWithTheReloadButton() {
        // tk-nobody has no account, so the answer is not 200 and its message is shown after the
        // fixed error prefix.
        bridge.goHome("{\"token\":\"tk-nobody\"}");
        assertErrorShown("网络异常您当前未登录");
    }

    @Test
    public void anAnswerThatIsNotJsonShowsTheParseError() throws Exception {
        backend.stop();
        backend = null;
        // Bound to the backend's port after the backend stops, this server answers 200 with HTML,
        // so the reply fails to parse as JSON.
        HttpServer notJson = HttpServer.create(new InetSocketAddress("127.0.0.1", BackendServer.PORT), 0);
        notJson.createContext("/", ex -> {
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        notJson.start();
        try {
            bridge.goHome("{\"token\":\"tk-paid\"}");
            assertErrorShown("网络异常数据解析异常");
        } finally {
            notJson.stop(0);
        }
    }

    @Test
    public void noNetworkShowsTheNetworkErrorAfterTheRetries() {
        // With the backend stopped nothing listens on the port, and the network error is expected
        // only after the retries.
        backend.stop();
        backend = null;
        bridge.goHome("{\"token\":\"tk-paid\"}");
        assertErrorShown("网络异常哎呀，网络不通畅，手动刷新一下吧！");
    }

    private void assertErrorShown(String detail) {
        QMUICommEmptyView emptyView = activity.findViewById(R.id.emptyView);
        TextView detailView = emptyView.findViewById(com.qmuiteam.qmui.R.id.empty_view_detail);
        // The detail is polled because the answer arrives off the test thread; clicking the reload
        // button then hides the view.
        Wait.until(() -> detail.contentEquals(detailView.getText()));
        assertTrue(emptyView.isShowing());
        TextView button = emptyView.findViewById(com.qmuiteam.qmui.R.id.empty_view_button);
        assertEquals("重新加载", button.getText().toString());
        button.performClick();
        assertTrue(!emptyView.isShowing());
    }

    private static void setMobileNetworkWithNumber(String number) {
        // Sets the network to connected mobile LTE and puts a Line1 number on the shadowed
        // TelephonyManager.
        Device.setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, NetworkInfo.State.CONNECTED);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
    }
}
