package com.valravia.android.zenberix_network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.valravia.android.zenberix_network.callback.OkResSubscribe;
import com.valravia.android.zenberix_network.convert.JsonConvert;
import com.valravia.android.zenberix_network.dns.ZenbeRixDns;
import com.zenberix.log.LogUploadModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class OkCoreTest {

    private final List<String> bodies = new ArrayList<>();
    private final List<String> results = new ArrayList<>();

    @Test
    public void postSendsFormParamsAndDeliversTheConvertedDataOrTheServerError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            bodies.add(body);
            byte[] answer = (body.contains("ok")
                    ? "{\"code\":0,\"msg\":\"\",\"data\":{\"log_path\":\"/a.zip\"}}"
                    : "{\"code\":7,\"msg\":\"denied\",\"data\":null}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            OkCore.getInstance().init(RuntimeEnvironment.getApplication());
            String url = "http://localhost:" + server.getAddress().getPort() + "/upload";
            post(url, "ok");
            post(url, "no");
        } finally {
            server.stop(0);
        }
        assertEquals("user_number=ok", bodies.get(0));
        assertEquals("success /a.zip", results.get(0));
        assertEquals("failed 7 denied", results.get(1));
    }

    @Test
    public void aHostThatNoDnsKnowsIsReportedAsFailedOnly() throws Exception {
        OkCore.getInstance().init(RuntimeEnvironment.getApplication());
        List<String> answers = new CopyOnWriteArrayList<>();
        ZenbeRixDns.getInstance().analysisHostName("no-such-host.invalid", new ZenbeRixDns.OnDnsAnalysisCallback() {
            @Override
            public void success(String[] ips) {
                answers.add("success");
            }

            @Override
            public void failed(String msg) {
                answers.add("failed");
            }
        });
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        assertEquals("[failed]", answers.toString());
    }

    private void post(String url, String user) throws InterruptedException {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_number", user);
        int before = results.size();
        OkCore.<LogUploadModel>post(url).param(params).converter(new JsonConvert<>(LogUploadModel.class))
                .execute(new OkResSubscribe<LogUploadModel>() {
                    @Override
                    protected void onFailed(long errorCode, String errorMsg) {
                        results.add("failed " + errorCode + " " + errorMsg);
                    }

                    @Override
                    protected void onSuccess(LogUploadModel model) {
                        results.add("success " + model.log_path);
                    }
                });
        for (int i = 0; i < 200 && results.size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
