/*
 * Gets a cellular data path for a request and reports the outcome once through a ResultCallback.
 * getInstance lazily builds one shared manager. On API 21 and above, requestNetwork registers a
 * NetworkAvailableCallback and starts a TimeoutTimer; both read and clear the package-visible
 * timeoutTimer under the manager's monitor, so the first one to find it set reports and the other
 * stays silent. Below 21 the request goes to a HostLookupTask on a single-thread executor.
 * routeToHost uses the older HIPRI feature calls to bring up mobile data and route to one host.
 * release tears down whatever the last request left running.
 */
package com.unicom.xiaowo.login.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkManager {
    /**
     * The callback registered by the last request, kept so the next request or release can
     * unregister it and only one is ever registered.
     */
    private ConnectivityManager.NetworkCallback networkCallback = null;
    private ConnectivityManager connectivityManager = null;
    /**
     * Non-null means a request on API 21 and above is still waiting for its result; clearing it
     * under the manager's monitor is what lets the network callback or the timeout claim the
     * single report.
     */
    volatile TimeoutTimer timeoutTimer = null;
    /**
     * Used only below API 21 and replaced on every request.
     */
    private ExecutorService executor = null;

    /**
     * Volatile so that a thread skipping the lock in getInstance never sees a partly built
     * manager.
     */
    private static volatile NetworkManager instance;

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                // The second check stops two threads that both saw null from each creating a
                // manager.
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true at once when HIPRI is already CONNECTED or CONNECTING, or when
     * startUsingNetworkFeature returns 0. Returns false on -1, on a host that does not resolve, or
     * on any exception. Any other code waits for the link, then returns what requestRouteToHost
     * says.
     */
    final boolean routeToHost(Context context, String urlStr) {
        try {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }

            NetworkInfo netInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
            // If no HIPRI info comes back, getState throws and the outer catch returns false.
            NetworkInfo.State networkState = netInfo.getState();
            if (networkState.compareTo(NetworkInfo.State.CONNECTED) == 0 || networkState.compareTo(NetworkInfo.State.CONNECTING) == 0) {
                return true;
            }
            int resultCode = connectivityManager.startUsingNetworkFeature(
                    ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
            if (-1 == resultCode) {
                return false;
            } else if (0 == resultCode) {
                return true;
            } else {
                // A URL with no extractable host is passed to toAddress whole; a result of -1
                // means no usable address.
                String host = HostResolver.resolveHost(urlStr);
                int hostAddress = HostResolver
                        .toAddress(TextUtils.isEmpty(host) ? urlStr : host);
                if (-1 == hostAddress) {
                    return false;
                }
                // Polls at most three times with a one-second sleep between, so it waits about 3 s
                // at most. Example: CONNECTING, CONNECTING, CONNECTED breaks after two sleeps. An
                // interrupt ends the wait early.
                int count = 0;
                int maxTryCount = 3;
                try {
                    while (count < maxTryCount) {
                        NetworkInfo.State state = connectivityManager.getNetworkInfo(
                                ConnectivityManager.TYPE_MOBILE_HIPRI)
                                .getState();
                        if (state.compareTo(NetworkInfo.State.CONNECTED) == 0) {
                            break;
                        }
                        Thread.sleep(1000);
                        count++;
                    }
                } catch (InterruptedException ignored) {
                }
                // Runs whether or not the poll ever saw CONNECTED, so its answer alone decides the
                // result.
                return connectivityManager.requestRouteToHost(
                        ConnectivityManager.TYPE_MOBILE_HIPRI, hostAddress);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * On API 21 and above, asks for a cellular network with internet capability and reports
     * through callback, in place of any earlier request. Exactly one of NetworkAvailableCallback
     * or TimeoutTimer wins, and a failure to register reports false at once, and only then. Below
     * 21, a single worker thread runs HostLookupTask instead.
     */
    public final void requestNetwork(final Context context, final String url, final ResultCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                NetworkRequest request = builder.build();
                // Unregistering the earlier callback keeps a stale request from reporting to an
                // old caller.
                if (networkCallback != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }
                networkCallback = new NetworkAvailableCallback(this, callback);

                // The earlier timer is cancelled so it cannot fire a false timeout for the new
                // request.
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }
                // The timer is set before the network request so an onAvailable that arrives right
                // away finds a non-null timer; otherwise its result would be ignored.
                timeoutTimer = new TimeoutTimer(this, callback);
                timeoutTimer.start();
                connectivityManager.requestNetwork(request, networkCallback);
            } catch (Exception e) {
                // Nothing is registered now, and the timer is stopped so the failure is reported
                // once.
                networkCallback = null;
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }
        } else {
            // shutdownNow interrupts the earlier lookup before a fresh worker takes the new one.
            if (executor != null) {
                executor.shutdownNow();
            }
            executor = Executors.newSingleThreadExecutor();
            executor.submit(new HostLookupTask(this, context, url, callback));
        }
    }

    /**
     * Each step checks for null first, so calling it again does nothing more, and any exception is
     * swallowed. Once the timer is cleared, neither a late onAvailable nor the timeout reports for
     * the pending request.
     */
    public final void release() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (connectivityManager != null) {
                    if (networkCallback != null) {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                        networkCallback = null;
                    }
                    connectivityManager = null;
                }
            } else {
                // Below API 21 nothing is registered, so only the reference is dropped.
                if (connectivityManager != null) {
                    connectivityManager = null;
                }
            }
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        } catch (Exception ignored) {
        }
    }
}
