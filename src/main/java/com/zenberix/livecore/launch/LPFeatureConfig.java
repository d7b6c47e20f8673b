/*
 * Exposes one private int through a getter; the int stays 0 unless deserialization sets it.
 */
package com.zenberix.livecore.launch;

public class LPFeatureConfig {

    /*点相关的数据编码类型*/
    public int getDoodlePointsEncodeType() {
        return doodlePointsEncodeType;
    }

    private int doodlePointsEncodeType;
}
