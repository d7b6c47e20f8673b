// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which Maven Central does not serve (only 2.x, in another package).
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A header or footer made of a centred title with an arrow (while pulling) or a turning progress
 * image (while working) at its left. The title, arrow and progress views keep the short names
 * that subclasses of the app use.
 */
@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics> extends RelativeLayout implements RefreshInternal {
    /** Title. */
    protected TextView d;
    /** Arrow. */
    protected ImageView e;
    /** Progress image. */
    protected ImageView f;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    protected int mFinishDuration = 500;

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(dp(60));

        d = new TextView(context);
        int titleId = getResources().getIdentifier("srl_classics_title", "id", context.getPackageName());
        d.setId(titleId != 0 ? titleId : View.generateViewId());
        d.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        d.setGravity(Gravity.CENTER);
        LayoutParams lpTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTitle.addRule(CENTER_IN_PARENT);
        addView(d, lpTitle);

        e = new ImageView(context);
        // Uses a platform arrow image, where the library draws the arrow with its own drawable.
        e.setImageResource(android.R.drawable.arrow_up_float);
        addView(e, sideParams());

        f = new ImageView(context);
        // Uses a platform sync icon as the progress image, where the library turns its own
        // progress drawable.
        f.setImageResource(android.R.drawable.ic_popup_sync);
        f.setVisibility(GONE);
        addView(f, sideParams());
    }

    private LayoutParams sideParams() {
        LayoutParams params = new LayoutParams(dp(20), dp(20));
        params.addRule(CENTER_VERTICAL);
        params.addRule(LEFT_OF, d.getId());
        params.rightMargin = dp(20);
        return params;
    }

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public T setProgressResource(@DrawableRes int resId) {
        f.setImageResource(resId);
        return (T) this;
    }

    public T setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return (T) this;
    }

    public T setDrawableProgressSize(float dp) {
        LayoutParams params = (LayoutParams) f.getLayoutParams();
        params.width = params.height = dp(dp);
        f.setLayoutParams(params);
        return (T) this;
    }

    public T setDrawableMarginRight(float dp) {
        int margin = dp(dp);
        LayoutParams arrow = (LayoutParams) e.getLayoutParams();
        LayoutParams progress = (LayoutParams) f.getLayoutParams();
        arrow.rightMargin = progress.rightMargin = margin;
        e.setLayoutParams(arrow);
        f.setLayoutParams(progress);
        return (T) this;
    }

    /** Shows the turning progress image in place of the arrow. */
    protected void showProgress() {
        e.setVisibility(GONE);
        f.setVisibility(VISIBLE);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        f.startAnimation(rotate);
    }

    protected void hideProgress() {
        f.clearAnimation();
        f.setVisibility(GONE);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // The second colour tints only the title here, while the library's version also tints the
        // arrow and progress images with it.
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            d.setTextColor(colors[1]);
        }
    }

    /**
     * Empty in this stub, whereas the library's version keeps the kernel for its later calls to
     * the layout.
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        showProgress();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        hideProgress();
        return mFinishDuration;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetWidth) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
}
