// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb), which Maven Central does not serve.
// Holds a platform's account values; with sign-in unavailable it stays empty.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public String getToken() {
        return get("token");
    }

    public String getUserId() {
        return get("userId");
    }

    void clear() {
        values.clear();
    }
}
