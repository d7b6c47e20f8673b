/*
 * Setting entry for eye-care mode. The state given at construction sets the selected flag, and a
 * click sends the inverted state to the ControllerComponent listener in a Bundle from BundlePool.
 * Both icon getters go through getMenuIconId(boolean).
 */
package com.zenberix.playback.setting.SettingItems;

import android.content.Context;
import android.os.Bundle;

import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.controller.ControllerComponent;
import com.zenberix.wzzbvideoplayer.event.BundlePool;

public class EyeCareMenu extends BaseMenu {

    private boolean isSelect;

    public EyeCareMenu(Context context, boolean isSelect) {
        super(context);
        this.isSelect = isSelect;
    }

    @Override
    public String getMenuTitle() {
        return "护眼模式";
    }

    @Override
    public int getMenuIconId() {
        return getMenuIconId(false);
    }

    @Override
    public int getSelectMenuIconId() {
        return getMenuIconId(true);
    }

    @Override
    public boolean isSelect() {
        return isSelect;
    }

    @Override
    public void clickMenu() {
        if (mListener != null) {
            Bundle bundle = BundlePool.obtain();
            // bool_data_1 carries the requested state, e.g. true when eye care is off now;
            // bool_data_2 is sent as false on every click from this entry.
            bundle.putBoolean("bool_data_1", !isSelect);
            bundle.putBoolean("bool_data_2", false);
            ((ControllerComponent) mListener).changeEyeCareStatus(bundle);
        }
    }

    /**
     * Chooses the icon by state: true gives the open drawable and false the closed one.
     */
    public int getMenuIconId(boolean isOpened) {

        if (isOpened) {
            return R.drawable.wzzb_setting_ic_eye_care_open;
        } else {
            return R.drawable.wzzb_setting_ic_eye_care_close;
        }
    }
}
