/*
 * Opens the packaged asset dynamic.skin through the context's AssetManager and builds a File for
 * the given name's android_asset path; nothing is returned, and an IOException is only printed.
 */
package com.valravia.android.zenberix_dynamic_skin.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

public class AssetsUtil {

    public static void getFileFromAssets(Context context, String fileName) {
        AssetManager assets = context.getAssets();
        try {
            FileDescriptor fd = assets.openFd("dynamic.skin").getFileDescriptor();
            String path = "file://android_asset/" + fileName;
            File file = new File(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
