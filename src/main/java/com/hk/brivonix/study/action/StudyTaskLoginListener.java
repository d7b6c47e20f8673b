/*
 * Starts the task center activity after a successful login, using the context captured when the
 * task center action ran; only onSuccess is overridden.
 */
package com.hk.brivonix.study.action;

import android.content.Context;

import com.hk.zenvenix.common.interfaces.ICommonLoginListener;

public final class StudyTaskLoginListener implements ICommonLoginListener {

    private final Context context;

    public StudyTaskLoginListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        StudyTaskAction.launchStudyTask(context);
    }
}
