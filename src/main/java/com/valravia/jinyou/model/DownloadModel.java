/*
 * Holds mutable values for DownloadItem; the getters return the public fields url, path, file and
 * the resume flag unchanged. The fields can be set through the four-argument constructor or
 * assigned directly after the empty one.
 */
package com.valravia.jinyou.model;

import com.valravia.plugins.rxnetwork.interfac.DownloadItem;

import java.io.File;

public class DownloadModel implements DownloadItem {
    public String url;
    public String path;
    public File file;
    public boolean isBreakPointResume;

    public DownloadModel() {
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isBreakPointResume() {
        return isBreakPointResume;
    }

    public DownloadModel(String url, String path, File file, boolean isBreakPointResume) {
        this.url = url;
        this.path = path;
        this.file = file;
        this.isBreakPointResume = isBreakPointResume;
    }
}
