/*
 * Dialog subclass that inflates its layout and caches its views in onCreate; callers then fill
 * title, message and buttons through initCustemView, choosing a single-button or two-button
 * layout. The cached views exist only after onCreate has run (on show() or create()), so the
 * setters without null checks must be called after that.
 */
package com.hk.brivonix.study.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.view.MTextView;
import com.hk.zenvenix.common.util.DpPx;

public class DialogUtils extends Dialog {

    private View line;
    private Context context;
    private LinearLayout llBtnContainer;
    /**
     * Only the value 1 has an effect, turning the right button's text gray in initCustemView; any
     * other value leaves its colour alone.
     */
    private int rightcolor = 0;
    private TextView txtLeft;
    private MTextView txtMess;
    private TextView txtOne;
    private TextView txtRight;
    private TextView txtTitle;

    public DialogUtils(Context context) {
        super(context);
        this.context = context;
    }

    public DialogUtils(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public DialogUtils(Context context, int theme, int rightcolor) {
        super(context, theme);
        this.rightcolor = rightcolor;
        this.context = context;
    }

    private void initView() {
        line = findViewById(R.id.dialog_utils_txt_line);
        txtOne = (TextView) findViewById(R.id.dialog_utils_txt_one);
        txtLeft = (TextView) findViewById(R.id.dialog_utils_txt_left);
        txtMess = (MTextView) findViewById(R.id.dialog_utils_txt_message);
        txtRight = (TextView) findViewById(R.id.dialog_utils_txt_right);
        txtTitle = (TextView) findViewById(R.id.dialog_utils_txt_title);
        llBtnContainer = (LinearLayout) findViewById(R.id.dialog_utils_ll_btnContainer);
    }

    public void hideLine() {
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }

    public void hideOneTxt() {
        if (txtOne != null) {
            txtOne.setVisibility(View.GONE);
        }
    }

    /**
     * A null title hides the title, while a null message or right label leaves that view
     * unchanged. Order matters: if both one and left are non-null, the left branch runs last, so
     * the two-button container shows and the single button is hidden.
     */
    public void initCustemView(String title, String mess, String one, View.OnClickListener oneListener, String left, View.OnClickListener leftListener, String right, View.OnClickListener rightListener) {
        if (title != null) {
            txtTitle.setText(title);
        } else {
            txtTitle.setVisibility(View.GONE);
        }

        if (one != null) {
            llBtnContainer.setVisibility(View.GONE);
            txtOne.setVisibility(View.VISIBLE);
            txtOne.setText(one);
            txtOne.setOnClickListener(oneListener);
        }

        if (left != null) {
            llBtnContainer.setVisibility(View.VISIBLE);
            txtOne.setVisibility(View.GONE);
            txtLeft.setText(left);
            txtLeft.setOnClickListener(leftListener);
        }

        if (right != null) {
            txtRight.setText(right);
            txtRight.setOnClickListener(rightListener);
        }

        if (mess != null) {
            // Whether the message goes through the plain setText or MTextView's setMText depends
            // on useSystemText() having been called before this method.
            if (txtMess.getUseDefault()) {
                txtMess.setText(mess);
            } else {
                txtMess.setMText(mess);
            }
        }

        // The colour is applied on every call, so it overrides any colour set on the right button
        // earlier.
        if (txtRight != null && rightcolor == 1) {
            txtRight.setTextColor(getContext().getResources().getColor(R.color.gray_500_n));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_dialog_utils);
        setCanceledOnTouchOutside(true);
        initView();
    }

    public void setLeftTextSize(float size) {
        txtLeft.setTextSize(size);
    }

    public void setMessColor(int color) {
        txtMess.setTextColor(color);
    }

    public void setMessGravity(int gravity) {
        txtMess.setGravity(gravity);
    }

    public void setMessageSpacing(int spacing) {
        if (txtMess != null) {
            // spacing is taken in dp and converted to pixels as extra line spacing, with a fixed
            // 1.2 multiplier.
            txtMess.setLineSpacing(DpPx.dip2px(getContext(), spacing), 1.2f);
        }
    }

    public void setRightTextSize(float size) {
        txtRight.setTextSize(size);
    }

    /**
     * Must be called before initCustemView to affect how the message text is set.
     */
    public void useSystemText() {
        if (txtMess != null) {
            txtMess.setUseDefault(true);
        }
    }
}
