/*
 * Handler for the ImageShareOrSave bridge name. Calls are throttled through
 * CommonJockeyHandler.checkTimeRequire under that same name, and each one that passes reads the
 * url argument and shows CourseCardInviteDialog on the current activity. Nothing happens when the
 * check fails or when the current activity is not a FragmentActivity.
 */
package com.hk.brivonix.bizbase.jockey;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.bizbase.dialogFragment.CourseCardInviteDialog;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.util.Map;

@BJJockey(name = "ImageShareOrSave")
public class CourseCardInvite extends JockeyHandler {

    @Override
    protected void a(Map<Object, Object> args) {
        //限制重复调用
        if (!CommonJockeyHandler.getInstance().checkTimeRequire("ImageShareOrSave")) {
            return;
        }
        if (CommonJockeyHandler.getInstance().getActivity()instanceof FragmentActivity) {
            // The cast throws ClassCastException if url holds a non-String value, and a missing
            // url reaches the dialog as null.
            String imageUrl = (String) args.get("url");
            FragmentManager fm = ((FragmentActivity) CommonJockeyHandler.getInstance().getActivity()).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // The dialog is shown with a new transaction from the activity's support
            // FragmentManager under the tag dialog.
            CourseCardInviteDialog.newInstance(imageUrl).show(fragmentTransaction,"dialog");
        }
    }
}
