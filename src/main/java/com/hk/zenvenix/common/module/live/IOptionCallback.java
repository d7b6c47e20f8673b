/*
 * Listener for a rating dialog: commit and close clicks, tutor and lecturer star counts, and the
 * dialog being shown or dismissed.
 */
package com.hk.zenvenix.common.module.live;

import android.content.DialogInterface;

public interface IOptionCallback {
    void onCommitClick();
    void onCloseBtnClick();
    void onTutorStarClick(int count);
    void onLecturerStarClick(int count);
    void onShow();
    void onDismiss(DialogInterface dialog);

}
