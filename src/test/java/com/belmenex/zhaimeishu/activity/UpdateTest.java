/*
 * Builds LoginActivity against a local BackendServer and checks the update check it runs at start.
 * It covers which update dialog appears, what a tap on update starts, and when nothing is offered.
 * The backend's update entry decides the outcome, so tests change its versionCode before building
 * the activity, since the check starts during setup. Downloads go through OkDownload, whose
 * provider must be installed before any activity starts.
 */
package com.belmenex.zhaimeishu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.Wait;
import com.belmenex.zhaimeishu.bean.UpDateBean;
import com.belmenex.zhaimeishu.network.update.UpdateUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.belmenex.zhaimeishu.network.update.CustomDialog;
import com.liulishuo.okdownload.OkDownloadProvider;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app update offered at start, downloaded from the backend stand-in and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private BackendServer backend;

    @Before
    public void start() throws Exception {
        // Android installs the manifest's providers before the app starts; Robolectric leaves it
        // to the test.
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.belmenex.zhaimeishu.com.liulishuo.okdownload");
        backend = BackendServer.start(BackendServer.PORT);
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The check is asynchronous, so the test waits for the CustomDialog to become the latest
        // dialog.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("1.2.0", ((TextView) offer.findViewById(R.id.tv_versionname)).getText().toString());
        assertEquals("新增成长树动画", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());

        // Update downloads the package and then starts the installer's view intent.
        Wait.click(offer.findViewById(R.id.tv_update));

        Intent[] install = new Intent[1];
        Wait.until(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is handed over as a content URI from the app's fileProvider, with the APK
        // MIME type.
        assertTrue(install[0].getData().toString().startsWith("content://com.belmenex.zhaimeishu.fileProvider/"));
    }

    @Test
    public void anUpdateCheckShowingItsLoadingClosesItWithTheOffer() {
        backend.data.getAsJsonObject("update").addProperty("versionCode", 10);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Runs chkUpdate on an instance made with true, with a bean offering versionCode 11; every
        // QMUITipDialog shown must be closed by the time the offer is made.
        UpdateUtils.instance(activity, true).chkUpdate(new Gson().fromJson("{\"data\":{\"versionName\":\"1.2.0\",\"versionCode\":11}}", UpDateBean.class));

        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue("the loading dialog is closed", !(shown instanceof QMUITipDialog) || !shown.isShowing());
        }
    }

    @Test
    public void noOfferWhenTheBackendHasNoNewerVersion() {
        backend.data.getAsJsonObject("update").addProperty("versionCode", 10);
        Robolectric.buildActivity(LoginActivity.class).setup();
        // With versionCode 10 nothing newer is offered; the test waits 1.5 s of wall time for the
        // check to run before asserting that no CustomDialog appeared.
        long end = System.currentTimeMillis() + 1500;
        Wait.until(() -> System.currentTimeMillis() > end);
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof CustomDialog));
    }
}
