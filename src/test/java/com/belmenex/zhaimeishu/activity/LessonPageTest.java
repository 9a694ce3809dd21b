/*
 * Robolectric tests that build InnerWebView2Activity with the extras its callers pass, then read
 * the URL and headers its WebView loaded through ShadowWebView. They drive the page by calling the
 * "AndroidWebView" JavaScript interface and the WebView and Chrome clients by hand, as a real page
 * load would. Each test saves the "tk-paid" token and reports a connected Wi-Fi network through
 * Device before opening the screen. A test that needs the screen's EventBus posts registers
 * itself, and onEvent keeps the last event received. The helper methods count java.util.Timer
 * threads, lengthen the screen's private timeout, and build main-frame or sub-resource requests.
 */
package com.belmenex.zhaimeishu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.belmenex.zhaimeishu.Device;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.Wait;
import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.common.MessageEvent;
import com.belmenex.zhaimeishu.dialog.ScoreDialog;
import com.belmenex.zhaimeishu.widget.QMUICommEmptyView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The lesson page InnerWebView2Activity, opened with the extras its callers pass. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class LessonPageTest {

    /**
     * Set by open() and destroyed in stop(). A test that destroys the screen itself sets it to
     * null so it is not destroyed twice.
     */
    private ActivityController<InnerWebView2Activity> controller;
    private InnerWebView2Activity activity;
    private WebView web;
    private ShadowWebView page;
    private InnerWebView2Activity.JavascriptInterface bridge;
    private MessageEvent posted;

    @Before
    public void start() {
        // Removes sticky events so an event left by an earlier test is not delivered to this
        // test's screen or subscriber.
        EventBus.getDefault().removeAllStickyEvents();
        BaseApplication.getInstance().saveToken("tk-paid");
        Device.setNetwork(ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.State.CONNECTED);
    }

    @After
    public void stop() {
        // Null when the test never opened the screen or already destroyed it.
        if (controller != null) {
            controller.destroy();
        }
        // Only some tests register this class, so it is unregistered only when it was registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Keeps only the latest event, and stays null until something is posted after
        // registration.
        posted = event;
    }

    private void open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), InnerWebView2Activity.class);
        // setup() takes the screen through create, start and resume, so the page URL is already
        // loaded when it returns.
        controller = Robolectric.buildActivity(InnerWebView2Activity.class, intent).setup();
        activity = controller.get();
        web = activity.findViewById(R.id.login_web_view);
        page = shadowOf(web);
        // The interface object the screen registered under this name is the one the tests call as
        // the page would.
        bridge = (InnerWebView2Activity.JavascriptInterface) page.getJavascriptInterface("AndroidWebView");
    }


    @Test
    public void videoLessonLoadsTheVideoPageAndItsEndOpensTheScoreDialog() {
        open(new Intent().putExtra("UrlType", 0).putExtra("Url", "v1001?x=1&courseId=101").putExtra("score", 10));
        String lesson = page.getLastLoadedUrl();
        // The passed Url goes into the video page address as it is, even with its own "?" and "&",
        // followed by the network type, the token and the protection flag.
        assertEquals("https://h5.app-web.example/#/videoPlay?videoID=v1001?x=1&courseId=101&netStatus=WIFI&token=tk-paid&flowProtection=0", lesson);
        // The bridge gives no token until a page has started, and then only for a page on the
        // lesson origin.
        assertNull("no token before the lesson page has started", bridge.getToken());
        web.getWebViewClient().onPageStarted(web, lesson, null);
        assertEquals("tk-paid", bridge.getToken());
        // The same path on http is another origin, so the token is withheld again.
        web.getWebViewClient().onPageStarted(web, "http://h5.app-web.example/#/videoPlay", null);
        assertNull("no token for a page from another origin", bridge.getToken());
        EventBus.getDefault().register(this);

        // A play report marked as ended opens the score dialog. Its next button then posts event
        // type 7.
        bridge.autoNext("{\"playTime\":25,\"isEnd\":true}");
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ScoreDialog);
        Wait.click(ShadowDialog.getLatestDialog().findViewById(R.id.img_btn_next));

        assertEquals(7, posted.eventType);
    }

    @Test
    public void videoNextAtTheEndPostsTheLessonEndAndGoBackCloses() {
        open(new Intent().putExtra("UrlType", 0).putExtra("Url", "v1001"));
        EventBus.getDefault().register(this);

        bridge.videoNext("{\"playTime\":3,\"isEnd\":false}");
        // A report that has not ended posts nothing. The ended one below posts event type 1.
        assertEquals(null, posted);
        bridge.videoNext("{\"playTime\":30,\"isEnd\":true}");
        assertEquals(1, posted.eventType);

        bridge.goBack("{\"playTime\":30}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesChosenByUrlType() {
        open(new Intent().putExtra("UrlType", 3).putExtra("INTERACTIVE_ID", 1012));
        assertEquals("https://h5.app-web.example/#/interactive", page.getLastLoadedUrl());
        // Each screen is destroyed before the next open() replaces the controller, so only one
        // screen is alive at a time.
        controller.destroy();

        open(new Intent().putExtra("UrlType", 4));
        assertEquals("https://h5.app-web.example/#/archive", page.getLastLoadedUrl());
        controller.destroy();

        open(new Intent().putExtra("UrlType", 5).putExtra("INTERACTIVE_ID", 1));
        assertEquals("https://h5.app-web.example/#/buycourse", page.getLastLoadedUrl());
        // The buy page (UrlType 5) is loaded with a Referer header, which the other page types are
        // not checked for.
        assertEquals("http://app-web.example", page.getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void aPassedUrlIsLoadedForTheOtherCallers() {
        // With no UrlType, the passed Url is loaded unchanged. UrlType 2 also loads its Url
        // unchanged.
        open(new Intent().putExtra("Url", "http://portal.example/#/registerInformation"));
        assertEquals("http://portal.example/#/registerInformation", page.getLastLoadedUrl());
        controller.destroy();

        open(new Intent().putExtra("UrlType", 2).putExtra("Url", "http://127.0.0.1:8686/pages/ppt1003?&courseId=101"));
        assertEquals("http://127.0.0.1:8686/pages/ppt1003?&courseId=101", page.getLastLoadedUrl());
    }

    @Test
    public void networkChangesAreSentToThePage() {
        open(new Intent().putExtra("UrlType", 4));

        Device.setNetwork(ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.State.DISCONNECTED);
        // The connectivity broadcast makes the screen call the page's getNetwork function with the
        // new state, as a javascript: URL.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Wait.until(() -> "javascript:getNetwork('NONE')".equals(page.getLastLoadedUrl()));
    }

    @Test
    public void noNetworkOnLoadShowsTheErrorViewAndEvent9Closes() {
        open(new Intent().putExtra("UrlType", 4));
        QMUICommEmptyView emptyView = activity.findViewById(R.id.emptyView);
        // The empty view shows loading from the moment the page load starts.
        assertTrue(emptyView.isLoading());

        Device.setNetwork(ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.State.DISCONNECTED);
        // Progress reaching 100 while the network is down replaces the loading state with the
        // error view.
        web.getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(emptyView.isShowing());
        assertFalse(emptyView.isLoading());

        // Event type 9 finishes the screen.
        EventBus.getDefault().post(new MessageEvent(9));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyAFailedPageItselfShowsTheErrorView() {
        open(new Intent().putExtra("UrlType", 4));
        QMUICommEmptyView emptyView = activity.findViewById(R.id.emptyView);
        web.getWebViewClient().onPageStarted(web, page.getLastLoadedUrl(), null);

        // A failed request that is not for the main frame, such as a missing picture, must not
        // show the error view.
        web.getWebViewClient().onReceivedHttpError(web, request(false), new WebResourceResponse("image/png", null, 404, "Not Found", null, null));
        web.getWebChromeClient().onProgressChanged(web, 100);
        assertFalse("a missing picture leaves the page shown", emptyView.isShowing());

        // A new page start clears the previous load's state before the main-frame 502 is reported.
        web.getWebViewClient().onPageStarted(web, page.getLastLoadedUrl(), null);
        web.getWebViewClient().onReceivedHttpError(web, request(true), new WebResourceResponse("text/html", null, 502, "Bad Gateway", null, null));
        web.getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(emptyView.isShowing());
        assertFalse(emptyView.isLoading());
    }

    @Test
    public void loadTimeoutsEndWithTheLoadOrTheScreen() throws Exception {
        open(new Intent().putExtra("UrlType", 4));
        // A snapshot of the Timer threads taken before the screen starts any, so new ones can be
        // told apart.
        Set<Thread> before = timerThreads();
        lengthenTimeout(activity);

        web.getWebViewClient().onPageStarted(web, page.getLastLoadedUrl(), null);
        // Two page starts in a row, then a finish. Any new timer thread must end afterwards, so a
        // second start must not leave the first timer running.
        web.getWebViewClient().onPageStarted(web, page.getLastLoadedUrl(), null);
        web.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        Wait.until(() -> before.containsAll(timerThreads()));

        web.getWebViewClient().onPageStarted(web, page.getLastLoadedUrl(), null);
        // A load that is still running when the screen is destroyed must also leave no timer
        // thread behind.
        controller.destroy();
        controller = null;
        Wait.until(() -> before.containsAll(timerThreads()));
    }

    /** The live java.util.Timer threads, to see which ones a screen leaves running. */
    static Set<Thread> timerThreads() {
        // java.util.Timer names its threads "Timer-" followed by a number, which is what the
        // filter matches.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    /** So that a timeout that is left running never fires while the tests run. */
    static void lengthenTimeout(Object screen) throws ReflectiveOperationException {
        // Reflection on the screen's own class finds the private long "timeout" field, which is
        // set to one hour (3,600,000 ms). getDeclaredField throws if the field is missing.
        Field timeout = screen.getClass().getDeclaredField("timeout");
        timeout.setAccessible(true);
        timeout.setLong(screen, 3_600_000);
    }

    static WebResourceRequest request(boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> "isForMainFrame".equals(method.getName()) ? mainFrame : null);
    }

    @Test
    public void swipesOnTheRightChangeTheVolumeAndOnTheLeftTheBrightness() {
        open(new Intent().putExtra("UrlType", 0).putExtra("Url", "v1001"));
        int width = activity.getResources().getDisplayMetrics().widthPixels;

        // A drag from y 300 to y 100 on the right quarter of the screen raises the volume and
        // shows its dialog.
        swipe(width * 3 / 4f, 300, 100);
        Dialog volume = ShadowDialog.getLatestDialog();
        assertTrue(volume.isShowing());
        assertTrue(((ProgressBar) volume.findViewById(R.id.volume_progressbar)).getProgress() > 0);

        swipe(width / 4f, 300, 100);
        Dialog brightness = ShadowDialog.getLatestDialog();
        assertTrue(brightness.findViewById(R.id.brightness_progressbar) != null && brightness.isShowing());
        // The same 200 px drag on the left quarter sets brightness to 0.5 plus 200 divided by the
        // width. With a width of 640 px, for example, that is 0.5 + 0.3125 = 0.8125.
        assertEquals(0.5f + 200f / width, activity.getWindow().getAttributes().screenBrightness, 0.01f);
    }

    private void swipe(float x, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        // The gesture is a down event and then one move 50 ms later at the same x. No up event is
        // sent.
        activity.onTouch(web, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
        activity.onTouch(web, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
    }
}
