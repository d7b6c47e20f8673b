/*
 * Setting entry for the screen-casting guide. It stores a window width at construction and, on
 * click, passes it under "int_data" in a Bundle from BundlePool to the ControllerComponent
 * listener, which shows the projection screen dialog.
 */
package com.zenberix.playback.setting.SettingItems;

import android.content.Context;
import android.os.Bundle;

import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.controller.ControllerComponent;
import com.zenberix.wzzbvideoplayer.event.BundlePool;

public class ProjectionScreenMenu extends BaseMenu {

    private int windowParamsWidth;

    public ProjectionScreenMenu(Context context, int windowParamsWidth) {
        super(context);
        this.windowParamsWidth = windowParamsWidth;
    }

    @Override
    public String getMenuTitle() {
        return "投屏指南";
    }

    @Override
    public int getMenuIconId() {
        return R.drawable.wzzb_setting_ic_touping;
    }

    /**
     * Both icon getters return the same drawable, and isSelect is always false here.
     */
    @Override
    public int getSelectMenuIconId() {
        return R.drawable.wzzb_setting_ic_touping;
    }

    @Override
    public boolean isSelect() {
        return false;
    }

    @Override
    public void clickMenu() {
        // No check guards mListener in this method, so setMenuActionListener must be called with a
        // ControllerComponent before any click.
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", windowParamsWidth);
        ((ControllerComponent) mListener).showProjectionScreenDialog(bundle);
    }
}
