/*
 * Stores chat values in the "IM_FILE" SharedPreferences through a lazily created singleton. The
 * recently-contacted list is kept as a JSON array of strings, written and read with Gson.
 * getSingleton must run first, because its constructor fills the static preferences, editor and
 * Gson fields that every other method uses. All writes go through that one shared editor and are
 * committed synchronously.
 */
package com.hk.brivonix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 聊天页面sharePreference
 */

public class ContactSharePref {
    /**
     * Mode 0 is the value of Context.MODE_PRIVATE, so the file is private to this app.
     */
    private static final int MODE = 0;
    private static SharedPreferences share = null;
    private static SharedPreferences.Editor editor = null;

    private static Gson gson = null;
    private static volatile ContactSharePref singleton;

    private ContactSharePref(Context context) {
        if (share == null) {
            share = context.getSharedPreferences("IM_FILE", MODE);
        }
        // The constructor runs only once, so only the Context from the first getSingleton call is
        // ever used to open the file.
        editor = share.edit();
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * 单例初始化类
     *
     * @param context 上下文
     * @return 单例
     */
    public static ContactSharePref getSingleton(Context context) {
        // Double-checked locking: the volatile field lets later calls skip the lock once the
        // instance exists.
        if (singleton == null) {
            synchronized (ContactSharePref.class) {
                if (singleton == null) {
                    singleton = new ContactSharePref(context);
                }
            }
        }
        return singleton;
    }

    /**
     * 获取本地数据
     *
     * @param key 主键
     * @return 值，空串视为 null
     */
    private String getStringInfo(String key) {
        String info = share.getString(key, null);
        if (info == null) {
            return null;
        } else {
            // A stored empty string is treated the same as a missing key, so callers only need to
            // check for null.
            if (info.equals("")) {
                return null;
            } else {
                return info;
            }
        }
    }

    /**
     * 存储键值对
     *
     * @param key  主键
     * @param info 值
     */
    private boolean saveStringInfo(String key, String info) {
        editor.putString(key, info);
        // commit writes synchronously and returns false when the write fails, and that becomes the
        // method's result.
        return editor.commit();
    }

    /**
     * 清除所有值
     */
    public boolean cleanAllValue() {
        editor.clear();
        return editor.commit();
    }

    /**
     * 清除指定值
     */
    public boolean cleanValue(String key) {
        editor.remove(key);
        return editor.commit();
    }

    /**
     * 删除最近联系人
     *
     * @param contact 联系人
     */
    public void removeRecentlyContact(String contact) {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> rcList = new ArrayList<>();
        // If no list is stored, nothing happens; otherwise the stored JSON is read again and
        // parsed into a mutable copy so entries can be removed.
        if (getStringInfo("RECENTLY_CONTACT_LIST") != null) {
            rcList.addAll((List<String>) gson.fromJson(getStringInfo("RECENTLY_CONTACT_LIST"), type));
            Iterator<String> iterator = rcList.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if (next.equals(contact)) {
                    // Removing through the iterator avoids ConcurrentModificationException. Every
                    // duplicate of the contact is removed, and the list is saved after each
                    // removal, so the stored JSON ends without that contact.
                    iterator.remove();
                    saveStringInfo("RECENTLY_CONTACT_LIST", gson.toJson(rcList, new TypeToken<List<String>>() {
                    }.getType()));
                }
            }
        }
    }
}
