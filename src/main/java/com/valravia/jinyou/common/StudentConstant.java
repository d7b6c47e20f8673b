package com.valravia.jinyou.common;

import com.hk.zenvenix.common.manager.switcher.ConfigManager;

/**
 * Constants of the student app.
 */
public class StudentConstant {
    /**
     * Config key fetched again when the app returns to the foreground; SwitcherManager reads its
     * toggles from this key.
     */
    public static final String SWITCHER_KEY = ConfigManager.CONFIG_SWITCHER;
}
