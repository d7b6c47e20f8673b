/*
 * Supplies the nav bar menu shared by the tab fragments, made of a scan item and a message item.
 * Taps on them go to the capture screen or the message center, and each tap logs an analytics
 * event.
 */
package com.valravia.student.ui.activities.tab;

import android.content.Context;
import android.content.Intent;

import com.valravia.jinyou.R;
import com.valravia.student.manager.PushManager;
import com.valravia.student.ui.activities.message.MessageActivity;
import com.valravia.student.ui.utils.ActivityJumper;
import com.common.lib.navigation.NavBarMenu;
import com.common.lib.navigation.NavBarMenuItem;
import com.common.lib.navigation.OnNavBarMenuListener;
import com.umeng.analytics.MobclickAgent;

public class MainMenuListener implements OnNavBarMenuListener {

    private Context mContext;

    public MainMenuListener(Context context) {
        mContext = context;
    }

    @Override
    public NavBarMenu onCreateOptionsMenu() {
        NavBarMenu menu = new NavBarMenu();
        menu.addItem(0, R.drawable.ic_qrcode, "二维码", true);
        // The unread count is read when the menu is built. A positive count becomes a badge string
        // on the message item; otherwise the item has no badge.
        int msgCount = PushManager.getInstance().getUnread_message_number();
        if (msgCount > 0){
           menu.addItem(1, R.drawable.ic_msg, "消息", true, 0, String.valueOf(msgCount));
        }else{
            menu.addItem(1, R.drawable.ic_msg, "消息", true);
        }

        return menu;
    }

    @Override
    public void onPrepareOptionsMenu(NavBarMenu navBarMenu) {

    }

    @Override
    public boolean onOptionsItemSelected(NavBarMenuItem navBarMenuItem) {
        // Ids 0 and 1 must match those given to addItem above. Any other id does nothing, and
        // every path returns false.
        switch (navBarMenuItem.getItemId()) {
            case 0: {
                //扫一扫
                MobclickAgent.onEvent(mContext,"ScanningClick");
                ActivityJumper.intoCapture(mContext);
            }
            break;
            case 1:
                //消息中心
                MobclickAgent.onEvent(mContext,"MessageCentreClick");
                Intent intent = new Intent(mContext, MessageActivity.class);
                mContext.startActivity(intent);
                break;
        }
        return false;
    }


}
