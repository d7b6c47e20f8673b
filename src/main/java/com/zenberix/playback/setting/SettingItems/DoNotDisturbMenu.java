/*
 * Setting entry for do-not-disturb mode. It holds the on/off state given at construction and, when
 * clicked, asks the ControllerComponent listener for the opposite state in a Bundle from
 * BundlePool, then reports the click; with no listener set, a click does nothing.
 */
package com.zenberix.playback.setting.SettingItems;

import android.content.Context;
import android.os.Bundle;

import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.controller.ControllerComponent;
import com.zenberix.playback.util.PBActionStatistics;
import com.zenberix.wzzbvideoplayer.event.BundlePool;

public class DoNotDisturbMenu extends BaseMenu {

    public final static String ON_OR_OFF_NOTIFICATION = "cancel_notification";
    private boolean isSelect;
    /**
     * Set from the same constructor argument as the inherited mContext; this copy is the one
     * passed to the click report.
     */
    private Context context;

    /**
     * The Boolean argument is unboxed into isSelect, so passing null throws a
     * NullPointerException.
     */
    public DoNotDisturbMenu(Context context, Boolean isSelect) {
        super(context);
        this.context = context;
        this.isSelect = isSelect;
    }

    @Override
    public String getMenuTitle() {
        return "免打扰模式";
    }

    @Override
    public int getMenuIconId() {
        return R.drawable.wzzb_ic_disturb;
    }

    @Override
    public int getSelectMenuIconId() {
        return R.drawable.wzzb_ic_disturb_orange;
    }

    @Override
    public boolean isSelect() {
        return isSelect;
    }

    @Override
    public void clickMenu() {
        if (mListener != null) {
            Bundle bundle = BundlePool.obtain();
            // Carries the requested state, the inverse of the current one: true when the mode is
            // off now.
            bundle.putBoolean("bool_data_1", !isSelect);
            ((ControllerComponent) mListener).changeDNDModeStatus(bundle);
            // report the click to the statistics service
            PBActionStatistics.getInstance().onClickReport(context, "4988502185371648");
        }
    }
}
