package com.unicom.xiaowo.login.network;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Reports success only while the manager's timer is still pending. Clearing the timer marks the
 * request as settled, so a late onFinish stays silent.
 */
final class NetworkAvailableCallback extends ConnectivityManager.NetworkCallback {
    private NetworkManager manager;
    private ResultCallback callback;

    NetworkAvailableCallback(NetworkManager manager, ResultCallback callback) {
        super();
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onAvailable(Network network) {
        super.onAvailable(network);
        try {
            // A null timer means the timeout already fired or release ran, so later availability
            // events are ignored. The check and the clearing hold the manager, as the timeout does.
            synchronized (manager) {
                if (manager.timeoutTimer != null) {
                    manager.timeoutTimer.cancel();
                    manager.timeoutTimer = null;
                    if (callback != null) {
                        callback.onResult(true, network);
                    }
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }
}
