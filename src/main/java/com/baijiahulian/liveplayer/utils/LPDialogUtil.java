/*
 * Builds, fills and shows an LPCommonDialog in one call, then returns it. Both public overloads
 * create a dialog, set its text and both button listeners through setupDialog, show it under a
 * fragment tag, and flush the fragment manager. They differ only in the tag.
 */
package com.baijiahulian.liveplayer.utils;

import android.support.v4.app.FragmentManager;

import com.baijiahulian.liveplayer.dialogs.LPCommonDialog;

public class LPDialogUtil {

    public static LPCommonDialog showCommonDialog(FragmentManager fragmentManager, String key,
                                                  String content,
                                                  String lBtnText, LPCommonDialog.OnButtonClickListener lOCL,
                                                  String rBtnText, LPCommonDialog.OnButtonClickListener rOCL) {
        LPCommonDialog dialog = new LPCommonDialog();
        setupDialog(dialog, content, lBtnText, rBtnText, lOCL, rOCL);
        dialog.show(fragmentManager, key);
        // show only schedules the transaction; executing pending transactions adds the dialog at
        // once, so the caller can find it by tag or act on it right after return. Like any
        // executePendingTransactions call, it must run on the main thread.
        fragmentManager.executePendingTransactions();
        return dialog;
    }

    public static LPCommonDialog showCommonDialog(FragmentManager fragmentManager,
                                                  String content,
                                                  String lBtnText, LPCommonDialog.OnButtonClickListener lOCL,
                                                  String rBtnText, LPCommonDialog.OnButtonClickListener rOCL) {
        LPCommonDialog dialog = new LPCommonDialog();
        setupDialog(dialog, content, lBtnText, rBtnText, lOCL, rOCL);
        // The tag is the class simple name, so every dialog opened through this overload shares
        // one tag.
        dialog.show(fragmentManager, LPCommonDialog.class.getSimpleName());
        fragmentManager.executePendingTransactions();
        return dialog;
    }

    /**
     * Configures the dialog before it is shown; the left and right texts are paired with their own
     * listeners.
     */
    private static void setupDialog(LPCommonDialog dialog, String content, String lBtnText, String rBtnText,
                                    LPCommonDialog.OnButtonClickListener lOCL, LPCommonDialog.OnButtonClickListener rOCL) {
        dialog.setContent(content);
        dialog.setBtnLeft(lBtnText, lOCL);
        dialog.setBtnRight(rBtnText, rOCL);
    }

}
