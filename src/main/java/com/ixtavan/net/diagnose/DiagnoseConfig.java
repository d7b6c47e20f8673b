/*
 * Holds the values a network diagnosis needs. They are filled in through a fluent Builder whose
 * setters each return the same Builder, so calls can be chained before build.
 */
package com.ixtavan.net.diagnose;

import android.content.Context;

import com.netease.LDNetDiagnoService.LDNetDiagnoListener;

import java.util.List;

public class DiagnoseConfig {

    /**
     * Fields are package-private so other classes in this package can read them directly;
     * NetDiagnoseView also replaces listener after the config is built.
     */
    Context context;

    String appName;

    String appVersion;

    String userId;

    String deviceId;

    LDNetDiagnoListener listener;

    List<String> domains;

    List<DomainModel> domainModels;

    /**
     * Copies each reference from the builder. The lists are not copied, so later changes to a list
     * passed to the builder are seen by this config.
     */
    private DiagnoseConfig(Builder builder) {
        context = builder.context;
        appName = builder.appName;
        appVersion = builder.appVersion;
        userId = builder.userId;
        deviceId = builder.deviceId;
        domains = builder.domains;
        domainModels = builder.domainModels;
        listener = builder.listener;
    }

    public static final class Builder {

        Context context;

        String appName;

        String appVersion;

        String userId;

        String deviceId;

        LDNetDiagnoListener listener;

        List<String> domains;

        List<DomainModel> domainModels;

        /**
         * Context is the only value required up front; every other field stays null until its
         * setter is called.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public DiagnoseConfig build() {
            return new DiagnoseConfig(this);
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder domainModels(List<DomainModel> domainModels) {
            this.domainModels = domainModels;
            return this;
        }

        public Builder domains(List<String> domains) {
            this.domains = domains;
            return this;
        }

        public Builder setListener(LDNetDiagnoListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

    }
}
