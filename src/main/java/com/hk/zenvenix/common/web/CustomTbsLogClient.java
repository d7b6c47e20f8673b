/*
 * Replaces the X5 SDK log client with one that discards all output: each of the four overrides has
 * an empty body, so no log is shown, written or saved to disk.
 */
package com.hk.zenvenix.common.web;

import android.content.Context;
import android.widget.TextView;

import com.tencent.smtt.utils.TbsLogClient;

public class CustomTbsLogClient extends TbsLogClient {

    public CustomTbsLogClient(Context context) {
        super(context);
    }

    @Override
    public void setLogView(TextView tbsLogView) {
        // do nothing
    }

    @Override
    public void showLog(String logInfo) {
        // do nothing
    }

    @Override
    public void writeLog(String logInfo) {
        // do nothing
    }

    @Override
    public void writeLogToDisk() {
        // do nothing
    }
}
