/*
 * Creates one shared ApiManager and MyGson when the class loads, for static use.
 */
package com.hk.zenvenix.common.network;

import com.hk.zenvenix.common.util.MyGson;

public class ClientHolder {
    public static ApiManager client;
    public static MyGson gson;

    static {
        client = new ApiManager();
        gson = new MyGson();
    }
}
