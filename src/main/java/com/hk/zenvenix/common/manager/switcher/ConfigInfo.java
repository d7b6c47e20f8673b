/*
 * Pairs a config key with whether its fetched value should be cached in preferences. saveToSp is
 * true unless the two-argument constructor or the setter says otherwise.
 */
package com.hk.zenvenix.common.manager.switcher;

public class ConfigInfo {
    /**
     * configKey
     */
    private String configKey;

    /**
     * 是否需要将结果值存入缓存中
     */
    private boolean saveToSp = true;

    public ConfigInfo(String configKey) {
        this.configKey = configKey;
    }

    /**
     * Passing false here makes setConfigInfoList add the key to ConfigManager's no-cache set.
     */
    public ConfigInfo(String configKey, boolean saveToSp) {
        this.configKey = configKey;
        this.saveToSp = saveToSp;
    }

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public boolean isSaveToSp() {
        return saveToSp;
    }

    public void setSaveToSp(boolean saveToSp) {
        this.saveToSp = saveToSp;
    }
}
