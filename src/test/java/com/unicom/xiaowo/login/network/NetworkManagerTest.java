/*
 * Checks NetworkManager.requestNetwork, which registers a ConnectivityManager callback and reports
 * one result per request as available and network. It also checks how HostResolver parses URLs and
 * IPv4 addresses. The shadow ConnectivityManager exposes the registered callbacks, so tests fire
 * onAvailable by hand and idle the main looper forward to run the three-second timeout. release is
 * called after each request so no callback stays registered.
 */
package com.unicom.xiaowo.login.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
// A library test: a plain Application, not the app's, whose start brings up the X5 web SDK.
@Config(application = Application.class)
public class NetworkManagerTest {

    /**
     * Each entry is one callback result: available, then the Network.
     */
    private final List<Object[]> results = new ArrayList<>();
    private final ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));

    private void request() {
        request(RuntimeEnvironment.getApplication());
    }

    private void request(Context context) {
        NetworkManager.getInstance().requestNetwork(context, "http://127.0.0.1/login",
                (available, network) -> results.add(new Object[]{available, network}));
    }

    @Test
    public void cellularNetworkThatComesUpIsHandedBackOnce() {
        request();
        Network cellular = ShadowNetwork.newInstance(7);
        ConnectivityManager.NetworkCallback callback = connectivity.getNetworkCallbacks().iterator().next();

        callback.onAvailable(cellular);
        // Idling past the timeout adds no second result once a network has been handed back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(1, results.size());
        assertEquals(true, results.get(0)[0]);
        assertSame(cellular, results.get(0)[1]);
        NetworkManager.getInstance().release();
        // release unregisters the callback.
        assertTrue(connectivity.getNetworkCallbacks().isEmpty());
    }

    @Test
    public void noNetworkWithinThreeSecondsReportsFalseAndALateOneIsIgnored() {
        request();
        ConnectivityManager.NetworkCallback callback = connectivity.getNetworkCallbacks().iterator().next();

        // At 2.9 s nothing is reported; by 3.1 s the timeout has reported false with no network,
        // and the later onAvailable adds nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        callback.onAvailable(ShadowNetwork.newInstance(8));

        assertEquals(1, results.size());
        assertEquals(false, results.get(0)[0]);
        assertNull(results.get(0)[1]);
        NetworkManager.getInstance().release();
    }

    @Test
    public void aNewRequestTakesThePlaceOfTheLastAndAFailedOneReportsOnce() {
        request();
        request();
        // A second request replaces the first, leaving one registered callback.
        assertEquals(1, connectivity.getNetworkCallbacks().size());
        NetworkManager.getInstance().release();

        request(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                // A context without a connectivity service makes the request fail, and the failure
                // is reported once as false.
                return Context.CONNECTIVITY_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(1, results.size());
        assertEquals(false, results.get(0)[0]);
        NetworkManager.getInstance().release();
    }

    @Test
    public void hostsAndTheirAddresses() {
        assertEquals("127.0.0.1", HostResolver.resolveHost("http://127.0.0.1:8080/login?x=1"));
        assertNull(HostResolver.resolveHost("no url"));
        assertEquals(0x0100007f, HostResolver.toAddress("127.0.0.1"));
        // A non-IPv4 address such as ::1 gives -1.
        assertEquals(-1, HostResolver.toAddress("::1"));
    }
}
