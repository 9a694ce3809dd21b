/*
 * Reports failure when no network arrives within 3000 ms; the 1000 ms ticks do nothing. onFinish
 * reports only while the manager's timeoutTimer is still set, checked under the manager's monitor,
 * then clears it.
 */
package com.unicom.xiaowo.login.network;

import android.os.CountDownTimer;

final class TimeoutTimer extends CountDownTimer {
    private NetworkManager manager;
    private ResultCallback callback;

    public TimeoutTimer(NetworkManager manager, ResultCallback callback) {
        super(3000, 1000);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        synchronized (manager) {
            if (callback != null && manager.timeoutTimer != null) {
                callback.onResult(false, null);
            }
            manager.timeoutTimer = null;
        }
    }
}
