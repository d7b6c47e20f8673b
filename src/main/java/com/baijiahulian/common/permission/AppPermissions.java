/*
 * Checks runtime permissions for one activity and, when any is missing, asks the user for the
 * whole set; each Observable subscription runs the check again.
 */
package com.baijiahulian.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

/**
 * Asks an activity's user for runtime permissions.
 */
public class AppPermissions {

    private final Activity activity;

    private AppPermissions(Activity activity) {
        this.activity = activity;
    }

    public static AppPermissions newPermissions(Activity activity) {
        return new AppPermissions(activity);
    }

    /**
     * Emits true when all the permissions are granted. Otherwise it asks the user for them and
     * emits false: the caller asks again once the user has answered.
     */
    public Observable<Boolean> request(String... permissions) {
        // fromCallable defers the check until subscription. With no permissions given, the loop
        // does nothing and true is emitted.
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    // The whole array is asked for, not only the missing one, with request code 0;
                    // the user's answer goes to the activity and is not part of this Observable,
                    // which has already emitted false.
                    ActivityCompat.requestPermissions(activity, permissions, 0);
                    return false;
                }
            }
            return true;
        });
    }
}
