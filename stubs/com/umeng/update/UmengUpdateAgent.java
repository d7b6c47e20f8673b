// Stand-in for the legacy Umeng update SDK (com.umeng.update.UmengUpdateAgent), which no registry serves.
// The update check is a remote service and is not rebuilt: update() finds no update and shows nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void update(Context context) {
    }
}
