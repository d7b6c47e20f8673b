/*
 * Source URL, save path or File, and resume flag for one download.
 */
package com.valravia.plugins.rxnetwork.interfac;

import java.io.File;

public interface DownloadItem {

    String getUrl();

    String getPath();

    File getFile();

    boolean isBreakPointResume();

}
