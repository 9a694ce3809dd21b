/*
 * Opens ParentCenterWebViewActivity with a saved token and a local BackendServer, then calls the
 * page's bridge methods. It checks the token, cache figures, clipboard, started intents, overlay
 * colour and uploads that result. The web view shadow's last loaded URL carries what the activity
 * sends back to the page, and answers produced on a worker thread are awaited with Wait.until. The
 * last two tests show ClockDialog and NewHandDialog directly on this activity.
 */
package com.belmenex.zhaimeishu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.Wait;
import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.dialog.ClockDialog;
import com.belmenex.zhaimeishu.dialog.NewHandDialog;
import com.belmenex.zhaimeishu.dialog.ParentValidationDialog;
import com.belmenex.zhaimeishu.utils.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The parent centre page and its bridge as the page calls it, and the dialogs no screen opens. */
@RunWith(RobolectricTestRunner.class)
public class ParentCentreTest {

    /**
     * The address the activity loads on start; the token is handed out only while this page is the
     * last one finished.
     */
    private static final String PORTAL = "https://kids-portal.example/#/parentHome";
    private BackendServer backend;
    private ParentCenterWebViewActivity activity;
    private WebView web;
    private ShadowWebView page;
    private ParentCenterWebViewActivity.JavascriptInterface bridge;

    @Before
    public void start() throws Exception {
        // utilcode keeps the first Application it saw; each test here has a new one.
        Utils.init(RuntimeEnvironment.getApplication());
        backend = BackendServer.start(BackendServer.PORT);
        BaseApplication.getInstance().saveToken("tk-paid");
        activity = Robolectric.buildActivity(ParentCenterWebViewActivity.class).setup().get();
        web = activity.findViewById(R.id.login_web_view);
        page = shadowOf((android.webkit.WebView) web.getView());
        bridge = (ParentCenterWebViewActivity.JavascriptInterface) page.getJavascriptInterface("AndroidWebView");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void portalPageGetsTheTokenAndTheCacheSize() throws Exception {
        assertEquals(PORTAL, page.getLastLoadedUrl());
        assertNull("no token before the portal page has loaded", bridge.getToken());
        // 2048 bytes in the cache directory are reported to the page as 2.00KB.
        Files.write(new File(activity.getCacheDir(), "page.bin").toPath(), new byte[2048]);

        web.getWebViewClient().onPageFinished(web, PORTAL);

        assertEquals("tk-paid", bridge.getToken());
        // The two spaces before the parenthesis are part of the string the activity loads.
        assertEquals("javascript:getCache  ('2.00KB')", page.getLastLoadedUrl());
        // Finishing any other URL withdraws the token again.
        web.getWebViewClient().onPageFinished(web, "http://elsewhere.example/");
        assertNull(bridge.getToken());
    }

    @Test
    public void deleteCacheEmptiesTheCacheAndTellsThePage() throws Exception {
        Files.write(new File(activity.getCacheDir(), "page.bin").toPath(), new byte[100]);

        bridge.deleteCache();

        // The cache directory is left empty and the page is told ---.
        assertEquals(0, activity.getCacheDir().listFiles().length);
        Wait.until(() -> "javascript:getCache  ('---')".equals(page.getLastLoadedUrl()));
    }

    @Test
    public void contactButtonsCopyTheCodeAndDialOrReportAMissingApp() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        bridge.phoneCodeBtn("{\"phoneCode\":\"400-800-0000\"}");
        assertEquals("400-800-0000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The dial intent is started on the application, so it is read from the application's
        // shadow.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-0000", dial.getData().toString());

        bridge.wxCodeBtn("{\"wxCode\":\"zms-helper\"}");
        assertEquals("zms-helper", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // No app for the wx code is installed under Robolectric, so copying the code is followed
        // by the missing-app toast.
        Wait.until(() -> "当前未安装微信程序".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void goBackClosesOrWithATokenOpensTheHome() {
        // A token opens the home chosen for it without closing this screen; an empty object only
        // closes it.
        bridge.goBack("{\"token\":\"tk-unpaid\"}");
        assertEquals(UnpaidMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        bridge.goBack("{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eyeCareAndStudyTimeSettingsFromThePage() {
        bridge.notifyEyecare("{\"protectShow\":1}");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // protectShow 1 applies the same overlay colour as the eye-care switch does on resume; 0
        // resets TimeUtils.isOpen and makes the overlay transparent.
        assertEquals(Color.argb(67, 128, 116, 37), ((ColorDrawable) content.getChildAt(content.getChildCount() - 1).getBackground()).getColor());

        bridge.notifyEyecare("{\"protectShow\":0}");
        assertEquals(0, TimeUtils.isOpen);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) content.getChildAt(content.getChildCount() - 1).getBackground()).getColor());
    }

    @Test
    public void logOutClearsTheTokenAndGoesBackToLogin() {
        bridge.logOut();

        assertEquals("", BaseApplication.getInstance().getToken());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen starts with CLEAR_TASK so the screens behind it are dropped.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void chosenImageIsUploadedAndItsAddressHandedToThePage() throws Exception {
        bridge.chooseImage();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        File photo = File.createTempFile("avatar", ".png");
        Files.write(photo.toPath(), new byte[]{9, 8, 7});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());

        // The picker's static result listener is called directly with one LocalMedia, as the
        // picker would be on choosing a photo.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));

        Wait.until(() -> page.getLastLoadedUrl().startsWith("javascript:callbackData('http://127.0.0.1:8686/files/"));
        // The page receives the uploaded file's address, which ends with the temp file's name.
        String address = page.getLastLoadedUrl().replace("javascript:callbackData('", "").replace("')", "");
        assertTrue(address.endsWith(photo.getName()));
    }

    @Test
    public void clockDialogClosesOnlyAfterTheParentCheck() {
        ClockDialog clock = new ClockDialog(activity);
        clock.show();

        // The button opens a ParentValidationDialog; closing it without answering keeps the clock
        // showing, while answering it closes the clock.
        Wait.click(clock.findViewById(R.id.rl_btn));
        ParentValidationDialog check = (ParentValidationDialog) ShadowDialog.getLatestDialog();
        check.findViewById(R.id.dialog_parent_validate_close).performClick();
        assertTrue(clock.isShowing());

        Wait.click(clock.findViewById(R.id.rl_btn));
        HomeScreensTest.answerParentCheck((ParentValidationDialog) ShadowDialog.getLatestDialog());
        assertFalse(clock.isShowing());
    }

    @Test
    public void newHandDialogButtonClosesItAndGoesOn() {
        boolean[] next = new boolean[1];
        // The callback sets the flag so the test can see the dialog went on after its button
        // closed it.
        NewHandDialog guide = new NewHandDialog(activity, () -> next[0] = true);
        guide.show();

        Wait.click(guide.findViewById(R.id.img_btn));

        assertFalse(guide.isShowing());
        assertTrue(next[0]);
    }
}
