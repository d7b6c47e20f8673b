/*
 * Runs AbstractHttpApi's default asynchronous request against StandInServer three ways and checks
 * which listener callback fires and with what. The anonymous subclass supplies one common param
 * and records handleError calls. requestHomepage sets the network state, sends a GET for page 1
 * and blocks on a one-count latch that either callback releases.
 */
package com.common.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.lib.appcompat.IAppContext;
import com.common.lib.common.NetworkState;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The older program's HTTP layer (com.common.lib.http) against the server stand-in: a GET with
 * its common params and the parsed answer, a server error code that goes to handleError and
 * the listener's onFailure, and an empty answer that goes to onFailure.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractHttpApiTest {

    @Rule
    public StandInServer server = new StandInServer();

    private final List<String> handled = new ArrayList<>();
    /**
     * Each test makes one request, so one count is enough. onSucceed and onFailure both release
     * it, and the fields they set are read only after await returns.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private HttpResponse succeeded;
    private String failed;

    private final AbstractHttpApi api = new AbstractHttpApi() {
        @Override
        public List<BasicNameValuePair> configCommonParams(RequestParams param) {
            List<BasicNameValuePair> list = new ArrayList<>();
            list.add(new BasicNameValuePair("os", "android"));
            return list;
        }

        @Override
        public HttpCall doHttpRequest(RequestParams param, HttpListener listener) {
            return executeDefaultRequest(param, listener);
        }

        @Override
        public HttpCall doHttpRequest(RequestParams params, HttpFileListener listener) {
            return executeFileRequest(params, listener);
        }

        @Override
        public HttpResponse doSyncHttpRequest(RequestParams param) {
            return executeSyncRequest(param);
        }

        @Override
        public boolean handleError(int errorCode, String message, RequestParams param) {
            handled.add(errorCode + " " + message);
            return false;
        }
    };

    private final HttpListener listener = new HttpListener() {
        @Override
        public void onSucceed(HttpResponse result, RequestParams param) {
            succeeded = result;
            done.countDown();
        }

        @Override
        public void onFailure(int errorCode, String message, RequestParams param) {
            failed = errorCode + " " + message;
            done.countDown();
        }
    };

    private void requestHomepage() throws Exception {
        // Set before every request, since networkState is static state shared by all tests in the
        // JVM.
        IAppContext.networkState.setNetworkType(NetworkState.NETWORK_TYPE_WIFI);
        RequestParams params = RequestParams.CreateRequestParams("http://api.example/homepage");
        params.put("page", "1");
        api.doHttpRequest(params, listener);
        // Fails with "no answer" if neither callback runs within 20 seconds.
        assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void getSendsCommonParamsAndParsesTheResult() throws Exception {
        requestHomepage();

        assertEquals(0, succeeded.code);
        assertEquals("Spring term", succeeded.getResultJSONObject().getJSONArray("banner_list").getJSONObject(0).getString("title"));
        // Reads the last request StandInServer received, which is this test's GET.
        String query = server.received().get(server.received().size() - 1).query;
        assertTrue(query, query.contains("page=1") && query.contains("os=android"));
    }

    @Test
    public void serverErrorCodeGoesToHandleErrorAndOnFailure() throws Exception {
        // Switches StandInServer to its "expired" answer. Its error code 1003 and its message are
        // what handleError and onFailure both receive.
        server.answer("expired");
        requestHomepage();

        assertEquals(null, succeeded);
        assertEquals("1003 登录已过期, 请重新登录", failed);
        assertEquals(1, handled.size());
        assertEquals(failed, handled.get(0));
    }

    @Test
    public void anEmptyAnswerGoesToOnFailure() throws Exception {
        server.answer("empty");
        requestHomepage();

        assertEquals(null, succeeded);
        // An empty body is reported under HttpResponse.RESPONSE_ERROR_SERVER with the library's
        // server-error text.
        assertEquals(HttpResponse.RESPONSE_ERROR_SERVER + " 服务器异常!", failed);
    }
}
