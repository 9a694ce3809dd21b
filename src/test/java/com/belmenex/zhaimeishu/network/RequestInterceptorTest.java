/*
 * Checks the token header that ServiceUtil's requests send. A token passed to a call wins over the
 * saved one, and a request on a connection that drops is never repeated without it. The first test
 * runs against a local BackendServer and reads the resulting accounts. The second uses a bare
 * socket server that reads each request's headers and closes without answering. Results arrive on
 * RxJava TestSubscribers, polled with Wait.until.
 */
package com.belmenex.zhaimeishu.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belmenex.zhaimeishu.Wait;
import com.belmenex.zhaimeishu.base.BaseApplication;
import com.belmenex.zhaimeishu.bean.CollectInfomationBean;
import com.belmenex.zhaimeishu.bean.CollectInfomationBody;
import com.belmenex.zhaimeishu.bean.HttpRequestBean;
import com.belmenex.zhaimeishu.bean.ParentBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.observers.TestSubscriber;

/** The headers every request carries, against the backend stand-in or a server that drops the line. */
@RunWith(RobolectricTestRunner.class)
public class RequestInterceptorTest {

    @Test
    public void aTokenThatTheCallSetsItselfIsSent() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT);
        try {
            BaseApplication.getInstance().saveToken("tk-paid");
            CollectInfomationBody body = new CollectInfomationBody();
            body.setAge(3);
            TestSubscriber<CollectInfomationBean> answer = new TestSubscriber<>();

            // The token passed to the call differs from the saved one, and the body must land on
            // that account.
            ServiceUtil.getInstance().collectInfomation(body, "tk-unpaid", answer);

            Wait.until(() -> !answer.getOnNextEvents().isEmpty() || !answer.getOnErrorEvents().isEmpty());
            assertEquals(3, backend.account("tk-unpaid").getAsJsonObject("child").get("age").getAsInt());
            // The saved token's account keeps the age of 7 it already had, so the body was not
            // sent under that token.
            assertEquals(7, backend.account("tk-paid").getAsJsonObject("child").get("age").getAsInt());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aPostThatFailsOnTheLineIsNotSentAgainWithoutItsHeaders() throws Exception {
        BaseApplication.getInstance().saveToken("tk-paid");
        List<Boolean> withToken = new CopyOnWriteArrayList<>();
        // Bound to the backend's port on loopback so that ServiceUtil connects here.
        try (ServerSocket server = new ServerSocket(BackendServer.PORT, 50, InetAddress.getByName("127.0.0.1"))) {
            Thread dropper = new Thread(() -> {
                while (!server.isClosed()) {
                    try (Socket line = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(line.getInputStream(), StandardCharsets.ISO_8859_1));
                        boolean token = false;
                        // Reads header lines up to the blank line that ends them and notes whether
                        // any starts with token:, ignoring case; the socket then closes without a
                        // reply.
                        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                            token |= header.toLowerCase().startsWith("token:");
                        }
                        withToken.add(token);
                    } catch (java.io.IOException closed) {
                        return;
                    }
                }
            });
            dropper.start();
            TestSubscriber<ParentBean> answer = new TestSubscriber<>();

            ServiceUtil.getInstance().addWorks(new HttpRequestBean(), answer);

            Wait.until(() -> !answer.getOnErrorEvents().isEmpty());
        }
        assertFalse(withToken.isEmpty());
        // Each recorded attempt, first or retried, must have carried the token.
        assertTrue("every attempt carries the token: " + withToken, withToken.stream().allMatch(token -> token));
    }
}
