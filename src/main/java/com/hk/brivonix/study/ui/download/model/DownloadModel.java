/*
 * Plain holder that gives the download library its url, target path, file and resume flag through
 * the DownloadItem interface.
 */
package com.hk.brivonix.study.ui.download.model;

import com.valravia.plugins.rxnetwork.interfac.DownloadItem;

import java.io.File;

public class DownloadModel implements DownloadItem {
    public String url;
    public String path;
    public File file;
    public boolean isBreakPointResume;


    public DownloadModel() {
    }

    /**
     * Sets all four values; the no-argument constructor leaves them null or false so they can be
     * filled field by field.
     */
    public DownloadModel(String url, String path, File file, boolean isBreakPointResume) {
        this.url = url;
        this.path = path;
        this.file = file;
        this.isBreakPointResume = isBreakPointResume;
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
}
