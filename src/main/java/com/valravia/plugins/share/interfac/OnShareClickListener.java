/*
 * Callback receiving the chosen platform name and its content model.
 */
package com.valravia.plugins.share.interfac;

public interface OnShareClickListener {
    void onClick(String platformName, PlatformContentModel info);
}
