/*
 * Holds one selected video device id. The GLEL_DEVICE default is always replaced by the
 * constructor's argument. setDevice accepts any int, with no check against the two constants.
 */
package com.ixtavan.dov.media;

public class VideoDeviceInfo {
    private int mSelect = GLEL_DEVICE;
    
    public static final int GLEL_DEVICE = 0;
    
    public static final int GRAPHICS_DEVICE = 2;
    
    public VideoDeviceInfo(int device) {
        mSelect = device;
    }
    public int getDevice() {
        return mSelect;
    }
    public void setDevice(int device) {
        mSelect = device;
    }
}
