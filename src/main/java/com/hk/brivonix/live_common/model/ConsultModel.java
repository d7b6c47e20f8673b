/*
 * Serializable plain data for a contact: avatar, display name, mobile, number, scheme,
 * weixinNumber and its QR code URL, a flag to hide the contact button, and a string map of extras.
 */
package com.hk.brivonix.live_common.model;

import java.io.Serializable;
import java.util.HashMap;

public class ConsultModel implements Serializable {

    public static final String KEY_WINDOW_WIDTH = "key_window_width";

    public String avatarUrl;
    public String displayName;
    public String mobile;
    public String number;
    public String scheme;
    public String weixinNumber;
    public String weixinQrcodeUrl;
    public boolean hideContactButton;

    public HashMap<String, String> extraMap;
}
