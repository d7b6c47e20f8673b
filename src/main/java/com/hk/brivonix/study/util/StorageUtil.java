/*
 * Pure pass-through: returns whatever the download library's StorageUtil gives for this context.
 */
package com.hk.brivonix.study.util;

import android.content.Context;

/**
 * 下载内容的存储位置，与下载内核（zenberix_download）用同一目录
 */
public class StorageUtil {

    public static String getSaveDirector(Context context) {
        return com.valravia.android.zenberix_download.utils.StorageUtil.getSaveDirector(context);
    }
}
