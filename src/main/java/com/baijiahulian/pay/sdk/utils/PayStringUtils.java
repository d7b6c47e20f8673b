/*
 * Static helpers for the pay SDK's text input, sharing no state. One helper turns a raw Cookie
 * header string into a Gson JSON array of cookie records that share one domain and path. The
 * others check form fields (company name, ID number, positive integer, Chinese name, mobile
 * number, digit code, four-digit year) or take a string's last four characters. The regex checks
 * compile their pattern on every call.
 */
package com.baijiahulian.pay.sdk.utils;

import android.text.TextUtils;

import com.baijiahulian.pay.sdk.api.model.CookieModel;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayStringUtils {

    /**
     * Every space is removed, including spaces inside values; entries are then split on ';' and
     * each is cut at its first '='. For "a=1; b=x=y" this gives two records, a with value 1 and b
     * with value x=y, both with the given domain and path. A trailing ';' adds no record, because
     * split drops trailing empty strings. cookie must not be null.
     */
    public static String getCookieJsonArray(String cookie, String domain, String path) {
        // 去空格
        cookie = cookie.replace(" ", "").trim();
        String[] temp = splitString(cookie);
        List<CookieModel> ck = new ArrayList<>();
        for (int i = 0; i < temp.length; i++) {
            CookieModel tmpCook = new CookieModel();
            String[] cookieNameAndValue = getCookieNameAndValue(temp[i]);
            tmpCook.path = path;
            tmpCook.domain = domain;
            tmpCook.name = cookieNameAndValue[0];
            tmpCook.value = cookieNameAndValue[1];
            ck.add(tmpCook);
        }

        // HTML escaping is turned off, so characters such as '=' inside values stay literal in the
        // JSON instead of being written as unicode escapes.
        String cookieModels = new GsonBuilder().disableHtmlEscaping().create().toJson(ck);

        return cookieModels;
    }


    /***
     * 每条cookie是name=value形式
     * cookie string to [0]=name,[1]=value
     *
     * @param tmpCookie like "name=value"
     * @return String[0]=name, String[1]=value
     */
    private static String[] getCookieNameAndValue(String tmpCookie) {

        int site = tmpCookie.indexOf("=");
        String[] ss = new String[]{"", ""};
        // An entry with no '=' (site -1) or starting with '=' (site 0) gives an empty name and an
        // empty value instead of failing.
        if (site < 1) {
            return ss;
        }
        ss[0] = tmpCookie.substring(0, site);
        ss[1] = tmpCookie.substring(site + 1);
        return ss;
    }

    public static String getLast4(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Strings shorter than four characters give "", so "abc" gives "" and "6222021234" gives
        // "1234".
        if (str.length() < 4) {
            return "";
        }
        return str.substring(str.length() - 4);
    }

    private static String[] splitString(String full) {
        return full.split(";");
    }

    public static boolean isValidCompanyName(String name) {
        if (name == null) {
            return false;
        }
        Matcher m = Pattern.compile("([0-9a-zA-z\u4e00-\u9fa5]){1,30}").matcher(name.trim());
        return m.find();
    }


    /**
     * 身份证验证
     *
     * @param cardNum 身份证
     * @return boolean
     */
    public static boolean isValidIdNumber(String cardNum) {
        if (TextUtils.isEmpty(cardNum)) {
            return false;
        }
        if (cardNum.length() != 18) {
            return false;
        }
        if (cardNum.contains(" ")) {
            return false;
        }
        return true;
    }


    public static boolean isValidInt(String str) {
        Matcher m = Pattern.compile("^[1-9][0-9]*$").matcher(str.trim());
        return m.find();
    }

    public static boolean isValidName(String name) {
        if (name == null) {
            return false;
        }
        // The * allows zero characters, so an empty or all-space name passes after trim.
        Matcher m = Pattern.compile("^[\\u4e00-\\u9fa5]*$").matcher(name.trim());
        return m.find();
    }

    public static boolean isValidPhoneNumber(String mobiles) {
        // A three-digit prefix plus eight more digits means only 11-digit numbers match. mobiles
        // must not be null.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static boolean isValidateCode(String str) {
        Matcher m = Pattern.compile("^[0-9][0-9]*$").matcher(str.trim());
        return m.find();
    }

    /**
     * 有效的入学时间
     */
    public static boolean isValidEntranceYear(int year) {
        return year >= 1000 && year <= 9999;
    }
}
