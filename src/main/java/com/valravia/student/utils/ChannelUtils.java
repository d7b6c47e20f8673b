/*
 * Reads a channel value that is carried in the file names of the installed APK. getChannel opens
 * the package at sourceDir as a zip and takes the first entry whose name contains the marker
 * META-INF-CN at an index above zero. It returns the text after that name's first semicolon.
 * getChannelArray then splits such a value on ampersands.
 */
package com.valravia.student.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
    private static final String TAG = "MyApplication";

    public static String getChannel(Context context) {
        ApplicationInfo appinfo = context.getApplicationInfo();// 获取到程序的信息
        String sourceDir = appinfo.sourceDir;// 获取到程序的全路径
        String ret = "";// 接收渠道信息
        ZipFile zipfile = null;
        Log.d(TAG, "Channel >> sourceDir : " + sourceDir);
        try {
            // 通过全路径打开应用程序文件，相当于将zip包进行打开。
            zipfile = new ZipFile(sourceDir);
            // 通过获取zip包中所有的文件，并利用枚举类进行遍历。

            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                // 获取zip包中的每一个文件
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                // 获取到相应的文件路径+文件名
                String entryName = entry.getName();
                Log.d(TAG, "Channel >> entry : " + entryName);
                // indexOf > 0 requires the marker to come after the first character, so a name
                // that starts with it is not matched.
                if (entryName.indexOf("META-INF-CN") > 0) {
                    // 如果文件名包含“META-INF-CN”，则将他赋值给ret

                    ret = entryName;

                    Log.d(TAG, "Channel >> startsWith : " + entryName);
                    break;
                }
            }
        } catch (IOException e) {
            // 打印错误
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    // 关闭zip
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d(TAG, "Channel >> ret : " + ret);
        // Example: an entry named x/META-INF-CN;a&b gives a&b. With no match, or after an
        // IOException, ret stays empty, split yields one element, and null is returned. Text after
        // a second semicolon is dropped.
        String[] s = ret.split(";");
        if (s != null && s.length > 1) {
            return s[1];
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null or empty channel, otherwise the parts between ampersands, so a&b
     * gives {a, b}.
     */
    public static String[] getChannelArray(String channel) {
        String[] strings = null;
        if (!TextUtils.isEmpty(channel)) {
            try {
                strings = channel.split("&");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strings;
    }
}
