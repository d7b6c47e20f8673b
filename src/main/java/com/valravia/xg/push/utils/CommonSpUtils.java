/*
 * Persists the currently chosen push platform as an integer id in the private "XGPushInfo"
 * preferences file, and turns it back into a BJPlatformType on read.
 */
package com.valravia.xg.push.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valravia.xg.push.BJPlatformType;

public class CommonSpUtils {

    private SharedPreferences sharedPreferences;

    private static final String SP_FILE_NAME = "XGPushInfo";
    private static final String CURRENT_PLATFORM_TYPE = "current_platform_type";

    public CommonSpUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    public BJPlatformType getPlatformType() {
        // Yields 0 when nothing has been saved yet; the id is mapped back through
        // BJPlatformType.getPlatformTypeById.
        int type = sharedPreferences.getInt(CURRENT_PLATFORM_TYPE, 0);
        return BJPlatformType.getPlatformTypeById(type);
    }

    public void savePlatformType(BJPlatformType type) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(CURRENT_PLATFORM_TYPE, type.getId()).apply();
        }
    }
}
