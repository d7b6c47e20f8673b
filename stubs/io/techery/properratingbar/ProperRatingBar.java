// Stand-in for ProperRatingBar (io.techery:properratingbar), which Maven Central does not serve.
package io.techery.properratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars; the first "rating" of them are lit. While clickable, a tap on a star sets
 * the rating to that star's number and tells the listener.
 */
public class ProperRatingBar extends LinearLayout {
    private static final int TOTAL_TICKS = 5;
    private static final int COLOR_ON = Color.rgb(0xFF, 0xB4, 0x00);
    private static final int COLOR_OFF = Color.rgb(0xCC, 0xCC, 0xCC);

    private int rating;
    private boolean ticksClickable = true;
    private RatingListener listener;

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    /**
     * Layout attributes reach only LinearLayout here, so the star count stays 5, the rating starts
     * at 0 and the colors are fixed, where the library reads tick count, default rating and tick
     * look from XML attributes.
     */
    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int tick = 1; tick <= TOTAL_TICKS; tick++) {
            final int value = tick;
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            star.setGravity(Gravity.CENTER);
            star.setOnClickListener(v -> {
                if (ticksClickable) {
                    setRating(value);
                    if (listener != null) {
                        listener.onRatePicked(this);
                    }
                }
            });
            addView(star);
        }
        redraw();
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = Math.max(0, Math.min(TOTAL_TICKS, rating));
        redraw();
    }

    public void setListener(RatingListener listener) {
        this.listener = listener;
    }

    /** Whether a tap on a star may change the rating. */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        ticksClickable = clickable;
        for (int index = 0; index < getChildCount(); index++) {
            getChildAt(index).setClickable(clickable);
        }
    }

    private void redraw() {
        for (int index = 0; index < getChildCount(); index++) {
            ((TextView) getChildAt(index)).setTextColor(index < rating ? COLOR_ON : COLOR_OFF);
        }
    }
}
