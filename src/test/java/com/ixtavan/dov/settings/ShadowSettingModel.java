/*
 * Robolectric shadow for SettingModel whose empty static initialiser replaces the class's own, so
 * the class loads without running its static set-up.
 */
package com.ixtavan.dov.settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The player's native settings library (libsettingmodel.so) is not here: under Robolectric the
 * class loads without it, and its native calls answer their defaults (no settings).
 */
@Implements(SettingModel.class)
public class ShadowSettingModel {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
