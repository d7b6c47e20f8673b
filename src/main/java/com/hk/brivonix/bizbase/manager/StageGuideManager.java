/*
 * Shows a stage guide overlay that highlights a screen rectangle with rounded corners and closes
 * from its OK button. Unlike ChannelGuideManager, it keeps the visibility listener itself and
 * passes it into the builder, so setGuideVisibleListener must be called before show for the
 * listener to be attached. show builds the overlay only while guideLayout is null, inflates the
 * stage guide layout into it and adds it over the Activity window. Later calls with an existing
 * layout do nothing.
 */
package com.hk.brivonix.bizbase.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.ui.view.HoleGuideLayout;
import com.hk.zenvenix.common.util.DpPx;

public class StageGuideManager extends GuideManager {


    public static final String KEY_STAGE = "guide_stage_new";


    private Rect mRect;
    private HoleGuideLayout.OnGuideVisibleListener mOnGuideVisibleListener;


    public StageGuideManager(Context context, Rect rect) {
        super(context);
        mRect = rect;
    }


    @Override
    protected HoleGuideLayout.Builder createBuilder() {
        // Corner radius of 8dp; the listener is read when the builder is created, not later.
        return new HoleGuideLayout.Builder(context).rectF(new RectF(mRect))
                .radius(DpPx.dip2px(context, 8.0F))
                .setOnGuideVisibleListener(mOnGuideVisibleListener);
    }


    @Override
    public void setGuideVisibleListener(HoleGuideLayout.OnGuideVisibleListener onGuideVisibleListener) {
        this.mOnGuideVisibleListener = onGuideVisibleListener;
    }


    @Override
    public void show() {
        if (null == guideLayout) {
            HoleGuideLayout.Builder builder = createBuilder();
            if (null == builder) {
                return;
            }
            guideLayout = builder.build();
            guideLayout.setClickable(true);
            if (!guideLayout.isShowing()) {
                if (guideLayout.getParent() == null) {
                    // The overlay's context is cast to Activity to reach its decor view, so the
                    // builder's context must be an Activity.
                    Activity activity = (Activity) guideLayout.getContext();
                    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                    LayoutInflater.from(guideLayout.getContext()).inflate(R.layout.bizbase_view_stage_guide, guideLayout, true);
                    // The overlay covers the whole window.
                    decorView.addView(guideLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    guideLayout.bringToFront();
                }
                guideLayout.setVisibility(View.VISIBLE);
                if (mOnGuideVisibleListener != null) {
                    // onVisible fires before the image margin below is set.
                    mOnGuideVisibleListener.onVisible();
                }
                TextView okTv = guideLayout.findViewById(R.id.bizbase_guide_view_stage_ok);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideLayout.findViewById(R.id.bizbase_guide_view_stage_image).getLayoutParams();
                // The image sits 10 raw pixels below the hole's bottom edge, not density-scaled as
                // in ChannelGuideManager: a bottom of 300 gives a topMargin of 310. The cast
                // assumes the image's parent is a ConstraintLayout.
                params.topMargin = mRect.bottom + 10;
                guideLayout.findViewById(R.id.bizbase_guide_view_stage_image).setLayoutParams(params);
                // The OK button closes the guide through GuideManager's hide.
                okTv.setOnClickListener(v -> {
                    hide();
                });
            }
        }
    }
}
