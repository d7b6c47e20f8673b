/*
 * Menu row that toggles eye care. It starts from the state it is given. When allowed, a tap tells
 * the router listener the new state and saves it to shared preferences.
 */
package com.baijiahulian.live.ui.extramenu;

import android.content.Context;

import com.baijiahulian.live.ui.R;
import com.valravia.android.zenberix_basesdk.util.SharedPreferencesUtil;
import com.zenberix.livecore.context.LPConstants;

public class EyeCareMenu extends BaseMenu {

    private boolean isSelect;
    /**
     * When false, performAction does nothing, so the row is shown but inert.
     */
    private  boolean isClickEyeMenu = true;

    EyeCareMenu(Context context, boolean isSelect,boolean isClickEyeMenu) {
        super(context);
        this.isSelect = isSelect;
        this.isClickEyeMenu = isClickEyeMenu;
    }

    @Override
    boolean isSelected() {
        return isSelect;
    }

    @Override
    int getIconRes() {
        return R.drawable.live_ic_eye_care;
    }

    @Override
    int getSelectedIconRes() {
        return R.drawable.live_ic_eye_care_open;
    }

    @Override
    String getTitle() {
        return "护眼模式";
    }

    @Override
    void performAction() {
        if (menuActionListener != null && isClickEyeMenu) {
            // Both steps use the opposite of isSelect, and isSelect itself is not flipped here.
            menuActionListener.onEyeCareStateChange(!isSelect,false);
            SharedPreferencesUtil.getInstance().putData(context,LPConstants.SPKey.IS_EYE_CARE.getSpKey(),!isSelect);
        }
    }
}
