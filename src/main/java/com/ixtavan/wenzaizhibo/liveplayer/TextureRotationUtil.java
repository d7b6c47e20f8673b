/*
 * Supplies the vertex square and texture-coordinate tables for drawing the camera picture
 * full-view, and builds rotated and mirrored coordinate sets from them.
 */
package com.ixtavan.wenzaizhibo.liveplayer;

/**
 * The vertex and texture coordinates that draw the camera picture on a full-view square.
 */
public class TextureRotationUtil {

    /**
     * Four (x, y) corners in clip space: bottom-left, bottom-right, top-left, top-right. Drawn as
     * a four-vertex triangle strip, they cover the whole view.
     */
    public static final float[] CUBE = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    /**
     * One (s, t) pair per CUBE corner, in the same order; the rotated tables below use the same
     * layout.
     */
    public static final float[] TEXTURE_NO_ROTATION = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    private static final float[] TEXTURE_ROTATED_90 = {1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};
    private static final float[] TEXTURE_ROTATED_180 = {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};
    private static final float[] TEXTURE_ROTATED_270 = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};

    /**
     * The texture coordinates of a picture turned by rotation and flipped as asked.
     */
    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] rotated;
        switch (rotation) {
            case ROTATION_90:
                rotated = TEXTURE_ROTATED_90;
                break;
            case ROTATION_180:
                rotated = TEXTURE_ROTATED_180;
                break;
            case ROTATION_270:
                rotated = TEXTURE_ROTATED_270;
                break;
            default:
                rotated = TEXTURE_NO_ROTATION;
                break;
        }
        // Cloned so that flipping never writes into the shared static tables. Each flip maps a
        // coordinate c to 1 - c. For example, with flipHorizontal the first pair of NO_ROTATION,
        // (0, 1), becomes (1, 1).
        float[] result = rotated.clone();
        for (int i = 0; i < result.length; i += 2) {
            if (flipHorizontal) result[i] = 1.0f - result[i];
            if (flipVertical) result[i + 1] = 1.0f - result[i + 1];
        }
        return result;
    }
}
