/*
 * Setting entry that toggles the chat area. The closed state passed at construction picks both the
 * title and the selected flag, and a click hands that same state to the listener, which must be a
 * ControllerComponent.
 */
package com.zenberix.playback.setting.SettingItems;

import android.content.Context;

import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.controller.ControllerComponent;

public class ControlChatMenu extends BaseMenu {

    private boolean isClose;

    public ControlChatMenu(Context context, boolean isClose) {
        super(context);
        this.isClose = isClose;
    }

    @Override
    public String getMenuTitle() {
        // A closed chat area shows the title that offers to open it, and an open one shows the
        // title that offers to close it.
        return isClose ? "开启讨论区" : "关闭讨论区" ;
    }

    @Override
    public int getMenuIconId() {
        return R.drawable.wzzb_setting_ic_control_chat;
    }

    @Override
    public int getSelectMenuIconId() {
        return R.drawable.wzzb_setting_ic_control_chat_open;
    }

    @Override
    public boolean isSelect() {
        return isClose;
    }

    @Override
    public void clickMenu() {
        if (mListener != null) {
            ((ControllerComponent) mListener).setChatControl(isClose);
        }
    }
}
