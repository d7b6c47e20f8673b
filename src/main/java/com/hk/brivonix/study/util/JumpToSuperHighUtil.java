/*
 * Tries the schema link first and falls back to the download link. If neither is usable, nothing
 * happens.
 */
package com.hk.brivonix.study.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.hk.zenvenix.common.applaction.BaseApplication;

/**
 * 跳到合作方的 app（积分商城）：装了就用 schema 打开，没装就用浏览器打开下载地址
 */
public class JumpToSuperHighUtil {

    public static void jump(String schema, String downloadUrl) {
        // The application context is not an activity, so open has to add FLAG_ACTIVITY_NEW_TASK.
        Context context = BaseApplication.getInstance();
        if (!TextUtils.isEmpty(schema) && open(context, schema)) {
            return;
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            open(context, downloadUrl);
        }
    }

    private static boolean open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking for a resolving activity first avoids ActivityNotFoundException and lets jump
        // fall back to the download link.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
