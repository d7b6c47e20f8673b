/*
 * Converts a dp edge length to pixels for the given context's screen density and asks ImageUtil
 * for an address of the image fitted into that square, passing the same pixel value as both width
 * and height.
 */
package com.baijiahulian.live.ui.utils;

import android.content.Context;

import com.hk.zenvenix.common.util.ImageUtil;
import com.zenberix.livecore.utils.DisplayUtils;

/**
 * 聊天图片的云端缩放地址
 */
public class AliCloudImageUtil {

    /**
     * 缩放到边长sizeDp（dp）以内的图片地址，本地路径原样返回
     */
    public static String getRectScaledUrl(Context context, String url, int sizeDp) {
        int size = DisplayUtils.dip2px(context, sizeDp);
        return ImageUtil.handleFitImageUrl(url, size, size);
    }
}
