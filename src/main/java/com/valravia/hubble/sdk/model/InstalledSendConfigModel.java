package com.valravia.hubble.sdk.model;

/**
 * Reply of the installed-apps send-config request: the same shape as the device-info one.
 */
public class InstalledSendConfigModel extends DeviceInfoSendConfigModel {
}
