/*
 * Setting entry whose click asks the ControllerComponent listener to run the share option; it has
 * no selected state or selected icon, and a click does nothing until a listener is set.
 */
package com.zenberix.playback.setting.SettingItems;

import android.content.Context;

import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.controller.ControllerComponent;

public class ShareMenu extends BaseMenu {

    public ShareMenu(Context context) {
        super(context);
    }

    @Override
    public String getMenuTitle() {
        return "分享";
    }

    @Override
    public int getMenuIconId() {
        return R.drawable.wzzb_setting_ic_share;
    }

    @Override
    public int getSelectMenuIconId() {
        // Zero stands for having no selected drawable.
        return 0;
    }

    @Override
    public boolean isSelect() {
        return false;
    }

    @Override
    public void clickMenu() {

        if (mListener != null) {
            ((ControllerComponent) mListener).shareOption();
        }
    }

}
