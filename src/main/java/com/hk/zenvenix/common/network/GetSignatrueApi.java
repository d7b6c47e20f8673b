/*
 * Computes a request signature as the MD5 of the optional auth token, the URL's path segments, the
 * timestamp and a fixed salt, concatenated in that order; HttpParams.configSignatrue calls it.
 */
package com.hk.zenvenix.common.network;

import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.util.Md5Util;
import com.hk.zenvenix.common.util.MyLog;

public class GetSignatrueApi {
    public static String getSignatrue(String uRl,String auth_token,Long timestamp){
        if(AppParam.APP_CONFIG_STATUS != 1){
            MyLog.print("HTTP_DEBUG:URL="+uRl);
        }
        String[] urL = handleApi(uRl);
        StringBuilder builder = new StringBuilder();
        if(auth_token != null){
            builder.append(auth_token);
        }
        for (int i = 0; i < urL.length; i++) {
            builder.append(urL[i]);
        }
        builder.append(timestamp);
        builder.append("SIGN_SALT_PLACEHOLDER");
        String signatrue = Md5Util.getMD5Str(builder.toString());
        return signatrue;
    };

    private static String[] handleApi(String uRl) {
        // drop the "https://" scheme and the host, keep the path segments
        String url = uRl.substring(8, uRl.length());
        String data = url.substring(url.indexOf("/") + 1, url.length());
        return data.split("/");
    }
}
