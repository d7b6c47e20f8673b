/*
 * Turns a local number into a dial string for codes other than +86 by putting the code, with its
 * plus replaced by 00, in front.
 */
package com.hk.brivonix.login.util;

import android.text.TextUtils;

public class ExchangeUtil {
    public static String change(String phone ,String countryCode){
        String mobile = phone;
        if ("+86".equals(countryCode)) {
            return phone;
        } else {
            if (TextUtils.isEmpty(mobile)) {
                mobile = "";
                return mobile;
            }
            if (!TextUtils.isEmpty(countryCode)) {
                // For example, +852 and 12345678 give 0085212345678.
                countryCode = countryCode.replace("+", "00");
                mobile = countryCode + phone;
            }
        }
        return mobile;
    }
}
