/*
 * Setting entry whose click asks the ControllerComponent listener to show comments; isSelect is
 * fixed at false, and a click sends nothing until a listener has been set.
 */
package com.zenberix.playback.setting.SettingItems;

import android.content.Context;

import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.controller.ControllerComponent;

public class EvaluateMenu extends BaseMenu {

    public EvaluateMenu(Context context) {
        super(context);
    }

    @Override
    public String getMenuTitle() {
        return "课节评价";
    }

    @Override
    public int getMenuIconId() {
        return R.drawable.wzzb_setting_ic_evaluate_menu_close;
    }

    @Override
    public int getSelectMenuIconId() {
        return R.drawable.wzzb_setting_ic_evaluate_menu;
    }

    @Override
    public boolean isSelect() {
        return false;
    }

    @Override
    public void clickMenu() {
        // The listener is cast to ControllerComponent, so any other IComponent set here fails with
        // a ClassCastException on click.
        if (mListener != null) {
            ((ControllerComponent) mListener).showComment();
        }
    }
}
