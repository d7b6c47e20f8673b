/*
 * Breaks a link string into scheme, host, path and a map of query parameters. parse fills a fresh
 * instance, whose fields start as empty strings and an empty map. It hands the query text to
 * anaylizeUrlParameters, which can also be called alone on any "a=1&b=2" text. getParameters
 * returns the map itself, so changes made through it are seen by later calls.
 */
package com.hk.zenvenix.common.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * A link split into protocol, host, path and query parameters (first value of each name wins).
 */
public class BJUrl {

    private String protocol = "";
    private String host = "";
    private String path = "";
    private HashMap<String, String> parameters = new HashMap<>();

    public static BJUrl parse(String url) {
        BJUrl bjUrl = new BJUrl();
        if (url == null) {
            return bjUrl;
        }
        // Host and path are read only when "://" follows at least one character. Otherwise
        // protocol, host and path stay empty, but the query below is still read.
        int schemeEnd = url.indexOf("://");
        if (schemeEnd > 0) {
            bjUrl.protocol = url.substring(0, schemeEnd);
            String rest = url.substring(schemeEnd + 3);
            int hostEnd = rest.length();
            for (char c : new char[]{'/', '?', '#'}) {
                int index = rest.indexOf(c);
                if (index >= 0 && index < hostEnd) {
                    hostEnd = index;
                }
            }
            bjUrl.host = rest.substring(0, hostEnd);
            String tail = rest.substring(hostEnd);
            int pathEnd = tail.length();
            for (char c : new char[]{'?', '#'}) {
                int index = tail.indexOf(c);
                if (index >= 0 && index < pathEnd) {
                    pathEnd = index;
                }
            }
            bjUrl.path = tail.substring(0, pathEnd);
        }
        // The query runs from the first '?' of the whole string up to the next '#', and is always
        // decoded.
        int queryStart = url.indexOf('?');
        if (queryStart >= 0) {
            String query = url.substring(queryStart + 1);
            int fragment = query.indexOf('#');
            if (fragment >= 0) {
                query = query.substring(0, fragment);
            }
            bjUrl.parameters.putAll(anaylizeUrlParameters(query, true));
        }
        return bjUrl;
    }

    /**
     * Splits "a=1&b=2" into a map; with decode the names and values are URL-decoded.
     */
    public static Map<String, String> anaylizeUrlParameters(String query, boolean decode) {
        HashMap<String, String> map = new HashMap<>();
        if (query == null || query.length() == 0) {
            return map;
        }
        // Empty pairs from "&&" are skipped, and a pair without '=' maps its name to "". For
        // example, "a=1&&b&a=2" gives {a=1, b=""}.
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            if (decode) {
                name = Uri.decode(name);
                value = Uri.decode(value);
            }
            if (!map.containsKey(name)) {
                map.put(name, value);
            }
        }
        return map;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public HashMap<String, String> getParameters() {
        return parameters;
    }
}
