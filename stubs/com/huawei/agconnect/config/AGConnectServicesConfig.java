// Stand-in for Huawei AppGallery Connect core: com.huawei.agconnect.config.AGConnectServicesConfig (not served).
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the app's agconnect-services.json from its assets; a path such as "client/app_id" walks
 * the JSON objects. A missing file or key gives null.
 */
public class AGConnectServicesConfig {

    private JSONObject config;

    private AGConnectServicesConfig(JSONObject config) {
        this.config = config;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        JSONObject json = null;
        try {
            InputStream in = context.getAssets().open("agconnect-services.json");
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                json = new JSONObject(out.toString("UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            json = null;
        }
        return new AGConnectServicesConfig(json);
    }

    public String getString(String path) {
        JSONObject node = config;
        String[] keys = path.split("/");
        for (int i = 0; node != null && i < keys.length - 1; i++) {
            node = node.optJSONObject(keys[i]);
        }
        return node == null ? null : node.optString(keys[keys.length - 1], null);
    }
}
