/*
 * Opens a downloaded file in another app. It builds a content Uri under the package name +
 * ".CommonFileProvider" authority, picks a MIME type from the extension, and starts a view intent
 * that grants read access.
 */
package com.hk.brivonix.study.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.hk.zenvenix.common.util.ToastUtils;

import java.io.File;
import java.util.Locale;

/**
 * 用系统中能处理该类型的应用打开已下载的资料文件
 */
public class OpenMaterialManager {

    public static void openFile(Context context, File file) {
        try {
            // Throws IllegalArgumentException for a file outside the provider's paths, which ends
            // in the same toast as having no viewer app.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".CommonFileProvider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, getMimeType(file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            ToastUtils.showShortToast(context, "没有可以打开该文件的应用");
        }
    }

    private static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? "*/*" : type;
    }
}
