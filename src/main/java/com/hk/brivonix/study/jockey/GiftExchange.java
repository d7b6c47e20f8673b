/*
 * Turns a gift-exchange address message from the JavaScript bridge into a CommonEvent posted on
 * the default EventBus. Flat fields are read as strings, region names come from maps nested under
 * area, and everything is joined into one address.
 */
package com.hk.brivonix.study.jockey;

import android.text.TextUtils;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.google.gson.internal.LinkedTreeMap;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.model.CommonEvent;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 跳转到填写地址页面
 */
@BJJockey(name = StudyJockeyPath.JOCKEY_TOGIFTEXCHANGE)
public class GiftExchange extends JockeyHandler {

    @Override
    protected void a(Map<Object, Object> msg) {

        String number = getMapString(msg, "number");
        String name = getMapString(msg, "name");
        String mobile = getMapString(msg, "mobile");
        String province = null;
        String city = null;
        String district = null;
        // A missing level or a non-map value throws inside this try; the exception is logged,
        // fields assigned earlier keep their values, and later ones stay null.
        try {
            province = String.valueOf(((LinkedTreeMap) ((LinkedTreeMap) msg.get("area")).get("province")).get("name"));
            city = String.valueOf(((LinkedTreeMap) ((LinkedTreeMap) msg.get("area")).get("city")).get("name"));
            district = String.valueOf(((LinkedTreeMap) ((LinkedTreeMap) msg.get("area")).get("district")).get("name"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String content = getMapString(msg, "content");
        StringBuffer stringBuffer = new StringBuffer();
        // StringBuffer appends null as the text "null". Province and city are joined without a
        // space, so province A, city B, district C and content D give "AB C D".
        String address = stringBuffer.append(province).append(city).append(" ").append(district).append(" ").append(content).toString();

        if (!TextUtils.isEmpty(number)) {
            CommonEvent commonEvent = new CommonEvent(536870976);
            commonEvent.writeString("number", number);
            commonEvent.writeString("name", name);
            commonEvent.writeString("mobile", mobile);
            commonEvent.writeString("address", address);
            EventBus.getDefault().post(commonEvent);
        }
    }

    /**
     * Returns null for a missing key, but a key present with a null value yields the string
     * "null".
     */
    private String getMapString(Map<Object, Object> msg, String key) {
        if (msg != null && !TextUtils.isEmpty(key)) {
            if (msg.containsKey(key)) {
                return String.valueOf(msg.get(key));
            }
        }
        return null;
    }
}
