/*
 * The class holds at most one toast. Each show cancels the previous one first, so fast
 * notifications replace each other instead of queuing.
 */
package com.zenberix.livecore.manager;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the room's notifications (LPNotificationManager) one at a time as a toast.
 */
public class LPNotificationToast {

    private final Context context;
    private Toast toast;

    public LPNotificationToast(Context context) {
        this.context = context;
    }

    /**
     * @param duration Toast.LENGTH_SHORT or LENGTH_LONG; any other value shows it long
     */
    public void show(String content, int duration) {
        hide();
        // Any value other than LENGTH_SHORT maps to LENGTH_LONG, so an unknown duration never
        // reaches makeText.
        toast = Toast.makeText(context, content, duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.show();
    }

    public void hide() {
        if (toast != null) {
            toast.cancel();
            // Clearing the field makes a second hide do nothing.
            toast = null;
        }
    }
}
