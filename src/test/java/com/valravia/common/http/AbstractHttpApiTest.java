package com.valravia.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.http.NameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/**
 * The HTTP layer of com.valravia.common against the server stand-in: a file download, then an
 * ordinary request on the same instance.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractHttpApiTest {

    @Rule
    public StandInServer server = new StandInServer();

    private final AbstractHttpApi api = new AbstractHttpApi() {
        @Override
        public boolean handleError(int code, String msg, RequestParams params) {
            return false;
        }

        @Override
        public HttpCall doHttpRequest(RequestParams params, HttpListener listener) {
            return executeDefaultRequest(params, listener);
        }

        @Override
        public HttpCall doHttpRequest(RequestParams params, HttpFileListener fileListener) {
            return executeFileRequest(params, fileListener);
        }

        @Override
        public List<NameValuePair> consumeAuth(RequestParams params) {
            return new ArrayList<>();
        }
    };

    @Test
    public void aFinishedDownloadGetsNoProgressOfTheInstancesLaterRequests() throws Exception {
        AtomicInteger progress = new AtomicInteger();
        CountDownLatch downloaded = new CountDownLatch(1);
        api.doHttpRequest(RequestParams.CreateRequestParams("http://web.playback.example/video/880001_low.mp4"), new HttpFileListener() {
            @Override
            public void onResponse(long contentLength, InputStream inputStream, RequestParams params) {
                try {
                    while (inputStream.read() != -1) { }
                } catch (IOException ignored) {
                }
                downloaded.countDown();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, RequestParams params) {
                downloaded.countDown();
            }

            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                progress.incrementAndGet();
            }
        });
        assertTrue("no download", downloaded.await(20, TimeUnit.SECONDS));
        int ofTheDownload = progress.get();
        assertTrue(ofTheDownload > 0);

        CountDownLatch answered = new CountDownLatch(1);
        api.doHttpRequest(RequestParams.CreateRequestParams("http://api.example/homepage"), new HttpListener() {
            @Override
            public void onSuccess(HttpResponse httpResponse, RequestParams params) {
                answered.countDown();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, RequestParams params) {
                answered.countDown();
            }
        });
        assertTrue("no answer", answered.await(20, TimeUnit.SECONDS));
        assertEquals(ofTheDownload, progress.get());
    }
}
