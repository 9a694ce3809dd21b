package com.belmenex.zhaimeishu.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

/**
 * The parent's settings: the eye-care switch (0 off) and the study-time limit in minutes.
 */
public class TimeUtils {

    public static int isOpen;
    public static boolean isTimeUp;
    private static Subscription clock;

    /**
     * Restarts the study clock; after the given minutes isTimeUp is set. 0 or less stops it.
     */
    public static synchronized void rxClock(int minutes) {
        // A new limit replaces the old clock instead of adding a second one.
        if (clock != null) {
            clock.unsubscribe();
            clock = null;
        }
        isTimeUp = false;
        if (minutes > 0) {
            // Rx's timer runs on the computation scheduler, so isTimeUp is set off the main
            // thread.
            clock = Observable.timer(minutes, TimeUnit.MINUTES).subscribe(t -> isTimeUp = true);
        }
    }
}
