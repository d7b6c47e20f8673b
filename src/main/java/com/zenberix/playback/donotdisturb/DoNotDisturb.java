/*
 * Runs a do-not-disturb mode built on the app's NotificationService listener. The constructor
 * restarts the listener and brings the stored DND flag in line with whether notification access is
 * granted. doNotDisturbMode turns the mode on only when access exists. If it does not, a
 * permission dialog offers a route to the system settings screen. Turning the mode on or off sets
 * NotificationService's static allow flag and saves the choice to shared preferences, and both of
 * these need API 18 or higher.
 */
package com.zenberix.playback.donotdisturb;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.valravia.android.zenberix_basesdk.service.NotificationService;
import com.valravia.android.zenberix_basesdk.util.PermissionDialogNew;
import com.valravia.android.zenberix_basesdk.util.SharedPreferencesUtil;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.zenberix.playback.util.PBConstants;
import com.zenberix.playback.util.PackageUtils;

public class DoNotDisturb {

  /**
   * Building an instance has side effects: it cycles the listener component and may rewrite the
   * stored DND flag.
   */
  public DoNotDisturb(Context context) {
    initData(context);
  }

  private void initData(Context context) {
    reStartNotificationListenerService(context);
  }

  /**
   * Grants access to this app if any listener in the secure setting comes from its package,
   * whatever the component class.
   */
  private boolean isNotificationListenersEnabled(Context context) {
    if (context == null) {
      return false;
    }
    String pkgName = context.getPackageName();
    final String flat = Settings.Secure.getString(context.getContentResolver(),
        "enabled_notification_listeners");
    if (!TextUtils.isEmpty(flat)) {
      // The setting holds flattened component names joined by colons; "a.b/.S:c.d/.T" yields two
      // entries, and any that do not parse as components are skipped.
      final String[] names = flat.split(":");
      for (String s : names) {
        final ComponentName cn = ComponentName.unflattenFromString(s);
        if (cn != null) {
          if (TextUtils.equals(pkgName, cn.getPackageName())) {
            return true;
          }
        }
      }
    }
    return false;
  }


  private void goToNotificationAccessSetting(Context context) {
    // API 22 and above have a public settings action; older versions open the Settings app's
    // access activity directly by component name.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      try {
        Intent intent;
        intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        // NEW_TASK lets the settings screen start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        e.printStackTrace();
      }
    } else {
      // below API 22
      try {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName cn = new ComponentName("com.android.settings",
            "com.android.settings.Settings$NotificationAccessSettingsActivity");
        intent.setComponent(cn);
        intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
        context.startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Sets the notification flag, saves the new state, then shows an on or off toast; the on path
   * assumes listener access was already checked.
   */
  private void onDNDModeStateChange(Context context, boolean openDND) {

    if (openDND) {
      setIsOpenNotification(true);
      SharedPreferencesUtil.getInstance()
          .putData(context, PBConstants.SPKey.IS_DND_MODE.getSpKey(), true);

      UIToastUtil.getInstance().showToast(context, "免打扰已开启");
    } else {
      setIsOpenNotification(false);
      SharedPreferencesUtil.getInstance()
          .putData(context, PBConstants.SPKey.IS_DND_MODE.getSpKey(), false);
      UIToastUtil.getInstance().showToast(context, "免打扰已关闭");
    }
  }

  public static void setIsOpenNotification(boolean isAllow) {
    // NotificationListenerService exists only from API 18, so older devices skip this and leave
    // the flag untouched.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      NotificationService.setIsAllowNotification(isAllow);
    }
  }

  public void doNotDisturbMode(final Context context,
      final boolean isOpenDNDModel) {
    // Turning the mode off never needs a permission check.
    if (isOpenDNDModel) {
      if (isNotificationListenersEnabled(context)) {
        onDNDModeStateChange(context, true);
      } else {
        // Without access, the mode is not turned on here; the user has to grant access in settings
        // and then turn the mode on again.
        PermissionDialogNew
            .getInstance(context)
            .title("开启免打扰模式")
            .content(
                "请允许" + PackageUtils.getGsxAppName(context)+
                    "获取通知使用权限，开启免打扰功能后，在教室内可拦截其他应用和系统短信的消息弹窗，让您专心上课。\n"
                    + " <font color='#000000'>*必看:\n"
                    + "1、被清理的消息弹窗不会显示在手机通知中心，你可以在各应用内查看被清理的消息。\n"
                    + "2、部分机型可能存在清理消息弹窗不明显的问题，如果出现问题，请联系技术支持400-000-0000或直接联系手机厂商。\n"
                    + "3、免打扰功能仅在教室内有效，退出教室后将不会清理消息弹窗。</font>", true)
            .negativeText("取消")
            .positiveText("去开启")
            .cancelAble(true)
            .setAlertListener(new PermissionDialogNew.AlertListener() {
              @Override
              public void ok() {
                // Only opens the access screen; it does not record a DND state when the user
                // returns.
                goToNotificationAccessSetting(context);
              }

              @Override
              public void cancel() {

              }
            })
            .show();
      }
    } else {
      onDNDModeStateChange(context, false);
    }
  }

  public void reStartNotificationListenerService(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      PackageManager mPM = context.getPackageManager();
      if (mPM != null) {
        // The service component is disabled and then enabled again with DONT_KILL_APP, which
        // cycles it without killing the app's process.
        mPM.setComponentEnabledSetting(
            new ComponentName(context, NotificationService.class),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP);
        mPM.setComponentEnabledSetting(
            new ComponentName(context, NotificationService.class),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP);
        // With access granted, a stored true turns the flag back on, while a stored false leaves
        // it unchanged; without access, the stored value is reset to false, so DND reads as off
        // until access is granted again.
        if (isNotificationListenersEnabled(context)) {
          // 找到设置免打扰服务
          // 判断免打扰模式设置在本地是否开启
          if (SharedPreferencesUtil.getInstance()
              .getBoolean(context, PBConstants.SPKey.IS_DND_MODE.getSpKey(), false)) {
            // 本地記錄為開啟狀態
            setIsOpenNotification(true);
          }
        } else {
          // 本地默認未開啟監聽服務，數據設置為false
          SharedPreferencesUtil.getInstance()
              .putData(context, PBConstants.SPKey.IS_DND_MODE.getSpKey(), false);
        }
      }
    }

  }
}
