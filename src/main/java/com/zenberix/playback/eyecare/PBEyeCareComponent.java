package com.zenberix.playback.eyecare;

import android.content.Context;
import android.view.View;

import com.valravia.android.zenberix_basesdk.util.SharedPreferencesUtil;
import com.zenberix.playback.ui.component.eyeCare.EyeCareComponent;
import com.valravia.android.zenberix_basesdk.util.BlueFilterUtil;
import com.valravia.android.zenberix_basesdk.util.SVGALoader;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.util.PBConstants;
import com.zenberix.wzzbvideoplayer.event.BundlePool;

/**
 * Eye care overlay; a change made by the host only shows or hides the filter, while a change by the user
 * also plays an animation and saves the choice.
 */
public class PBEyeCareComponent extends EyeCareComponent {

    public PBEyeCareComponent(Context context) {
        super(context);
    }

    @Override
    protected void onEyeCareStateChange(boolean enableEyeCare, boolean byHost) {
        // Other components are told of the new state before any view changes.
        notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_EYE_CARE_STATUS_CHANGE, BundlePool.obtain(enableEyeCare));
        if (byHost) {
            // A change made by the host shows or hides the filter to match enableEyeCare,
            // and is never saved.
            pbFlEyeCare.setVisibility(enableEyeCare ? View.VISIBLE : View.GONE);
            pbFlEyeCare.setBackgroundColor(BlueFilterUtil.getColor(30));
        } else {
            sIEyeCare.setVisibility(View.VISIBLE);
            // The tint is set on both paths; only visibility follows the new state.
            pbFlEyeCare.setBackgroundColor(BlueFilterUtil.getColor(30));
            if (enableEyeCare) {
                SVGALoader.getInstance().loadIS(getContext(), "class_open_eye_care_moon.svga", sIEyeCare);
                pbFlEyeCare.setVisibility(View.VISIBLE);
            } else {
                SVGALoader.getInstance().loadIS(getContext(), "class_close_eye_care_sun.svga", sIEyeCare);
                pbFlEyeCare.setVisibility(View.GONE);
            }
            // Only a change made by the user is saved, so the host setting never overrides the
            // stored preference.
            SharedPreferencesUtil.getInstance().putData(getContext(), PBConstants.SPKey.IS_EYE_CARE.getSpKey(), enableEyeCare);
        }
    }
}
