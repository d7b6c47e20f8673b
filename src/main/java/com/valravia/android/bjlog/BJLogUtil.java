/*
 * Draws the box edges placed around framed log blocks.
 */
package com.valravia.android.bjlog;

import android.util.Log;

public class BJLogUtil {

    /**
     * Prints the top or the bottom border of a framed block at debug level.
     */
    public static void printLine(String tag, boolean isTop) {
        // The top edge opens with ╔ and the bottom edge with ╚. The rows between them start with
        // ║, as XmlLog prints them, which closes the frame.
        if (isTop) {
            Log.d(tag, "╔═══════════════════════════════════════════════════════════════════════════════════════");
        } else {
            Log.d(tag, "╚═══════════════════════════════════════════════════════════════════════════════════════");
        }
    }
}
