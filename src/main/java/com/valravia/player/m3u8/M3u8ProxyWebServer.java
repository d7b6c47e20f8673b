/*
 * serve decodes the url parameter, fetches that address with HttpURLConnection, and then takes one
 * of two routes. A playlist is read whole, rewritten in memory and sent with its exact length,
 * while any other body is copied across in 8 KB chunks. rewrite and rewriteUri send every segment
 * line and every URI attribute in tag lines through getLocalURL. Links built that way use
 * ProxyConfig.localPort, so that value must equal the port given to the constructor for the
 * rewritten links to reach this server.
 */
package com.valravia.player.m3u8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Local proxy for HLS: getLocalURL turns a remote URL into one on this server; the server fetches
 * the remote file and, for a playlist, points each of its entries back through itself, so the
 * player reads every segment through the proxy.
 */
public class M3u8ProxyWebServer extends HTTPD {

    /**
     * getLocalURL builds links with this prefix and serve accepts only URIs that start with it.
     */
    private static final String PATH = "/proxy?url=";

    private final File wwwroot;
    /**
     * When set, the debug log line for each proxied address is skipped.
     */
    private final boolean quiet;

    public M3u8ProxyWebServer(String host, int port, File wwwroot, boolean quiet) {
        super(host, port);
        this.wwwroot = wwwroot;
        this.quiet = quiet;
    }

    public static String getLocalURL(String url) {
        try {
            return "http://127.0.0.1:" + ProxyConfig.localPort + PATH + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    @Override
    protected void serve(String uri, OutputStream out) throws IOException {
        if (!uri.startsWith(PATH)) {
            writeHead(out, 404, "text/plain", 0);
            return;
        }
        // Everything after the prefix is decoded, which reverses getLocalURL.
        String remote = URLDecoder.decode(uri.substring(PATH.length()), "UTF-8");
        if (!quiet) {
            android.util.Log.d("M3u8ProxyWebServer", "proxy " + remote);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(remote).openConnection();
        try {
            int status = connection.getResponseCode();
            // Any status other than 200 is passed to the player with an empty body.
            if (status != 200) {
                writeHead(out, status, "text/plain", 0);
                return;
            }
            InputStream in = connection.getInputStream();
            String type = connection.getContentType();
            // A URL containing ".m3u8" anywhere, or a content type containing "mpegurl", counts as
            // a playlist.
            if (remote.contains(".m3u8") || (type != null && type.contains("mpegurl"))) {
                // The playlist is buffered because its length is only known after rewriting, and
                // Content-Length must count the UTF-8 bytes of the rewritten text.
                byte[] playlist = rewrite(remote, new String(readAll(in), "UTF-8")).getBytes("UTF-8");
                writeHead(out, 200, "application/vnd.apple.mpegurl", playlist.length);
                out.write(playlist);
            } else {
                // getContentLength returns -1 when the size is unknown, and writeHead then leaves
                // the header out. A missing content type defaults to video/mp2t.
                writeHead(out, 200, type == null ? "video/mp2t" : type, connection.getContentLength());
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String rewrite(String base, String playlist) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String line : playlist.split("\r?\n")) {
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                sb.append(rewriteUri(base, line));
            } else {
                sb.append(getLocalURL(new URL(new URL(base), trimmed).toString()));
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    private static String rewriteUri(String base, String line) {
        // Only #EXT tags are changed, and only when URI=" opens an attribute after ':' or ','. An
        // example is #EXT-X-KEY:METHOD=AES-128,URI="key.bin". start <= 0 also covers the case
        // where URI=" is not found.
        int start = line.indexOf("URI=\"");
        if (!line.trim().startsWith("#EXT") || start <= 0
                || (line.charAt(start - 1) != ':' && line.charAt(start - 1) != ',')) {
            return line;
        }
        // Adding 5 skips the five characters of URI=" and lands on the first character of the
        // value.
        start += 5;
        int end = line.indexOf('"', start);
        if (end < 0) {
            return line;
        }
        URL resolved;
        try {
            resolved = new URL(new URL(base), line.substring(start, end));
        } catch (MalformedURLException e) {
            return line;
        }
        // A resolved target whose scheme is not http or https stays as written and is fetched by
        // the player directly.
        if (!resolved.getProtocol().startsWith("http")) {
            return line;
        }
        // Only the text between the quotes is replaced; the rest of the tag is kept byte for byte.
        return line.substring(0, start) + getLocalURL(resolved.toString()) + line.substring(end);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bos.write(buffer, 0, n);
        }
        return bos.toByteArray();
    }
}
