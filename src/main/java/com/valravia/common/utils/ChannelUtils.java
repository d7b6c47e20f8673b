/*
 * Reads a channel value from the installed APK by scanning its zip entries for a name containing
 * "META-INF-CN" and taking the part after the first ";". getChannelArray splits such a value on
 * "&".
 */
package com.valravia.common.utils;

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
        String ret = "";
        ZipFile zipfile = null;
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            String sourceDir = ai.sourceDir;
            Log.d(TAG, "Channel >> sourceDir : " + sourceDir);
            // The app's own APK is opened as a zip; the finally block closes it after a break, a
            // normal end or an IOException.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                Log.d(TAG, "Channel >> entry : " + entryName);
                // The check is > 0, so the marker must not start the name; for example,
                // "META-INF/META-INF-CN;abc" matches.
                if (entryName.indexOf("META-INF-CN") > 0) {
                    ret = entryName;
                    Log.d(TAG, "Channel >> startsWith : " + ret);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d(TAG, "Channel >> ret : " + ret);
        // For example, "META-INF/META-INF-CN;abc" gives "abc". With no match, ret stays "", which
        // splits to one element, so null is returned.
        String[] sourceAry = ret.split(";");
        if (sourceAry != null && sourceAry.length > 1) {
            return sourceAry[1];
        }
        return null;
    }
    
    public static String[] getChannelArray(String channel) {
    	// A null or empty channel gives null; for example, "a&b" gives ["a", "b"].
    	if(TextUtils.isEmpty(channel)) {
    		return null;
    	}
    	try {
    		return channel.split("&");
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	return null;
    }

}
