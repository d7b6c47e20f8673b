/*
 * Reports whether the system lets this app post notifications, choosing a check by API level. From
 * Android O it reflectively calls the notification service's areNotificationsEnabledForPackage.
 * From KitKat it reflectively asks AppOpsManager.checkOpNoThrow about the post-notification op,
 * and older releases always get false. The two reflective paths fail in opposite directions: the O
 * path assumes notifications are enabled on any exception, while the KitKat path assumes they are
 * disabled.
 */
package com.valravia.xg.push.utils;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationsUtils {

    private final static String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private final static String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * Fetches the hidden service object behind NotificationManager through getService, then
     * queries it with this app's package name and uid.
     */
    private static boolean isEnableV26(Context context) {
        ApplicationInfo appIn = context.getApplicationInfo();
        String packageName = context.getApplicationContext().getPackageName();
        int uid = appIn.uid;
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Method sServiceField = notificationManager.getClass().getDeclaredMethod("getService");
            sServiceField.setAccessible(true);
            Object sService = sServiceField.invoke(notificationManager);

            Method method = sService.getClass().getDeclaredMethod("areNotificationsEnabledForPackage"
                    , String.class, Integer.TYPE);
            method.setAccessible(true);
            return (Boolean) method.invoke(sService, packageName, uid);

        } catch (Exception e) {
            // Any reflection failure, such as a missing method, is treated as notifications
            // enabled.
            return true;
        }

    }

    @SuppressLint("NewApi")
    private static boolean isEnabledV19(Context context){
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class<?> appOpsClass = null;

        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // OP_POST_NOTIFICATION is a static field, so the argument to get is ignored and the
            // field yields the op code.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // The result is true only when the op mode equals MODE_ALLOWED; any other mode reads
            // as disabled.
            return ((Integer)checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg)==AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取通知权限,监测是否开启了系统通知
     *
     */
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return isEnableV26(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return isEnabledV19(context);
        } else {
            return false;
        }
    }
}
