// Stand-in for QuickSideBar (com.bigkoo:quicksidebar), which Maven Central does not serve.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The bubble beside a side bar that shows the touched letter at the letter's height.
 */
public class QuickSideBarTipsView extends FrameLayout {
    private final TextView tip;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Size and colours are fixed here; the library's tips view reads them from its sidebar XML
        // attributes.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.argb(0xCC, 0x33, 0x33, 0x33));
        tip.setBackground(background);
        addView(tip, new LayoutParams(size, size, Gravity.END | Gravity.TOP));
    }

    /** Shows the letter with the bubble's centre at y. */
    public void setText(String text, int position, float y) {
        tip.setText(text);
        LayoutParams params = (LayoutParams) tip.getLayoutParams();
        params.topMargin = Math.max(0, (int) (y - params.height / 2f));
        tip.setLayoutParams(params);
    }
}
