package com.unicom.xiaowo.login.network;

import android.content.Context;

/**
 * Below API 21: routes the URL's host over the mobile network on a worker thread and reports
 * whether that worked, without a Network object.
 */
final class HostLookupTask implements Runnable {
    private final NetworkManager manager;
    private final Context context;
    private final String url;
    private final ResultCallback callback;

    HostLookupTask(NetworkManager manager, Context context, String url, ResultCallback callback) {
        this.manager = manager;
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean routed = manager.routeToHost(context, url);
        if (callback != null) {
            // There is no Network object on this path, so the second argument is always null.
            callback.onResult(routed, null);
        }
    }
}
