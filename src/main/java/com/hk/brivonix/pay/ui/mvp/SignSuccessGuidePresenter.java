/*
 * Turns a signed-up order into calendar reminders. getData requests the order's lessons. A
 * non-empty list goes to preInsert, which asks for calendar read and write permission if either is
 * missing, showing a confirm dialog first. Once access is granted, insert finds a calendar account
 * and queues one event-writing task per lesson on a thread pool. destory shuts the pool, cancels
 * the pending request and drops the activity, and each step first checks that the activity is
 * non-null and not destroyed.
 */
package com.hk.brivonix.pay.ui.mvp;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.pay.R;
import com.hk.brivonix.pay.common.PayUrlConstant;
import com.hk.brivonix.pay.model.SignGuideModel;
import com.hk.brivonix.bizbase.util.CalendarUtils;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.PermissionsUtil;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SignSuccessGuidePresenter {

    /**
     * A plain strong reference to the activity. Only destory sets it to null.
     */
    private FragmentActivity weakReference;

    /**
     * A cached pool starts threads as tasks arrive, so lessons are written in parallel and may
     * finish in any order.
     */
    private ExecutorService executorService;
    /**
     * Holds the latest lesson request so destory can cancel it; each getData call replaces it.
     */
    private IRequest calendarRequest;


    public SignSuccessGuidePresenter(FragmentActivity activity) {
        this.weakReference = activity;
        executorService = Executors.newCachedThreadPool();
    }

    private void insert(final List<SignGuideModel.LessonInfo> lessonInfos) {
        final int accountId;
        if (weakReference != null && !weakReference.isDestroyed()) {
            accountId = CalendarUtils.checkCalendarAccount(weakReference);
        } else {
            accountId = -1;
        }
        // A negative account id covers two cases: the activity is gone (-1 above), or
        // checkCalendarAccount returned a negative value. Either way, no events are queued.
        if (accountId < 0) {
            return;
        }
        for (final SignGuideModel.LessonInfo lessonInfo : lessonInfos) {
            if (executorService != null) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The check runs again on the worker thread because destory may have
                        // cleared the activity after the task was queued.
                        if (weakReference != null && !weakReference.isDestroyed())
                            CalendarUtils.addCalendarEvent(weakReference, accountId, lessonInfo.name,
                                    "课堂通APP上课提醒", "课堂通", lessonInfo.beginTime, lessonInfo.endTime, 10);
                    }
                });
            }
        }
    }

    private void preInsert(final List<SignGuideModel.LessonInfo> lessonInfos) {
        if (weakReference != null && !weakReference.isDestroyed()) {
            // Both permissions are needed; if either one is missing, both are requested together.
            if (!PermissionsUtil.checkPermission(weakReference, Manifest.permission.WRITE_CALENDAR) ||
                    !PermissionsUtil.checkPermission(weakReference, Manifest.permission.READ_CALENDAR)) {
                final String msg = "为了更好地提醒您上课，课堂通将申请访问您的日历";
                // Events are written only through onAllow. onRefuse does nothing, so the lessons
                // are dropped.
                PermissionsUtil.request(weakReference, msg, new PermissionsUtil.OnRequestPermissionListener() {
                    @Override
                    public void onAllow() {
                        insert(lessonInfos);
                    }

                    @Override
                    public void onRefuse(boolean isContent) {

                    }

                    @Override
                    public void showDialog(String msg, final PermissionsUtil.Action action) {
                        // Only the right-hand button goes on to the system request through
                        // action.onRequest. The intersection cast makes the lambda Serializable as
                        // well as an OnButtonClickListener.
                        DialogFactory.newTipBuilder().left("取消").leftStyle(R.style.TextBlack18N)
                                .right("继续").touchOutside(false).rightStyle(R.style.TextOrange18N).content(msg).autoClose(true)
                                .rightClickListener((OnButtonClickListener & Serializable) fragment -> action.onRequest()).show(weakReference.getSupportFragmentManager());
                    }
                }, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
            } else {
                insert(lessonInfos);
            }
        }
    }

    private void requestLessonInfo(String orderNumber, String orderType) {
        if (weakReference != null && !weakReference.isDestroyed()) {
            HttpParams params = new HttpParams();
            params.addV1("number", orderNumber);
            params.addV1("type", orderType);
            // A failed request ends the flow silently. A null model or an empty list also stops
            // here, before any permission prompt appears.
            calendarRequest = Request.get(weakReference, PayUrlConstant.getLessonInfos(), params, SignGuideModel.class, new ApiListener<SignGuideModel>() {
                @Override
                public void onFailed(int responseCode, String failMsg) {
                }

                @Override
                public void onSuccess(SignGuideModel signGuideModel, String businessCode, String message) {
                    if (signGuideModel != null) {
                        if (signGuideModel.list != null && !signGuideModel.list.isEmpty()) {
                            preInsert(signGuideModel.list);
                        }
                    }
                }
            });
        }
    }

    /**
     * After this, a permission callback that arrives late finds the activity null inside insert
     * and returns before using the shut-down pool. shutdownNow also interrupts any running tasks
     * and discards queued ones.
     */
    public void destory() {
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
        }
        if (calendarRequest != null) {
            calendarRequest.cancel();
        }
        if (weakReference != null) {
            weakReference = null;
        }
    }

    public void getData(String orderNumber, String orderType) {
        requestLessonInfo(orderNumber, orderType);
    }
}
