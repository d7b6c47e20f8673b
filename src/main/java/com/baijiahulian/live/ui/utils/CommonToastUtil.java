/*
 * Shows a short, centered toast with a custom fixed-size layout through one shared instance. The
 * text lives in a static field set by setText. showToast rebuilds the view from that field on each
 * call, so setText must come first.
 */
package com.baijiahulian.live.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.live.ui.R;
import com.zenberix.livecore.utils.DisplayUtils;

public class CommonToastUtil extends Toast {

    private static String strText;
    @SuppressLint("StaticFieldLeak")
    private static CommonToastUtil toast;
    private Context context;

    private CommonToastUtil(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only the first call's context is kept; later contexts are ignored while the instance exists.
     */
    public static CommonToastUtil getInstance(Context context) {
        if (toast == null) {
            toast = new CommonToastUtil(context);
        }
        return toast;
    }

    private static void initToast(Context context) {

        // A new view is inflated on each show, so the most recently set text is the one displayed.
        View view = View.inflate(context, R.layout.big_toast, null);
        TextView mText = view.findViewById(R.id.big_toast_text);
        mText.setText(strText);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.big_toast_root);
        // Fixes the root at 186 by 59 dp, converted to pixels for the current screen.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                DisplayUtils.dip2px(context, 186),
                DisplayUtils.dip2px(context, 59));
        linearLayout.setLayoutParams(mLayoutParams);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
    }

    public CommonToastUtil setText(String strText) {
        CommonToastUtil.strText = strText;
        return toast;
    }

    public void showToast() {
        initToast(context);
        toast.show();
    }
}
