/*
 * Holds eleven WebView setting flags, all false until set, and passes them between components as a
 * Parcelable. writeToParcel stores each flag as one byte, 1 or 0, and the Parcel constructor reads
 * them back in the same order. A flag that is added or moved must therefore change at the same
 * position in both methods.
 */
package com.hk.zenvenix.common.web;

import android.os.Parcel;
import android.os.Parcelable;

public class X5WebviewConfig implements Parcelable {
    /**
     * Leaves every flag at its false default.
     */
    public X5WebviewConfig() {}

    /**
     * Any nonzero byte reads as true; the reads must follow writeToParcel's order exactly, because
     * Parcel has no field names and one shift would give every later byte to the wrong flag.
     */
    protected X5WebviewConfig(Parcel in) {
        pluginsEnabled = in.readByte() != 0;
        allowFileAccess = in.readByte() != 0;
        supportZoom = in.readByte() != 0;
        builtInZoomControls = in.readByte() != 0;
        supportMultipleWindows = in.readByte() != 0;
        appCacheEnabled = in.readByte() != 0;
        appCacheMaxSize = in.readByte() != 0;
        appCachePath = in.readByte() != 0;
        databasePath = in.readByte() != 0;
        pluginState = in.readByte() != 0;
        layoutAlgorithm = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static CREATOR; createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<X5WebviewConfig> CREATOR = new Creator<X5WebviewConfig>() {
        @Override
        public X5WebviewConfig createFromParcel(Parcel in) {
            return new X5WebviewConfig(in);
        }

        @Override
        public X5WebviewConfig[] newArray(int size) {
            return new X5WebviewConfig[size];
        }
    };

    public boolean isAllowFileAccess() {
        return allowFileAccess;
    }

    public boolean isAppCacheEnabled() {
        return appCacheEnabled;
    }

    public boolean isAppCacheMaxSize() {
        return appCacheMaxSize;
    }

    public boolean isAppCachePath() {
        return appCachePath;
    }

    public boolean isBuiltInZoomControls() {
        return builtInZoomControls;
    }

    public boolean isDatabasePath() {
        return databasePath;
    }

    public boolean isLayoutAlgorithm() {
        return layoutAlgorithm;
    }

    public boolean isPluginState() {
        return pluginState;
    }

    public boolean isPluginsEnabled() {
        return pluginsEnabled;
    }

    public boolean isSupportMultipleWindows() {
        return supportMultipleWindows;
    }

    public boolean isSupportZoom() {
        return supportZoom;
    }

    public void setAllowFileAccess(boolean allowFileAccess) {
        this.allowFileAccess = allowFileAccess;
    }

    public void setAppCacheEnabled(boolean appCacheEnabled) {
        this.appCacheEnabled = appCacheEnabled;
    }

    public void setAppCacheMaxSize(boolean appCacheMaxSize) {
        this.appCacheMaxSize = appCacheMaxSize;
    }

    public void setAppCachePath(boolean appCachePath) {
        this.appCachePath = appCachePath;
    }

    public void setBuiltInZoomControls(boolean builtInZoomControls) {
        this.builtInZoomControls = builtInZoomControls;
    }

    public void setDatabasePath(boolean databasePath) {
        this.databasePath = databasePath;
    }

    public void setLayoutAlgorithm(boolean layoutAlgorithm) {
        this.layoutAlgorithm = layoutAlgorithm;
    }

    public void setPluginState(boolean pluginState) {
        this.pluginState = pluginState;
    }

    public void setPluginsEnabled(boolean pluginsEnabled) {
        this.pluginsEnabled = pluginsEnabled;
    }

    public void setSupportMultipleWindows(boolean supportMultipleWindows) {
        this.supportMultipleWindows = supportMultipleWindows;
    }

    public void setSupportZoom(boolean supportZoom) {
        this.supportZoom = supportZoom;
    }

    /**
     * Declared after the accessors, but these initializers run before any constructor body, so the
     * Parcel constructor overwrites them.
     */
    private boolean pluginsEnabled = false;
    private boolean allowFileAccess = false;
    private boolean supportZoom = false;
    private boolean builtInZoomControls = false;
    private boolean supportMultipleWindows = false;
    private boolean appCacheEnabled = false;
    private boolean appCacheMaxSize = false;
    private boolean appCachePath = false;
    private boolean databasePath = false;
    private boolean pluginState = false;
    private boolean layoutAlgorithm = false;

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (pluginsEnabled ? 1 : 0));
        parcel.writeByte((byte) (allowFileAccess ? 1 : 0));
        parcel.writeByte((byte) (supportZoom ? 1 : 0));
        parcel.writeByte((byte) (builtInZoomControls ? 1 : 0));
        parcel.writeByte((byte) (supportMultipleWindows ? 1 : 0));
        parcel.writeByte((byte) (appCacheEnabled ? 1 : 0));
        parcel.writeByte((byte) (appCacheMaxSize ? 1 : 0));
        parcel.writeByte((byte) (appCachePath ? 1 : 0));
        parcel.writeByte((byte) (databasePath ? 1 : 0));
        parcel.writeByte((byte) (pluginState ? 1 : 0));
        parcel.writeByte((byte) (layoutAlgorithm ? 1 : 0));
    }
}
