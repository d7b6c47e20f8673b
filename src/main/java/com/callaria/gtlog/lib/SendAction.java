/*
 * Pairs a day with the runnable that uploads that day's log file; isValid needs both.
 */
package com.callaria.gtlog.lib;

import android.text.TextUtils;

class SendAction {

    /**
     * The day of the log file to send, as LogFileUtil.getDayStr gives it.
     */
    String date;

    SendLogDefaultRunnable sendLogRunnable;

    boolean isValid() {
        return sendLogRunnable != null && !TextUtils.isEmpty(date);
    }
}
