/*
 * Keeps the latest toggle list as JSON in a per-app SharedPreferences file and looks toggles up by
 * name. The constructor compares the stored version with the given one and wipes the file when
 * they differ, so toggles saved under another version are not read. Every lookup parses the whole
 * stored JSON again. It returns null when nothing matches or parsing fails.
 */
package com.ixtavan.rock.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixtavan.rock.http.pojo.Toggle;
import com.ixtavan.rock.http.pojo.TogglesData;
import com.ixtavan.rock.utils.Logger;
import com.google.gson.Gson;

import java.util.List;

/**
 * Toggle 缓存管理
 */
public class ToggleCache {

    private static final String SP_NAME = "sp_rock_";
    private static final String KEY_VERSION = "key_version";
    private static final String KEY_TOGGLES = "key_toggles";
    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    public ToggleCache(Context context, String appId, String version) {
        // One preference file per appId keeps the caches of different apps apart.
        String spName = SP_NAME + appId;
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        checkVersion(version);
    }

    private void checkVersion(String serverVersion) {
        String localVersion = sp.getString(KEY_VERSION, "");
        if (!localVersion.equals(serverVersion)) {
            // Clears, then writes the new version. For example, stored "1.2" and given "1.3": the
            // cached toggles are removed and the version becomes "1.3".
            sp.edit().clear().apply();
            sp.edit().putString(KEY_VERSION, serverVersion).apply();
        }
    }

    Toggle getToggle(String name) {
        String toggles = sp.getString(KEY_TOGGLES, "");
        Logger.d("getToggle: toggles=" + toggles);
        TogglesData togglesData = null;
        if (!TextUtils.isEmpty(toggles)) {
            try {
                togglesData = gson.fromJson(toggles, TogglesData.class);
            } catch (Exception exception) {
                Logger.d("getToggle: gson.fromJson error");
                exception.printStackTrace();
            }
        }
        if (togglesData != null) {
            List<Toggle> results = togglesData.results;
            if (results != null && results.size() > 0) {
                for (Toggle toggle : togglesData.results) {
                    // The first toggle whose name matches wins; a null name throws here because
                    // equals is called on it.
                    if (name.equals(toggle.getToggleName())) {
                        return toggle;
                    }
                }
            }
        }
        return null;
    }

    void saveToggles(TogglesData data) {
        try {
            String togglesJson = gson.toJson(data);
            // apply writes asynchronously, but the in-memory value is visible to the next
            // getToggle at once.
            sp.edit().putString(KEY_TOGGLES, togglesJson).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
