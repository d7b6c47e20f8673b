/*
 * Horizontal bar of twelve small segments that shows a volume or brightness level. `initView`
 * builds the segments once, from every constructor. `setProgress` then recolours them in place,
 * filling the first `progress` segments with one drawable and the rest with another.
 */
package com.zenberix.playback.ui.component.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zenberix.playback.ui.R;
import com.zenberix.playback.util.DipUtil;

/**
 * 改变声音,亮度显示
 */
public class WSeekBar extends LinearLayout {

    /**
     * `setProgress` maps its argument onto this count, so callers should scale levels to the range
     * 0–12.
     */
    private final int SEEK_BAR_NUMBER = 12;
    private Context context;

    public WSeekBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public WSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public WSeekBar(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(WSeekBar.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < SEEK_BAR_NUMBER; i++) {
            View view = new View(context);
            view.setBackgroundResource(R.drawable.wzzb_gesture_seekbar_shap_item_grye_bg);
            addView(view, i);
            // Each segment is 6×3 dp with a 1 dp gap and no gap after the last, giving 12×6 + 11 =
            // 83 dp in total.
            LayoutParams params = new LayoutParams(DipUtil.dip2px(context, 6), DipUtil.dip2px(context, 3));
            params.rightMargin = DipUtil.dip2px(context, 1);
            if (i == SEEK_BAR_NUMBER - 1) {
                params.rightMargin = DipUtil.dip2px(context, 0);
            }
            view.setLayoutParams(params);
        }
    }

    public void setProgress(int progress) {
        for (int i = 0; i < SEEK_BAR_NUMBER; i++) {
            // With progress 5, children 0–4 become white and children 5–11 dark; 0 or less darkens
            // all of them, and 12 or more fills all. The index-based lookup assumes the bar holds
            // only these twelve children.
            if (i < progress) {
                getChildAt(i).setBackgroundResource(R.drawable.wzzb_gesture_shape_item_white_bg);
            } else {
                getChildAt(i).setBackgroundResource(R.drawable.wzzb_gesture_shap_item_grye_black_bg);
            }
        }
    }

}
