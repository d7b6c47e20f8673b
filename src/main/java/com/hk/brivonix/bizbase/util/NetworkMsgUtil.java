/*
 * Cuts a message at its first "(", e.g. "Timeout(504)" gives "Timeout"; a "(" at index 0 keeps the
 * whole message, and null or empty input gives "".
 */
package com.hk.brivonix.bizbase.util;

import android.text.TextUtils;

public  class NetworkMsgUtil {

    public static String getRealMsg(String msg){
        if(!TextUtils.isEmpty(msg)){
            if(msg.indexOf("(")>0){
                return msg.substring(0,msg.indexOf("("));
            }else{
                return msg;
            }
        }

        return "";
    }
}
