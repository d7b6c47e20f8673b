/*
 * Builds toasts that use the custom single-text layout. The first method returns the toast
 * unshown, so the caller must call show(). The second method formats a "code:… msg: …" line and
 * shows the toast at once.
 */
package com.baijiahulian.live.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.live.ui.R;

public class ToastUtil {

    /**
     * Sets the view and duration only; nothing is displayed until the caller calls show().
     */
    public static Toast makeCustomToast(Context context, String message, int duration) {
        // 加载 Toast 布局
        View container = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
        TextView toastTxt = container.findViewById(R.id.layout_custom_toast_txt);
        toastTxt.setText(message);

        Toast toast = new Toast(context);
        toast.setView(container);
        toast.setDuration(duration);
        return toast;
    }

    public static void makeNetWorkErrorToast(Context context, long code, String message, int duration) {
        // A null context makes this a silent no-op, unlike makeCustomToast, which would fail on
        // inflate.
        if (context == null) return;
        // 加载 Toast 布局
        View container = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
        TextView toastTxt = (TextView) container.findViewById(R.id.layout_custom_toast_txt);
        // The message becomes "code:<code> msg: <message>", so code 404 with "timeout" gives
        // "code:404 msg: timeout".
        toastTxt.setText("code:" + String.valueOf(code) + " msg: " + message);

        Toast toast = new Toast(context);
        toast.setView(container);
        toast.setDuration(duration);
        toast.show();
    }
}
