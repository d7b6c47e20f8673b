/*
 * Runs a runtime-permission request through the caller's OnRequestPermissionListener. request
 * checks every permission and calls onAllow at once when all are held. Otherwise it hands the
 * caller's message to showDialog. Only when the caller runs the given Action is a headless
 * PermissionFragment added to the activity to ask the system. That fragment receives the system's
 * answer, removes itself and reports onAllow or onRefuse. The notification helpers stand apart and
 * only read the app's notification switch or open its settings page.
 */
package com.hk.zenvenix.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 运行时权限：已授权时直接onAllow；否则先由调用方showDialog说明用途，用户继续(Action.onRequest)后才向系统申请，
 * 结果为全部授权时onAllow，否则onRefuse(是否已选择不再询问)
 */
public class PermissionsUtil {

    private static final String FRAGMENT_TAG = "PermissionsUtil";
    /**
     * Request code that PermissionFragment checks, so answers to other requests are ignored.
     */
    private static final int REQUEST_CODE = 0x51;

    public interface Action {
        void onRequest();
    }

    public interface OnRequestPermissionListener {
        void onAllow();

        void onRefuse(boolean neverAsk);

        void showDialog(String message, Action action);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermission(Fragment fragment, String permission) {
        return checkPermission(fragment.requireContext(), permission);
    }

    public static void request(Fragment fragment, String message, OnRequestPermissionListener listener, String... permissions) {
        request(fragment.requireActivity(), message, listener, permissions);
    }

    public static void request(FragmentActivity activity, String message, OnRequestPermissionListener listener, String... permissions) {
        // An empty permissions list leaves granted true, so it goes straight to onAllow.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= checkPermission(activity, permission);
        }
        if (granted) {
            listener.onAllow();
            return;
        }
        listener.showDialog(message, () -> {
            FragmentManager manager = activity.getSupportFragmentManager();
            PermissionFragment fragment = new PermissionFragment();
            fragment.listener = listener;
            // The fragment must be attached before requestPermissions, which is why the
            // transaction is committed now rather than queued.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            fragment.requestPermissions(permissions, REQUEST_CODE);
        });
    }

    public static boolean checkNotificationPermission(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void goToNotificationSetting(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    /**
     * Receives the system's answer for one request, then removes itself.
     */
    public static class PermissionFragment extends Fragment {
        OnRequestPermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Removal is queued before the answer is read. Because this commit is not immediate,
            // the fragment is still attached while shouldShowRequestPermissionRationale runs
            // below.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // The listener lives only in this field, so a fragment recreated by the system has
            // none and its answer is dropped.
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            // An empty result counts as a refusal. For each denied permission, a false rationale
            // flag means the system will no longer show the prompt, so one such permission makes
            // neverAsk true.
            boolean granted = grantResults.length > 0;
            boolean neverAsk = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    neverAsk |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            if (granted) {
                listener.onAllow();
            } else {
                listener.onRefuse(neverAsk);
            }
        }
    }
}
