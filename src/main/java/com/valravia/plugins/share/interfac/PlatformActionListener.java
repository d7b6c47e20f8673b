/*
 * Result callbacks for one share, each tagged with the platform name.
 */
package com.valravia.plugins.share.interfac;

public interface PlatformActionListener {

    void onComplete(String platformName, String json);

    void onError(String platformName, String errMsg);

    void onCancel(String platformName);
}
