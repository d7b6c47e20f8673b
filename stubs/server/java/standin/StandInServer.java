/*
 * Stand-in for the school's HTTP server (the API hosts of UrlConstant, FinanceApplication.initHost
 * and QuestionUrlConstant, reached through com.hk.zenvenix.common.network and the rxnetwork OkHttp
 * client). It runs on this machine's loopback only, at the address that stubs/server/hosts gives
 * the API host, on 443 (https, certificate stubs/server/stand-in.p12, which the test JVM trusts)
 * and 80 (http). Each endpoint answers the file stubs/server/data/<path>.json verbatim (a media file: <path> itself; the
 * envelope the caller parses: "/sapi/" paths {code 0, data, msg}, others {code 1, result, message});
 * an endpoint without a file answers 404. Every request is kept, so what the program sends can be
 * shown. Order and pay endpoints answer unpaid; only a test's own markPaid() makes the
 * endpoints that have a <path>.paid.json answer that file instead.
 *
 * WebSocket hosts (the second loopback address that stubs/server/hosts gives them, 443, same
 * certificate; okhttp's MockWebServer makes the upgrade): the spoken-answer scorer (SpeechScorer), the live room's
 * spoken-English scorer (SpokenPaperScorer), the live room's room and chat servers (LiveRoomServer) and the poetry game's
 * socket server (PoetryGameServer). Each upgrade and each text frame
 * received is kept too (method "WS" for a frame). The older live room's master server
 * (com.baijiahulian.liveplayer LPConstants.HOSTS_MASTER, host:port without a scheme, so plain ws) and the room
 * and chat servers it names are reached on the same address at port 290, without TLS.
 *
 * Use: "@Rule public StandInServer server = new StandInServer();" or
 * "StandInServer server = StandInServer.start(); ... server.close();". The port is held only
 * while the server runs; a second JVM on this machine waits for it.
 *
 * The certificate was made with: keytool -genkeypair -alias stand-in -keyalg RSA -validity 36500
 * -dname CN=api.example -ext SAN=dns:<each host of stubs/server/hosts> -storetype PKCS12
 * -keystore stand-in.p12 -storepass stand-in -keypass stand-in
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.rules.ExternalResource;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer extends ExternalResource implements AutoCloseable {

    /** One request as it arrived. */
    public static class Received {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final String body;

        Received(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query == null ? "" : query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query.isEmpty() ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static final String HOST = "api.example";
    private static final String WS_HOST = "speech-ws.example";
    private static final char[] PASSWORD = "stand-in".toCharArray();
    private static final long WAIT_FOR_PORT_MS = 180_000;

    private final File base;
    private final List<Received> received = new ArrayList<>();
    private volatile boolean paid;
    private volatile String variant;
    private HttpsServer https;
    private HttpServer http;
    private MockWebServer webSockets;
    private MockWebServer plainWebSockets;
    private final LiveRoomServer liveRoom = new LiveRoomServer();
    private final PoetryGameServer poetry;

    public StandInServer() {
        base = new File(System.getProperty("basedir", "."), "stubs/server");
        poetry = new PoetryGameServer(new File(base, "data/poetry-ws"));
    }

    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer();
        server.open();
        return server;
    }

    @Override
    protected void before() throws Throwable {
        open();
    }

    @Override
    protected void after() {
        close();
    }

    private void open() throws Exception {
        // The hosts file (jdk.net.hosts.file) names the address; a name it doesn't map fails here.
        InetAddress address = InetAddress.getByName(HOST);
        if (!address.isLoopbackAddress()) {
            throw new IllegalStateException(HOST + " resolves to " + address + ", not to loopback: run with -Djdk.net.hosts.file=stubs/server/hosts");
        }
        InetAddress wsAddress = InetAddress.getByName(WS_HOST);
        SSLContext ssl = sslContext();
        long until = System.currentTimeMillis() + WAIT_FOR_PORT_MS;
        while (true) {
            try {
                https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
                http = HttpServer.create(new InetSocketAddress(address, 80), 0);
                Dispatcher dispatcher = new Dispatcher() {
                    @Override
                    public MockResponse dispatch(RecordedRequest request) {
                        return upgrade(request);
                    }
                };
                webSockets = new MockWebServer();
                webSockets.setProtocolNegotiationEnabled(false);
                webSockets.useHttps(ssl.getSocketFactory(), false);
                webSockets.setDispatcher(dispatcher);
                webSockets.start(wsAddress, 443);
                plainWebSockets = new MockWebServer();
                plainWebSockets.setDispatcher(dispatcher);
                plainWebSockets.start(wsAddress, LiveRoomServer.MASTER_PORT);
                break;
            } catch (BindException e) {
                close();
                if (System.currentTimeMillis() > until) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        http.createContext("/", this::handle);
        https.start();
        http.start();
    }

    private SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(base, "stand-in.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        // Under Robolectric Conscrypt is the first provider, and the JDK's own TLS engine can't
        // start beside it; the server then uses Conscrypt's.
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext context = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void close() {
        if (https != null) {
            https.stop(0);
            https = null;
        }
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (webSockets != null) {
            try {
                webSockets.shutdown();
            } catch (IOException e) {
                // already stopped
            }
            webSockets = null;
        }
        if (plainWebSockets != null) {
            try {
                plainWebSockets.shutdown();
            } catch (IOException e) {
                // already stopped
            }
            plainWebSockets = null;
        }
    }

    /** Every request so far, in order. */
    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    /** The POST requests so far (what the program sent: a login, an answer, a comment...). */
    public synchronized List<Received> posts() {
        List<Received> posts = new ArrayList<>();
        for (Received r : received) {
            if ("POST".equals(r.method)) {
                posts.add(r);
            }
        }
        return posts;
    }

    /** A test's own payment: from now on the order and pay endpoints answer their paid file. */
    public void markPaid() {
        paid = true;
    }

    /** A test's own case (such as risk control): from now on endpoints with a <path>.<variant>.json answer it. */
    public void answer(String variant) {
        this.variant = variant;
    }

    private MockResponse upgrade(RecordedRequest request) {
        String host = request.getHeader("Host").toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
        String path = request.getRequestUrl().encodedPath();
        String query = request.getRequestUrl().encodedQuery();
        synchronized (this) {
            received.add(new Received(request.getMethod(), host, path, query, ""));
        }
        WebSocketListener listener = null;
        if (host.equals("speech-ws.example") && path.equals("/speech-ws/ws")) {
            listener = new SpeechScorer();
        } else if (host.endsWith("live-host.example") && path.equals("/spoken_paper")) {
            listener = new SpokenPaperScorer();
        } else if (host.equals("rs.liveplatform.example")) {
            listener = liveRoom.room();
        } else if (host.equals("chat.liveplatform.example")) {
            listener = liveRoom.chat();
        } else if (host.endsWith("video-ms.liveplayer.example")) {
            listener = liveRoom.master();
        } else if (host.endsWith("poetry-ws.quizapp.example")) {
            listener = poetry.socket(request.getHeader("Auth-Token"));
        }
        System.out.println("stand-in: WebSocket " + host + path + " -> " + (listener != null ? 101 : 404));
        return listener == null ? new MockResponse().setResponseCode(404) : new MockResponse().withWebSocketUpgrade(kept(host, path, listener));
    }

    /** Keeps each text frame that arrives before the listener answers it. */
    private WebSocketListener kept(String host, String path, WebSocketListener listener) {
        return new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                synchronized (StandInServer.this) {
                    received.add(new Received("WS", host, path, null, text));
                }
                listener.onMessage(webSocket, text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                listener.onMessage(webSocket, bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                listener.onClosing(webSocket, code, reason);
                webSocket.close(code, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, okhttp3.Response response) {
                listener.onFailure(webSocket, t, response);
            }
        };
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Received request = new Received(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"),
                path, exchange.getRequestURI().getRawQuery(), body);
        synchronized (this) {
            received.add(request);
        }
        // A host with its own folder data/<host>/ (the older program's API host) answers from it alone.
        String host = String.valueOf(request.host).toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
        File data = new File(base, "data/" + host).isDirectory() ? new File(base, "data/" + host) : new File(base, "data");
        File file = new File(data, path + ".json");
        if (!file.isFile() && new File(data, path).isFile()) {
            file = new File(data, path);   // a media file that a data file names, verbatim
        }
        File paidFile = new File(data, path + ".paid.json");
        if (paid && paidFile.isFile()) {
            file = paidFile;
        }
        File variantFile = new File(data, path + "." + variant + ".json");
        if (variant != null && variantFile.isFile()) {
            file = variantFile;
        }
        int status = 200;
        byte[] answer;
        if (!path.contains("..") && file.isFile()) {
            answer = Files.readAllBytes(file.toPath());
        } else {
            status = 404;
            answer = ("{\"code\":404,\"msg\":\"no stand-in data for " + path + "\",\"message\":\"no stand-in data for " + path + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("stand-in: " + request + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
