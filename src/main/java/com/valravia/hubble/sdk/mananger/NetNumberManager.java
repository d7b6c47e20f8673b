/*
 * Stamps outgoing requests with a per-day sequence number so the server can order them, keeping
 * two independent counters: one for ordinary statistics and one for live-related requests. Both
 * counters and the date of the last numbered request sit in static fields, are loaded lazily from
 * SharedPreferences on the first call in the process, and are written back after every increment.
 * Both public entry points lock on the class, so increments and saves from different threads do
 * not interleave. When the calendar day changes, the counter in use restarts at 1 and the other is
 * reset to 0.
 */
package com.valravia.hubble.sdk.mananger;

import android.content.Context;
import android.content.SharedPreferences;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.utils.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 请求号管理类
 */
public class NetNumberManager {

    // 用于理清统计数据发送顺序

    private static volatile long ordinary_req_idx = 0L;   //今天网络请求次数[日常统计]
    private static volatile long live_req_idx = 0L;       //今天网络请求次数[直播相关]
    /**
     * Date of the last numbered request; null until the first call loads it, which is how the
     * public methods know to read SharedPreferences.
     */
    private static Date mCurrentReportDate = null;        //实现判断网络请求次数所用日期
    private static String key_date = "key_date";
    private static String key_live = "key_live";
    private static String key_ordinary = "key_ordinary";
    private static final String TAG = NetNumberManager.class.getSimpleName();


    /**
     * 常规网络请求中附加请求号
     */
    public static void addNetNumberForMessage(Context context, Message message, HashMap<String, String> extParams) {
        // A null context falls back to the SDK's stored context; with no context or no message
        // nothing is stamped.
        synchronized (NetNumberManager.class) {
            Context realContext = null;
            if (context == null) {
                realContext = HubbleStatisticsSDK.getContext();
            } else {
                realContext = context.getApplicationContext();
            }
            if (message == null || realContext == null) {
                return;
            }
            if (mCurrentReportDate == null) {
                readDataFromSp(realContext);
            }
            // A null map is replaced with a new one so the request number can still be attached to
            // the message.
            if (extParams == null) {
                extParams = new HashMap<>();
            }
            message.setExtraParam(addNetWorkNumber(message, extParams, realContext));
        }
    }


    /**
     * 通过网络请求附加额外需要上送的信息
     */
    private static HashMap<String, String> addNetWorkNumber(Message message, HashMap<String, String> extParams, Context context) {
        // Chooses the next ordinary number: a new day gives 1 and resets the live counter;
        // otherwise it increments, wrapping to 1 once it reaches Long.MAX_VALUE. Example: saved on
        // a previous day with 57, the next call today yields 1 and a second call the same day
        // yields 2.
        Date date = new Date();
        Logger.d(TAG, "RequestManager.mCurentDate:" + mCurrentReportDate);
        Logger.d(TAG, "new Date():" + date);
        if (!isTheSameDay(date, mCurrentReportDate)) {
            live_req_idx = 0;
            ordinary_req_idx = 1;
        } else if (isTheSameDay(date, mCurrentReportDate) && ordinary_req_idx < Long.MAX_VALUE) {
            ordinary_req_idx++;
        } else {
            ordinary_req_idx = 1;
        }
        // The number goes both into the extra params as req_idx and onto the message itself,
        // alongside the SDK version string.
        extParams.put("req_idx", "" + ordinary_req_idx);
        message.setMIdx(ordinary_req_idx);

        extParams.put("sdk_version", "2.1.18");
        // Saving also moves the stored date to now, so the next call compares against this
        // request.
        saveNetWorkNumber(context, date);
        return extParams;
    }


    /**
     * 判断是否是同一天
     */
    private static boolean isTheSameDay(Date date, Date mCurrentReportDate) {
        // Compares year, month and day of month in the device's default time zone; a null on
        // either side counts as the same day.
        boolean isTheSameDay = true;
        if (date == null || mCurrentReportDate == null) {
            return isTheSameDay;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar date2 = Calendar.getInstance();
        date2.setTime(mCurrentReportDate);
        if (calendar.get(Calendar.YEAR) != date2.get(Calendar.YEAR) ||
                calendar.get(Calendar.MONTH) != date2.get(Calendar.MONTH) ||
                calendar.get(Calendar.DATE) != date2.get(Calendar.DATE)) {
            isTheSameDay = false;
        }
        return isTheSameDay;
    }


    /**
     * 从SharedPreferences读取之前保存的请求号，不是同一天则恢复默认值
     */
    private static void readDataFromSp(Context context) {
        Logger.d(TAG, "Process.myPid()：" + android.os.Process.myPid());
        Date date = new Date();
        try {
            SharedPreferences sp = context.getSharedPreferences(NETWORK_TRANS_ID, Context.MODE_PRIVATE);
            // A missing key yields timestamp 0, the epoch, which is never today, so a first run
            // starts both counters at 0.
            long timeStamp = sp.getLong(key_date, 0L);
            mCurrentReportDate = new Date(timeStamp);
            Logger.d(TAG, "上次登录保存的时间：" + mCurrentReportDate);
            // Same day: resume counting from the saved values; otherwise both counters restart at
            // 0 and the stored date becomes now.
            if (isTheSameDay(date, mCurrentReportDate)) {
                ordinary_req_idx = sp.getLong(key_ordinary, 0L);
                live_req_idx = sp.getLong(key_live, 0L);
                Logger.d(TAG, "从sp读取之前保存的数据");
                Logger.d(TAG, "RequestManager.ordinary_req_idx:" + ordinary_req_idx);
                Logger.d(TAG, "RequestManager.live_req_idx:" + live_req_idx);
            } else {
                ordinary_req_idx = 0L;
                live_req_idx = 0L;
                mCurrentReportDate = date;
                Logger.d(TAG, "不是同一天，恢复默认值");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

    }


    /**
     * 请求号数据持久化
     */
    private static void saveNetWorkNumber(Context context, final Date mCurrentReportDate) {
        NetNumberManager.mCurrentReportDate = mCurrentReportDate;
        SharedPreferences sp = context.getSharedPreferences(NETWORK_TRANS_ID, Context.MODE_PRIVATE);
        if (sp != null) {
            Logger.d(TAG, "ordinary_req_idx进行持久化:" + ordinary_req_idx);
            Logger.d(TAG, "live_req_idx进行持久化:" + live_req_idx);
            Logger.d(TAG, "操作时间进行持久化:" + mCurrentReportDate);
            // apply writes asynchronously; all three values go in one edit so they are stored
            // together.
            sp.edit().putLong(key_ordinary, ordinary_req_idx).putLong(key_live, live_req_idx).putLong(key_date, mCurrentReportDate.getTime()).apply();
        }
    }


    private static final String NETWORK_TRANS_ID = "hubble_network_transId";


    /**
     * 获取直播相关 直播、回放、预约课等
     */
    public static long addNetNumberForMessage(Context context, HashMap<String, String> extParams) {
        // Live-request counterpart of the ordinary method: returns the new live number, also
        // written into extParams as req_idx, or -1 when there is no usable context or extParams is
        // null; unlike the ordinary path it creates no map and touches no Message.
        synchronized (NetNumberManager.class) {
            Context realContext = null;
            if (context == null) {
                realContext = HubbleStatisticsSDK.getContext();
            } else {
                realContext = context.getApplicationContext();
            }
            if (realContext == null) {
                return -1L;
            }
            if (extParams == null) {
                return -1L;
            }
            Date date = new Date();
            if (mCurrentReportDate == null) {
                readDataFromSp(realContext);
            }
            // Same rollover rule with roles swapped: a new day gives live 1 and ordinary 0, and
            // reaching Long.MAX_VALUE wraps to 1.
            if (!isTheSameDay(date, mCurrentReportDate)) {
                live_req_idx = 1;
                ordinary_req_idx = 0;
            } else if (isTheSameDay(date, mCurrentReportDate) && live_req_idx < Long.MAX_VALUE) {
                live_req_idx++;
            } else {
                live_req_idx = 1;
            }
            extParams.put("req_idx", "" + live_req_idx);
            saveNetWorkNumber(realContext, date);
            return live_req_idx;
        }
    }
}
