/*
 * Key-value pair whose equality lets a "*" value on the argument match any value under the same
 * key.
 */
package com.zenberix.livecore.models;

public class LPKVModel {

    public String key;
    public String value;

    public LPKVModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * 兼容情况
     * [key + *] == [key + value]
     */
    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof LPKVModel) {
            LPKVModel kv = (LPKVModel) object;
            if (key.equals(kv.key)) {
                // The wildcard works only on the argument side. ("k","v").equals(("k","*")) is
                // true, but ("k","*").equals(("k","v")) is false. A null key or value throws.
                if ("*".equals(kv.value)) {
                    return true;
                } else if (value.equals(kv.value)) {
                    return true;
                }
            }
        }
        return false;
    }

    public LPKVModel() {
    }
}
