/*
 * Names the four quarter-turn rotations of the camera picture and maps a degree value to one of
 * them.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

/**
 * A rotation of the camera picture in steps of 90 degrees.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /**
     * Only exactly 90, 180 and 270 match; any other value, such as -90 or 360, gives NORMAL.
     */
    public static Rotation fromInt(int rotation) {
        switch (rotation) {
            case 90:
                return ROTATION_90;
            case 180:
                return ROTATION_180;
            case 270:
                return ROTATION_270;
            default:
                return NORMAL;
        }
    }
}
