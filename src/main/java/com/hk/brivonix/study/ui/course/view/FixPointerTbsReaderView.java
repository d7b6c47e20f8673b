/*
 * Reader view that swallows NullPointerException thrown while the parent TbsReaderView dispatches
 * touches, telling the user once to reopen the document and reporting the failure through Bugly at
 * most once per instance.
 */
package com.hk.brivonix.study.ui.course.view;

import android.content.Context;
import android.view.MotionEvent;

import com.hk.zenvenix.common.custom.HKCustomException;
import com.hk.zenvenix.common.custom.ReportState;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.TbsReaderView;

public class FixPointerTbsReaderView extends TbsReaderView {

    private static final String REPORT_PDF_EXCEPTION = "tbsPdfException";

    private boolean shouldToast = true;
    private ReportState reportState = ReportState.TRY_NONE;

    public FixPointerTbsReaderView(Context context, ReaderCallback callback) throws RuntimeException {
        super(context, callback);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Starts true so a swallowed exception reports the touch as consumed.
        boolean result = true;
        try {
            // The first touch records a try event; reportState then moves TRY_NONE, TRY_ALREADY,
            // CATCH_ALREADY, so each report is sent once.
            if (reportState == null || reportState == ReportState.TRY_NONE) {
                HubbleUtil.reportTryException(true, REPORT_PDF_EXCEPTION);
                reportState = ReportState.TRY_ALREADY;
            }
            result = super.dispatchTouchEvent(ev);
        } catch (NullPointerException e) {
            if (shouldToast) {
                ToastUtils.showShortToast("pdf打开错误，请退出重新打开");
                shouldToast = false;
            }
            // The catch report and crash post follow only a recorded try, and only for the first
            // exception.
            if (reportState == ReportState.TRY_ALREADY) {
                HubbleUtil.reportTryException(false, REPORT_PDF_EXCEPTION);
                reportState = ReportState.CATCH_ALREADY;
                CrashReport.postCatchedException(new HKCustomException(e));
            }
        }
        return result;
    }
}
