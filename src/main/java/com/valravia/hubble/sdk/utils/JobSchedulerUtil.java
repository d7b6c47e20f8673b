/*
 * Lazily creates one process-wide helper that schedules or cancels a single job, id 0, which runs
 * JobSchedulerService. startJobScheduler first cancels the job when the service reports itself
 * alive, then schedules a fresh one that needs any network and charging. On API levels below 21,
 * both methods do nothing.
 */
package com.valravia.hubble.sdk.utils;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.valravia.hubble.sdk.service.JobSchedulerService;

@TargetApi(21)
public class JobSchedulerUtil {

    private final String TAG = "JobSchedulerUtil";
    private JobScheduler mJobScheduler;

    private static volatile JobSchedulerUtil jobSchedulerUtil;

    private Context context;
    private final int JOB_ID = 0;
    private long DEFAULT_INITIAL_BACKOFF_MILLIS = 30000;  //在Android 7.0以下采用用setPeriod(interval)设置间隔时间（ms），超过30000 ms

    public static JobSchedulerUtil getInstance(Context context) {
        // Uses double-checked locking on a volatile field. The context from the first call is
        // kept, and contexts from later calls are ignored.
        if (jobSchedulerUtil == null) {
            synchronized (JobSchedulerUtil.class) {
                if (jobSchedulerUtil == null) {
                    jobSchedulerUtil = new JobSchedulerUtil(context);
                }
            }
        }
        return jobSchedulerUtil;
    }

    private JobSchedulerUtil(Context context){
        this.context = context;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Logger.i(TAG, "SKD版本过低，不支持JobScheduler");
            return;
        }
        // Stays null on old API levels, which makes both public methods return early.
        mJobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }
    public void startJobScheduler() {
        if (mJobScheduler == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Logger.i(TAG, "SKD版本过低，不支持JobScheduler");
            return;
        }

        // isJobServiceAlive is a static flag on the service; when it is set, the current job is
        // cancelled before rescheduling.
        if(JobSchedulerService.isJobServiceAlive){
            stopJobScheduler();
        }

        JobInfo.Builder builder;
        builder = new JobInfo.Builder(JOB_ID, new ComponentName(context, JobSchedulerService.class));

        // 设置条件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMinimumLatency(DEFAULT_INITIAL_BACKOFF_MILLIS);
            builder.setBackoffCriteria(DEFAULT_INITIAL_BACKOFF_MILLIS, JobInfo.BACKOFF_POLICY_LINEAR);//设置重试策略
        } else {
            builder.setPeriodic(DEFAULT_INITIAL_BACKOFF_MILLIS);
        }

        // 设置需要的网络条件， 默认是 NETWORK_TYPE_NONE
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);    //任意网络
        // 设置是否充电的条件， 默认是 false
        builder.setRequiresCharging(true);

        JobInfo info = builder.build();
        // Scheduling with the same id replaces any pending job with id 0.
        mJobScheduler.schedule(info);
    }

    public void stopJobScheduler() {
        if (mJobScheduler == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Logger.i(TAG, "SKD版本过低，不支持JobScheduler");
            return;
        }
        mJobScheduler.cancel(JOB_ID);
    }
}
