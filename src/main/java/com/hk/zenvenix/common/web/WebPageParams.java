/*
 * Carries the arguments for opening a web page and turns them into a Bundle. Callers set values on
 * a Builder from newBuilder, then call build to copy them into a new instance that has no setters.
 * getData later reads them back under fixed keys.
 */
package com.hk.zenvenix.common.web;

import android.os.Bundle;

public class WebPageParams {

    private String url;
    private String title;
    private String eventId;
    private String shareData;
    private String traceId;
    private String reference;
    private int delayTime;
    private boolean hideTitle;
    private boolean showShare;
    private X5WebviewConfig config;

    /**
     * Private, so instances come only from Builder.build.
     */
    private WebPageParams() {}

    /**
     * Writes every field on each call, so unset strings become null entries, booleans false and
     * delay_time 0; only the data key is left out when shareData is null. For example,
     * newBuilder().url("u").build().getData() holds url "u", HIDE_TITLE false, delay_time 0 and no
     * data key.
     */
    public Bundle getData() {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("HIDE_TITLE", hideTitle);
        bundle.putBoolean("SHOW_SHARE", showShare);
        bundle.putString("title", title);
        bundle.putString("REFERENCE", reference);
        bundle.putString("eventId", eventId);
        bundle.putString("traceId", traceId);
        // Stored under the key object; a config left unset is put as null.
        bundle.putParcelable("object", config);
        bundle.putInt("delay_time", delayTime);
        if(shareData != null) {
            bundle.putString("data", shareData);
        }
        return bundle;
    }


    public static Builder newBuilder() {
        return new Builder();
    }


    /**
     * Each build copies the current values into a fresh WebPageParams, so a builder can be reused
     * and later setter calls do not change instances already built.
     */
    public final static class Builder {
        private String url;
        private String title;
        private String eventId;
        private String shareData;
        private String traceId;
        private String reference;
        private int delayTime;
        private boolean hideTitle;
        private boolean showShare;
        private X5WebviewConfig config;


        private Builder() {
        }


        /**
         * Fields left unset keep Java defaults in the result: null strings and config, false flags
         * and a delay of 0.
         */
        public WebPageParams build() {
            WebPageParams webPageParams = new WebPageParams();
            webPageParams.url = url;
            webPageParams.hideTitle = hideTitle;
            webPageParams.title = title;
            webPageParams.eventId = eventId;
            webPageParams.reference = reference;
            webPageParams.showShare = showShare;
            webPageParams.traceId = traceId;
            webPageParams.config = config;
            webPageParams.shareData = shareData;
            webPageParams.delayTime = delayTime;
            return webPageParams;
        }


        public Builder config(X5WebviewConfig config) {
            this.config = config;
            return this;
        }


        public Builder delayTime(int delayTime) {
            this.delayTime = delayTime;
            return this;
        }


        public Builder eventId(String eventId) {
            this.eventId = eventId;
            return this;
        }


        public Builder hideTitle(boolean hideTitle) {
            this.hideTitle = hideTitle;
            return this;
        }


        public Builder reference(String reference) {
            this.reference = reference;
            return this;
        }


        public Builder shareData(String shareData) {
            this.shareData = shareData;
            return this;
        }


        public Builder showShare(boolean showShare) {
            this.showShare = showShare;
            return this;
        }


        public Builder title(String title) {
            this.title = title;
            return this;
        }


        public Builder traceId(String traceId) {
            this.traceId = traceId;
            return this;
        }


        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }
}
