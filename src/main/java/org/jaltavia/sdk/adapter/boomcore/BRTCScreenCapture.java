/*
 * A static field, requesting, links the asking instance to PermissionActivity, which the system
 * creates separately. The enable flag lets a result that arrives after stop() be dropped. The
 * capturer returned by initProjection is kept so pause and resume can stop and restart it in
 * place. An optional overlay view is added to and removed from the window manager.
 */
package org.jaltavia.sdk.adapter.boomcore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.baijiayun.ScreenCapturerAndroid;

import org.jaltavia.sdk.IBRTCEventHandler;

/**
 * Screen sharing. start() asks the user for a screen projection (message 3 on the setup handler
 * runs doScreenSetup); a granted request comes back as message 2 with the request code, the result
 * code and the data, which BoomRTC turns into a capturer with initProjection; stop() sends message
 * 4 to return to the camera, as does a refused request.
 */
class BRTCScreenCapture {

    private static final int REQUEST_PROJECTION = 1001;
    /**
     * Tracks one request at a time: a second doScreenSetup replaces the first, and
     * onActivityResult clears it so each result is consumed once.
     */
    private static BRTCScreenCapture requesting;

    private final Context context;
    private Handler handler;
    private IBRTCEventHandler eventHandler;
    private boolean enable;
    private ScreenCapturerAndroid capturer;
    private View floatingView;

    BRTCScreenCapture(Context context) {
        this.context = context;
    }

    void setHandler(Handler handler) {
        this.handler = handler;
    }

    void setEventHandler(IBRTCEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    boolean getEnable() {
        return enable;
    }

    void start() {
        // Set before the message goes out, so the flag is already true when the permission result
        // is checked.
        enable = true;
        handler.sendEmptyMessage(3);
    }

    void stop() {
        enable = false;
        // With the capturer cleared, later pause and resume calls do nothing until a new
        // projection is granted.
        capturer = null;
        handler.sendEmptyMessage(4);
    }

    void pause() {
        if (capturer != null) {
            capturer.stopCapture();
        }
    }

    void resume() {
        if (capturer != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Restarts at the current display size in pixels and a fixed 15 fps, e.g. 1080x2340 on
            // a portrait phone.
            capturer.startCapture(metrics.widthPixels, metrics.heightPixels, 15);
        }
    }

    void doScreenSetup() {
        requesting = this;
        // FLAG_ACTIVITY_NEW_TASK lets an activity start from a non-activity context such as the
        // application context.
        context.startActivity(new Intent(context, PermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    ScreenCapturerAndroid initProjection(int requestCode, int resultCode, Intent data) {
        capturer = new ScreenCapturerAndroid(data, new MediaProjection.Callback() {
        });
        if (eventHandler != null) {
            eventHandler.onScreenCaptureStarted();
        }
        return capturer;
    }

    void showFloatingWindow(View view) {
        hideFloatingWindow();
        // TYPE_APPLICATION_OVERLAY draws over other apps and requires the overlay permission;
        // FLAG_NOT_FOCUSABLE leaves input with the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
        floatingView = view;
    }

    void hideFloatingWindow() {
        if (floatingView != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(floatingView);
            floatingView = null;
        }
    }

    /**
     * Asks for the screen projection and hands the answer back to the capture that asked.
     */
    public static class PermissionActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_PROJECTION);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            BRTCScreenCapture capture = requesting;
            requesting = null;
            if (capture != null && capture.enable) {
                if (resultCode == RESULT_OK) {
                    // requestCode goes into arg1, resultCode into arg2 and the Intent into obj of
                    // message 2.
                    capture.handler.obtainMessage(2, requestCode, resultCode, data).sendToTarget();
                } else {
                    capture.stop();
                }
            }
            // finish runs on every branch, so the activity lasts only for this one request.
            finish();
        }
    }
}
