/*
 * Handles course_consultant by opening the consultant screen through CommonJumper.openWaiter with
 * a WaiterEntry callback. The callback hands back the caller's context and shows or hides a
 * loading dialog when asked, but a dialog exists only when the context is an Activity.
 */
package com.hk.brivonix.bizbase.scheme;

import android.app.Activity;
import android.content.Context;

import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;
import com.hk.zenvenix.common.interfaces.WaiterEntry;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;

import java.util.Map;

/**
 * desc : 新的咨询
 */
@BJAction(name = BizbaseSchemePath.COURSE_CONSULTANT)
public class Waiter implements BJActionHandler {

    @Override
    public void doPerform(final Context context, String uri, Map<String, String> params) {
        // A dialog needs an Activity window; for any other context it stays null.
        final LoadingDialog loadingDialog = context instanceof Activity ? new LoadingDialog(
                context) : null;
        CommonJumper.openWaiter(new WaiterEntry() {
            @Override
            public void dismissWaiterLoading() {
                // With no dialog, the show and dismiss requests become no-ops.
                if (loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void showWaiterLoading() {
                if (loadingDialog != null) {
                    loadingDialog.showLoading();
                }
            }
        });
    }

}
