/*
 * Tests the screen-share client's channel lifecycle by recording each observer callback as text. A
 * dynamic proxy implements VloudScreenClientObserver and appends the method name and its arguments
 * to the heard list. One test joins, adds and removes renderers, then leaves, and expects only
 * connection events. The other test joins with empty room data and expects a single failure event.
 */
package org.dalsano.webrtc.sdk.screen;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.dalsano.webrtc.sdk.VloudViewRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A library test: a plain Application, not the app's, whose start brings up the X5 web SDK.
@Config(application = Application.class)
public class VloudScreenClientTest {

    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in each
     * test.
     */
    private final List<String> heard = new ArrayList<>();

    private VloudScreenClient client() {
        VloudScreenClient client = VloudScreenClient.create();
        // The proxy answers every observer method, so any callback the client makes shows up in
        // heard; returning null fits the void callbacks.
        client.registerObserver((VloudScreenClientObserver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {VloudScreenClientObserver.class}, (proxy, method, args) -> {
                    StringBuilder event = new StringBuilder(method.getName());
                    // args is null for a call with no parameters; the check stops such callbacks
                    // from throwing.
                    for (Object arg : args == null ? new Object[0] : args) {
                        event.append(' ').append(arg);
                    }
                    heard.add(event.toString());
                    return null;
                }));
        return client;
    }

    @Test
    public void joinsAChannelAndAttachesEachRendererOnce() {
        VloudScreenClient client = client();
        VloudViewRenderer first = new VloudViewRenderer(RuntimeEnvironment.getApplication());
        VloudViewRenderer second = new VloudViewRenderer(RuntimeEnvironment.getApplication());

        client.joinChannel("{\"roomId\":\"lesson-7\"}", "{\"userId\":\"1001\"}", null, null, 0);
        client.addRender(first);
        // Repeated adds and removes of one renderer give the observer nothing: the expected list
        // holds only ICE and channel events.
        client.addRender(first);
        client.addRender(second);
        client.removeRender(first);
        client.removeRender(first);
        client.addRender(first);
        client.leaveChannel();

        // Joining yields Connecting, Connected and OnChannelConnected in that order; leaving
        // yields Closed, then OnChannelDisconnected with false.
        assertEquals(List.of("OnIceConnectionChanged Connecting", "OnIceConnectionChanged Connected", "OnChannelConnected",
                "OnIceConnectionChanged Closed", "OnChannelDisconnected false"), heard);
    }

    @Test
    public void aChannelWithoutRoomDataFails() {
        // Empty room data fails at once with code 1 and the message "no room data", with no ICE
        // events before it.
        client().joinChannel("", "{\"userId\":\"1001\"}", null, null, 0);

        assertEquals(List.of("OnChannelConnectFailed 1 no room data"), heard);
    }
}
