/*
 * Shows a centered toast with a text and an icon that scales in. Each call cancels the previous
 * toast, so only the latest one stays. The toast and its icon view are held in static fields,
 * shared by every caller. The public showText overloads fill in the type and the mode and funnel
 * into one private showToast path.
 */
package com.baijiahulian.live.ui.viewsupport;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.live.ui.R;

public class LPToast extends Toast {

    public LPToast(Context context) {
        super(context);
    }

    // 自定义Toast
    private static LPToast toast;// 显示图标
    /**
     * Holds a reference to the icon in the most recently inflated layout. It is replaced on every
     * initToast.
     */
    private static ImageView toast_img;
    /**
     * The type constants share numeric values, so TYPE_TRUE (0) is used both as a type and as a
     * mode value.
     */
    private static final int TYPE_FALSE = 1;
    private static final int TYPE_HIDE = -1;
    private static final int TYPE_TRUE = 0;

    private static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Cancels the previous toast first, so rapid calls replace each other instead of queueing. Any
     * exception here is only printed, and showToast continues afterwards.
     */
    private static void initToast(Context context, CharSequence message) {
        try {
            cancelToast();
            toast = new LPToast(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 加载Toast布局
            View view = inflater.inflate(R.layout.layout_lp_toast, null);
            // 设置Toast的布局
            toast_img = (ImageView) view.findViewById(R.id.toast_img);
            ((TextView) view.findViewById(R.id.toast_tv)).setText(message);
            // The vertical offset of -70 moves the toast upward from the exact center.
            toast.setView(view);
            // setGravity方法用于设置位置，此处为居中
            toast.setGravity(Gravity.CENTER, 0, -70);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showText(Context context, CharSequence message) {
        showToast(context, message, TYPE_TRUE, TYPE_HIDE);
    }

    public static void showText(Context context, CharSequence message,
                                boolean istrue) {
        showToast(context, message, TYPE_TRUE, istrue ? TYPE_TRUE : TYPE_FALSE);
    }

    /**
     * Shows an empty message, and the type alone decides the duration.
     */
    public static void showText(Context context, int type) {
        showToast(context, "", type, TYPE_HIDE);
    }

    public static void showText(Context context, CharSequence message,
                                int type, boolean istrue) {
        showToast(context, message, type, istrue ? TYPE_TRUE : TYPE_FALSE);
    }

    private static void showToast(Context context, CharSequence message,
                                  int type, int mode) {
        initToast(context, message);

        // Only TYPE_FALSE (1) gets the long duration; every other type, including 0, gets the
        // short one.
        if (type == TYPE_FALSE) {
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        // The icon is always made visible, then grown from 30% height and 50% width to full size
        // over 500 ms, with both scales running together.
        toast_img.setVisibility(View.VISIBLE);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(toast_img,
                "scaleY", 0.3f, 1f);
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(toast_img,
                "scaleX", 0.5f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animScaleY).with(animScaleX);
        animSet.setDuration(500);
        animSet.start();

        // 调用show方法，显示Toast
        toast.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void show() {
        super.show();
    }
}
