/*
 * Width and height of a video stream; the constructor takes width first, then height.
 */
package com.zenberix.livecore.models;

public class LPMediaResolutionModel extends LPDataModel {

    public int height;
    public int width;

    public LPMediaResolutionModel(int width, int height) {
        this.height = height;
        this.width = width;
    }
}
