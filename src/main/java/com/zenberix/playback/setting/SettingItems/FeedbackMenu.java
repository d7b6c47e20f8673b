/*
 * Setting entry with no selected state; a click forwards a feedback request event with a null
 * payload to the IComponent listener, and does nothing while no listener is set.
 */
package com.zenberix.playback.setting.SettingItems;

import android.content.Context;

import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.event.UIEventKey;

public class FeedbackMenu extends BaseMenu {

    public FeedbackMenu(Context context) {
        super(context);
    }

    @Override
    public String getMenuTitle() {
        return "反馈";
    }

    @Override
    public int getMenuIconId() {
        return R.drawable.wzzb_setting_ic_feedback;
    }

    @Override
    public int getSelectMenuIconId() {
        // Zero is returned in place of a drawable id, since this entry is never selected.
        return 0;
    }

    @Override
    public boolean isSelect() {
        return false;
    }

    @Override
    public void clickMenu() {
        if (mListener != null) {
            // event id for showing the feedback view
            mListener.onComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SETTING_FEED_BACK, null);
        }
    }
}
