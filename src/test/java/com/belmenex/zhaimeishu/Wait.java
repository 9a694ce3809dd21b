package com.belmenex.zhaimeishu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.belmenex.zhaimeishu.utils.CommonUtils;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.function.BooleanSupplier;

/** Runs the main looper, a frame at a time, until a request's answer has arrived and been handled; taps a view. */
public final class Wait {

    private Wait() {
    }

    public static void until(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // One frame's time a turn, so a paused choreographer still draws frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Real time passes so background threads can get the answers in.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and waiting goes on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // One last check after the deadline; it fails with this message.
        assertTrue("condition not met within 30 s", condition.getAsBoolean());
    }

    /** Lets the next tap through CommonUtils.isFastClick, as a tap a while after the last one. */
    public static void forgetLastTap() {
        try {
            Field last = CommonUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // The field is static, hence the null target; 0 reads as a tap long ago. It must match
            // the field's name in CommonUtils.
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            // If the field is renamed, the test fails instead of isFastClick silently blocking
            // taps.
            throw new AssertionError(e);
        }
    }

    public static void click(View view) {
        forgetLastTap();
        view.performClick();
        // Runs what the click posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
