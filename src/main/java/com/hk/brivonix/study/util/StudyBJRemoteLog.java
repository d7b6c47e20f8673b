/*
 * Forwards warning messages to BJRemoteLog.w, always passing the fixed second argument 2.
 */
package com.hk.brivonix.study.util;

import com.hk.zenvenix.common.util.log.BJRemoteLog;

public class StudyBJRemoteLog {

    public static void w(String msg) {
        BJRemoteLog.w(msg, 2);
    }

}
