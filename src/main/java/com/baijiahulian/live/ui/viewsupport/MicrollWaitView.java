/*
 * A hand-raise button that moves between request, waiting and cancel states. A click flips the
 * selected flag, tells the listener, then shows a wait circle that spins for five seconds. While
 * it spins, clicks only show a toast. When the spin ends, the view shows the cancel label if
 * selected, or the hand icon if not. reset() clears the selection and ends any spin.
 */
package com.baijiahulian.live.ui.viewsupport;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baijiahulian.live.ui.R;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;

import io.reactivex.disposables.Disposable;

public class MicrollWaitView extends RelativeLayout implements View.OnClickListener {

    public enum SelectState {
        REQUEST_MICROLL(0), WAITING(1), CANCEL_MICROLL(2);

        SelectState(int type) {
            this.type = type;
        }

        int type;

        public int getType() {
            return type;
        }
    }

    /**
     * Moves to WAITING only when the animator starts, and leaves it only when the animator ends.
     * Clicks are gated on this value.
     */
    private SelectState selectState = SelectState.REQUEST_MICROLL;
    private Context context;
    private Paint paint;
    private ImageView view;
    private TextView cancelView;
    private int degree;
    private OnSelectStateChangeListener onSelectStateChangeListener;

    private ObjectAnimator anima;
    private Paint timePaint;
    private Disposable waitingDispose;

    public MicrollWaitView(Context context) {
        this(context, null);
    }

    public MicrollWaitView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicrollWaitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.live_ic_hands_up));
        cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setTextColor(getResources().getColor(R.color.live_white));
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setTextSize(11);
        cancelView.setVisibility(GONE);
        // Both children share one centered params object and overlap. Only one is visible at a
        // time.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, -1);
        addView(view, params);
        addView(cancelView, params);
        this.context = context;
        // The view starts unselected, so the first click selects it and leads to CANCEL_MICROLL.
        setSelected(false);
        setOnClickListener(this);
    }

    private void changeFillStateSrc() {
        view.setVisibility(VISIBLE);
        cancelView.setVisibility(GONE);
        view.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.live_ic_microll_wait_circle));
        resetCircleAnim();
    }

    /**
     * Maps the selected flag to the resting UI: selected shows the cancel text, unselected
     * restores the hand icon.
     */
    private void changeSelectState() {
        if (isSelected()) {
            view.setVisibility(GONE);
            cancelView.setVisibility(VISIBLE);
            selectState = SelectState.CANCEL_MICROLL;
        } else {
            view.setVisibility(VISIBLE);
            cancelView.setVisibility(GONE);
            selectState = SelectState.REQUEST_MICROLL;
            view.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.live_ic_hands_up));
        }
    }

    /**
     * The animator is kept across calls, so old listeners are removed first; without that, each
     * click would add another end handler. On end, releaseAllAnim nulls the animator, so the next
     * click builds a fresh one.
     */
    private void resetCircleAnim() {
        if (anima == null)
            anima = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        anima.setDuration(5000);
        anima.removeAllListeners();
        anima.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                releaseAllAnim();
                changeSelectState();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                selectState = SelectState.WAITING;
            }
        });
        anima.start();
    }

    @Override
    public void onClick(View v) {
        if (selectState == SelectState.WAITING) {
            UIToastUtil.getInstance().showToast(context, getResources().getString(R.string.live_microll_wait_notice));
        } else {
            // The listener gets selectState before the animation updates it. That is the state
            // shown when the user clicked: REQUEST_MICROLL on a first click, CANCEL_MICROLL on the
            // next.
            setSelected(!isSelected());
            if (null != onSelectStateChangeListener)
                onSelectStateChangeListener.selectStateChange(selectState);
            changeFillStateSrc();
        }
    }

    /**
     * Listeners are removed before end(), so ending here does not fire onAnimationEnd and change
     * the view again.
     */
    public void releaseAllAnim() {
        if (anima != null) {
            anima.removeAllListeners();
            anima.end();
            anima.cancel();
            anima = null;
        }
    }

    /**
     * Selection is cleared before end(), so the end listener's changeSelectState shows the hand
     * icon. The extra call below covers the case where no animation is running.
     */
    public void reset() {
        setSelected(false);
        if (anima != null) {
            anima.end();
        }
        changeSelectState();
    }

    public void setOnSelectStateChangeListener(OnSelectStateChangeListener onSelectStateChangeListener) {
        this.onSelectStateChangeListener = onSelectStateChangeListener;
    }

    public interface OnSelectStateChangeListener {
        void selectStateChange(SelectState selectState);
    }
}
