/*
 * Describes one alert entry by its type, style code and display text.
 */
package com.hk.brivonix.dialog.interfaces;

import com.hk.brivonix.dialog.enums.AlertItemEnum;

public interface IAlertItem {
    AlertItemEnum getType();

    int getStyle();

    String getContent();
}
