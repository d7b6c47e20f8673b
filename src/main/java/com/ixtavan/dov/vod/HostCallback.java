/*
 * One-method callback that hands back a UrlInfo together with an int error code.
 */
package com.ixtavan.dov.vod;

public  interface HostCallback {
    void onDemainResult(UrlInfo url, int errcode);
}
