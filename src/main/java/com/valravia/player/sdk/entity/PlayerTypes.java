/*
 * Records, for three definition levels, a type value each, with -1 meaning not yet known.
 * isValidData reports, and logs, whether all three have been set.
 */
package com.valravia.player.sdk.entity;

import com.valravia.player.sdk.base.logger.Logger;

public class PlayerTypes {
    public static final String TAG = PlayerTypes.class.getSimpleName();
    public int flvhd;
    public int hd;
    public int hd2;

    public PlayerTypes() {
        // -1 in every slot, so a default instance always fails isValidData until each field is
        // assigned.
        this.flvhd = -1;
        this.hd = -1;
        this.hd2 = -1;
    }

    /**
     * Fills all three with the same value; passing -1 makes an instance that is invalid from the
     * start.
     */
    public PlayerTypes(int types) {
        this.flvhd = types;
        this.hd = types;
        this.hd2 = types;
    }

    public boolean isValidData() {
        // One -1 is enough to fail: flvhd=0, hd=-1, hd2=2 returns false.
        if (flvhd == -1 || hd == -1 || hd2 == -1) {
            Logger.d(TAG, "isValid false. ");
            return false;
        }
        Logger.d(TAG, "isValid true. ");
        return true;
    }
}
