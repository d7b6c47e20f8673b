/*
 * Each time the system starts this job, it checks whether a process named "hubble" exists and
 * restarts it through ProcessManager if it does not. onStartJob passes the JobParameters to a
 * Handler bound to the thread that created the service, and the Handler runs the check. On Android
 * N and later it then schedules the next job and finishes with a reschedule requested; on older
 * versions it finishes without one. The static isJobServiceAlive flag records whether a job has
 * been started and not stopped.
 */
package com.valravia.hubble.sdk.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.valravia.hubble.sdk.mananger.ProcessManager;
import com.valravia.hubble.sdk.utils.JobProcessExist;
import com.valravia.hubble.sdk.utils.JobSchedulerUtil;
import com.valravia.hubble.sdk.utils.Logger;

/**
 * Job定时器，定期检查hubble进程，不存活时重新拉起。
 */

@TargetApi(21)
public class JobSchedulerService extends JobService {
    private final String TAG = "JobSchedulerService";

    private final int JOB_TASK = 1001;

    /**
     * The check runs before the job is finished, so the system keeps the job active while the
     * process lookup and any restart take place.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 1、执行具体业务
            doJob();

            JobParameters params = (JobParameters) msg.obj;

            try {
                // From N onward the next run is scheduled explicitly through JobSchedulerUtil and
                // a reschedule is also requested. Below N the job only reports that it is
                // finished.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 2、提交下一次Job执行
                    JobSchedulerUtil.getInstance(JobSchedulerService.this).startJobScheduler();

                    // 3、通知系统finish
                    JobSchedulerService.this.jobFinished(params, true);
                } else {
                    JobSchedulerService.this.jobFinished(params, false);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            return true;
        }
    });


    @Override
    public boolean onStartJob(JobParameters params) {

        Message msg = Message.obtain();
        msg.obj = params;
        msg.what = JOB_TASK;
        // The work is handed to the handler and runs asynchronously. Returning true tells the
        // system the job is still running until jobFinished is called.
        handler.sendMessage(msg);

        isJobServiceAlive = true;
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters arg0) {
        // Drops any queued run that has not been handled yet. Returning false asks the system not
        // to reschedule the stopped job.
        handler.removeMessages(JOB_TASK);
        isJobServiceAlive = false;
        return false;
    }

    /**
     * hubble进程不存活时，重新启动hubble进程
     */
    private void doJob() {
        boolean isServiceAlive = JobProcessExist.isProcessExist(this, "hubble");

        if (!isServiceAlive) {
            ProcessManager.getInstance().restartHubbleProcess();

            Logger.d(TAG, "Job service 重新启动进hubble程");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY only matters if the service is also started with startService; the system
        // then recreates it after it is killed.
        return START_STICKY;
    }

    /**
     * Set to true when a job starts and to false when it is stopped. It is not reset when
     * jobFinished completes normally.
     */
    public static boolean isJobServiceAlive = false;
}
