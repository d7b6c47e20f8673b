/*
 * Logs the current call stack at error level under tag "s_tag": one line per frame with class,
 * method and line number, between start and end marker lines.
 */
package com.valravia.player.sdk.utils;

import android.util.Log;

public class CallStack {
    public static void printCallStatck() {
        Throwable ex = new Throwable();
        StackTraceElement[] stackElements = ex.getStackTrace();
        if (stackElements != null) {
            Log.e("s_tag", "-----------------start------------------");
            // Frame 0 is printCallStatck itself, so the caller first appears at frame 1.
            for (int i = 0; i < stackElements.length; i++) {
                Log.e("s_tag", stackElements[i].getClassName() + " : " + stackElements[i].getMethodName()
                        + "-> Line" + stackElements[i].getLineNumber());

            }
            Log.e("s_tag", "------------------end-------------------");
        }
    }
}
