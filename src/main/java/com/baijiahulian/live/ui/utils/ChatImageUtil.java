/*
 * Computes a chat image's on-screen size in place, in a two-element {width, height} array.
 */
package com.baijiahulian.live.ui.utils;

/**
 * 聊天图片的显示尺寸
 */
public class ChatImageUtil {

    /**
     * 按比例把{宽, 高}缩放到maxSize以内，短边不小于minSize（不超过maxSize），结果写回widthAndHeight
     */
    public static void calculateImageSize(int[] widthAndHeight, int maxSize, int minSize) {
        int width = widthAndHeight[0];
        int height = widthAndHeight[1];
        // Missing or non-positive dimensions fall back to a square of maxSize by maxSize.
        if (width <= 0 || height <= 0) {
            widthAndHeight[0] = maxSize;
            widthAndHeight[1] = maxSize;
            return;
        }
        // Scale never enlarges at this step; e.g. 400x200 with maxSize 200 gives scale 0.5, so
        // 200x100.
        float scale = Math.min(1f, (float) maxSize / Math.max(width, height));
        // Raises the short side to minSize when shrinking left it too small; e.g. 1000x50, maxSize
        // 200, minSize 60: 50*0.2=10 < 60, so scale 1.2, giving min(200,1200)=200 by 60.
        if (Math.min(width, height) * scale < minSize) {
            scale = (float) minSize / Math.min(width, height);
        }
        widthAndHeight[0] = Math.min(maxSize, Math.round(width * scale));
        widthAndHeight[1] = Math.min(maxSize, Math.round(height * scale));
    }
}
