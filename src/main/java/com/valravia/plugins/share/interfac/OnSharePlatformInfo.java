/*
 * Supplies platform names, a Context and the share model to its consumer.
 */
package com.valravia.plugins.share.interfac;

import android.content.Context;

import java.util.List;

public interface OnSharePlatformInfo {

    List<String> getPlatform();

    Context getContext();

    PlatformModel getShareInfo();
}
