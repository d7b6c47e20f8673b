/*
 * Runs a one-time tutorial overlay on the playback screen. bindStateGetter picks the first tip
 * from the custom info's entity type. If there is no custom info, the component releases itself at
 * once. Taps on guideView then walk through three tips: show-mark, make-mark and snapshot. The
 * visibility of those three ImageViews is the only record of which step is current. The views
 * bound in onInitView must exist before bindStateGetter or the listeners touch them.
 */
package com.zenberix.playback.ui.component.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.BaseComponent;
import com.zenberix.playback.ui.component.ComponentKey;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.ui.listener.PlayerStatusGetter;
import com.zenberix.playback.util.PBActionStatistics;

public class GuideComponent extends BaseComponent {
    /**
     * Layer that takes the taps for the mark/snapshot sequence; it is made visible for either
     * entity type.
     */
    private RelativeLayout guideView;

    private RelativeLayout liveBackVideoTip;
    private ImageView liveBackShowMarkTip;
    private ImageView liveBackMakeMarkTip;
    private ImageView liveBackSnapShotTip;

    public GuideComponent(Context context) {
        super(context);
    }

    @Override
    public void bindStateGetter(PlayerStatusGetter statusGetter) {
        super.bindStateGetter(statusGetter);
        CustomParams params = statusGetter.getCustomInfo();
        if(params != null) {
            // An entity type of "2" shows only the single video tip; any other value starts the
            // three-step sequence at the show-mark tip.
            if(params.entityType.equals("2")) {
                guideView.setVisibility(View.VISIBLE);
                liveBackVideoTip.setVisibility(View.VISIBLE);
            } else {
                guideView.setVisibility(View.VISIBLE);
                liveBackShowMarkTip.setVisibility(View.VISIBLE);
            }
        }
        else {
            // Without custom info no tip is shown and the component removes itself.
            releaseComponent();
        }
    }

    @Override
    public ComponentKey getKey() {
        return ComponentKey.GUIDE_COMPONENT;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View onCreateComponentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.wzzb_playback_guide, null,false);
    }

    @Override
    protected void onInitListeners() {
        super.onInitListeners();

        // The video tip closes on its own click and takes the guide layer down with it.
        liveBackVideoTip.setOnClickListener(view -> {
            liveBackVideoTip.setVisibility(View.GONE);
            guideView.setVisibility(View.GONE);
        });

        // Each tap asks for the controller to be shown, hides the visible tip, shows the next one
        // and reports a click with an id fixed per step. For example, the first tap swaps
        // show-mark for make-mark, the second swaps make-mark for snapshot, and the third ends the
        // guide.
        guideView.setOnClickListener(view -> {

            if(liveBackShowMarkTip.getVisibility() == View.VISIBLE) {
                notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SHOW_CONTROLLER,null);
                liveBackShowMarkTip.setVisibility(View.GONE);
                liveBackMakeMarkTip.setVisibility(View.VISIBLE);
                PBActionStatistics.getInstance().onClickReport(getContext(), "4988429613885440");
            } else if(liveBackMakeMarkTip.getVisibility() == View.VISIBLE) {
                notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SHOW_CONTROLLER,null);
                liveBackMakeMarkTip.setVisibility(View.GONE);
                liveBackSnapShotTip.setVisibility(View.VISIBLE);
                PBActionStatistics.getInstance().onClickReport(getContext(), "4439980269922304");
            } else {
                // Also reached when neither mark tip is visible, so tapping the guide layer while
                // only the video tip shows ends the guide and releases the component.
                notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SHOW_CONTROLLER,null);
                liveBackSnapShotTip.setVisibility(View.GONE);
                guideView.setVisibility(View.INVISIBLE);
                PBActionStatistics.getInstance().onClickReport(getContext(), "4439982543169536");
                releaseComponent();
            }
        });
    }

    @Override
    protected void onInitView() {
        guideView = (RelativeLayout) findViewById(R.id.wzzb_guide_gesture_view);
        liveBackVideoTip = (RelativeLayout) findViewById(R.id.layout_live_back_video_tip);
        liveBackShowMarkTip = (ImageView) findViewById(R.id.center_right_show_mark_point_tip);
        liveBackMakeMarkTip = (ImageView) findViewById(R.id.center_right_make_mark_point_tip);
        liveBackSnapShotTip = (ImageView) findViewById(R.id.center_right_snap_shot_tip);
    }
}
