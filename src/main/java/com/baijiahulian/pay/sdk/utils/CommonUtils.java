/*
 * Small helpers of the pay SDK: joining pay types into the comma-separated form the server takes,
 * and reading application meta-data from the manifest.
 */
package com.baijiahulian.pay.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baijiahulian.pay.sdk.BJPayConst;

public class CommonUtils {

    /**
     * The pay types the cashier offers, as the server takes them: the values joined by commas,
     * e.g. "weixinapppay,aliapppay".
     */
    public static String generatePayTypeStr(BJPayConst.BJPayType... types) {
        StringBuilder sb = new StringBuilder();
        // Null or no types give the empty string, and the comma goes only between values, so a
        // single type has none.
        if (types != null) {
            for (BJPayConst.BJPayType type : types) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(type.getPay_type());
            }
        }
        return sb.toString();
    }

    /**
     * A meta-data value of the application in the manifest, or null.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An absent key and a null value both give null; other values go through
            // String.valueOf, so an integer 10 in the manifest comes back as "10".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e.getMessage());
        }
        return null;
    }
}
