/*
 * Shows a tip dialog, built with DialogFactory's tip builder, that explains why a permission is
 * needed; touching outside does not dismiss it. The left button reports refusal to the listener
 * with false, the right button runs the action that requests the permission, and autoClose is set
 * on the dialog.
 */
package com.hk.brivonix.util;

import androidx.fragment.app.FragmentActivity;

import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.live.R;
import com.hk.zenvenix.common.util.PermissionsUtil;

public class PermissionTipUtil {

    public static void showTipDialog(FragmentActivity activity, String tips, PermissionsUtil.Action action, PermissionsUtil.OnRequestPermissionListener onRequestPermissionListener) {
        // activity must be non-null, because its resources and fragment manager are read. action
        // and the listener may be null and are then skipped.
        DialogFactory.newTipBuilder().title("温馨提示").width(activity.getResources().getDimensionPixelSize(R.dimen.resource_library_270dp)).left("取消").leftStyle(R.style.TextBlack18N).right("打开").touchOutside(false).rightStyle(R.style.TextOrange18N).content(tips).autoClose(true).leftClickListener(fragment -> {
            if (onRequestPermissionListener != null) {
                onRequestPermissionListener.onRefuse(false);
            }
        }).rightClickListener(fragment -> {
            if (action != null) {
                action.onRequest();
            }
        }).show(activity.getSupportFragmentManager());
    }

}
