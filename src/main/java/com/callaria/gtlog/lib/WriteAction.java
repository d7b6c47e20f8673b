/*
 * Holds one pending log write with its thread details; a record counts as valid only when its log
 * text is non-empty.
 */
package com.callaria.gtlog.lib;

import android.text.TextUtils;

class WriteAction {

  String log;

  String threadName = "";

  int flag;

  long threadId;

  long localTime;

  boolean isMainThread;

  boolean isValid() {
    return !TextUtils.isEmpty(log);

  }
}
