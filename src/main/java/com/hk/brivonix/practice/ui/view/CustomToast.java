/*
 * Shows a short message in a custom-inflated Toast at the bottom or centre of the screen, reusing
 * one static Toast across calls. Each call inflates a fresh layout for the chosen position, fills
 * its text view, sets the gravity and shows the shared Toast with that new view.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;

import com.hk.brivonix.practice.R;
import com.hk.zenvenix.common.util.ToastUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自定义Toast弹窗
 *
 */

public class CustomToast {

    /**
     * Created on the first call with that call's context and duration; later calls reuse it, so
     * their duration argument has no effect.
     */
    private static Toast toast;

    /**
     * Limits location arguments to the two constants below; source retention means the check
     * exists only at build time.
     */
    @IntDef({CustomToast.TOAST_LOCATION_BOTTOM, CustomToast.TOAST_LOCATION_MIDDLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CustemToastLocation{}

    /**
     * 底部定位
     */
    public static final int TOAST_LOCATION_BOTTOM = 0;
    /**
     * 中间定位
     */
    public static final int TOAST_LOCATION_MIDDLE = 1;

    /**
     * 制作底部自定义Toast
     *
     * @param context
     * @param msg
     */
    public static void makeBottomToast(Context context, String msg, int len) {
        makeCustomToast(context, msg, len, TOAST_LOCATION_BOTTOM);
    }

    /**
     * 制作自定义样式的 Toast  支持Activity和Fragment传入 context
     *
     * @param context  上下文
     * @param msg      提示文字
     * @param duration 显示时间
     */
    private static void makeCustomToast(Context context, String msg, int duration, @CustemToastLocation int location) {
        // A null context, or a null or empty message, shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }

        View view = null;
        switch (location) {
            case TOAST_LOCATION_BOTTOM:
                view = LayoutInflater.from(context).inflate(R.layout.practice_view_bottom_toast,null);
                ((TextView) view.findViewById(R.id.view_bottom_toast_txt)).setText(msg);
                break;
            case TOAST_LOCATION_MIDDLE:
                view = LayoutInflater.from(context).inflate(R.layout.practice_view_toast,null);
                ((TextView) view.findViewById(R.id.view_toast_txt)).setText(msg);
                break;
        }

        Context toastContext = context;
        if (toast == null) {
            toast = new Toast(toastContext);
            toast.setDuration(duration);
            // The hook is applied once, at creation, and only on API levels 24 and 25.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                ToastUtils.hook(toast);
            }
        }

        switch (location) {
            case TOAST_LOCATION_BOTTOM:
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                break;
            case TOAST_LOCATION_MIDDLE:
                toast.setGravity(Gravity.CENTER, 0, 0);
                break;
        }
        // Swapping in the new view before show lets the single Toast display the latest message
        // and layout.
        toast.setView(view);
        toast.show();
    }



}
