/*
 * Tests that the web client built with its net monitor on sends each call to the server only once,
 * whether the answer is an empty body or a read timeout. Each test starts a local mock server,
 * queues a second answer that only a repeated request would take, and counts the requests
 * afterwards.
 */
package com.baijiahulian.common.networkv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * The live room's web client with its net monitor on (as LPWebServer builds it): each call reaches the server once.
 */
@RunWith(RobolectricTestRunner.class)
public class NetMonitorInterceptorTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private OkHttpClient client() throws IOException {
        // Port 0 lets the system pick a free port; the one-second read timeout keeps the timeout
        // test short.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return new BJNetworkClient.Builder().setEnableNetMonitor(true).setReadTimeoutAtSeconds(1).build().getOkHttpClient();
    }

    @Test
    public void anEmptyAnswerIsRequestedOnce() throws Exception {
        OkHttpClient client = client();
        // The empty body must reach the caller as is, and not be treated as a failure and
        // requested again.
        server.enqueue(new MockResponse().setBody(""));
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        try (Response response = client.newCall(new Request.Builder().url(server.url("/room/info")).build()).execute()) {
            assertEquals("", response.body().string());
        }
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aTimedOutCallFailsWithoutBeingSentAgain() throws Exception {
        OkHttpClient client = client();
        // The server never answers, so the read fails after one second with an IOException.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        try {
            client.newCall(new Request.Builder().url(server.url("/room/info")).build()).execute().close();
            fail("the timeout should reach the caller");
        } catch (IOException expected) {
        }
        assertEquals(1, server.getRequestCount());
    }
}
