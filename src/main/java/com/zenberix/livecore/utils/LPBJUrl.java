/*
 * A thin wrapper over android.net.Uri. It returns the encoded forms, so percent-escapes stay as
 * written.
 */
package com.zenberix.livecore.utils;

import android.net.Uri;

/**
 * A parsed address; the host keeps a port that the address gives ("host:8080").
 */
public class LPBJUrl {

    private final Uri uri;

    private LPBJUrl(Uri uri) {
        this.uri = uri;
    }

    public static LPBJUrl parse(String url) {
        return new LPBJUrl(Uri.parse(url));
    }

    /** The address of a network path, or null for a path without a scheme and host. */
    public static LPBJUrl parsePath(String path) {
        Uri uri = Uri.parse(path);
        return uri.getScheme() == null || uri.getEncodedAuthority() == null ? null : new LPBJUrl(uri);
    }

    public String getHost() {
        return uri.getEncodedAuthority();
    }

    public String getProtocol() {
        return uri.getScheme();
    }

    /** The path with its query, as it follows the host. */
    public String getPath() {
        String query = uri.getEncodedQuery();
        // For the same address this gives "/x?y=1". Without a query, only the path is returned.
        return uri.getEncodedPath() + (query == null ? "" : "?" + query);
    }
}
