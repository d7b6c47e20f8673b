/*
 * Writes a message to logcat at one of six levels. Long messages are cut into pieces of at most
 * 4000 characters, so they print whole across several entries under the same tag.
 */
package com.valravia.android.bjlog;

import android.util.Log;

public class BasePrint {

    private static final int MAX_LENGTH = 4000;

    public static void printDefault(int logType, String tag, String msg) {
        int index = 0;
        int length = msg.length();
        // For a 9000-character message countOfSub is 2, giving pieces 0 to 4000 and 4000 to 8000,
        // then the remaining 1000. A length that is an exact multiple, such as 8000, ends with an
        // empty final piece.
        int countOfSub = length / MAX_LENGTH;

        if (countOfSub > 0) {
            //按4000长度分段输出，最后输出剩余部分
            for (int i = 0; i < countOfSub; i++) {
                String sub = msg.substring(index, index + MAX_LENGTH);
                printLog(logType, tag, sub);
                index += MAX_LENGTH;
            }

            String lastSub = msg.substring(index, length);
            printLog(logType, tag, lastSub);
        } else {//msg长度短于4000
            printLog(logType, tag, msg);
        }
    }

    public static void printLog(int type, String tag, String subMsg) {
        switch (type) {
            case BJLogConstants.V:
                Log.v(tag, subMsg);
                break;
            case BJLogConstants.D:
                Log.d(tag, subMsg);
                break;
            case BJLogConstants.I:
                Log.i(tag, subMsg);
                break;
            case BJLogConstants.W:
                Log.w(tag, subMsg);
                break;
            case BJLogConstants.E:
                Log.e(tag, subMsg);
                break;
            case BJLogConstants.A:
                Log.wtf(tag, subMsg);
                break;
            // Types outside V to A, including JSON and XML, print nothing.
            default:
                break;
        }
    }
}
