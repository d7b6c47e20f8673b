/*
 * Callback reporting whether an image download and gallery save succeeded.
 */
package com.hk.brivonix.study.util.bitmap;

/**
 * 下载图片成功失败回调
 */

public interface DownLoadCallBack {
    void onDownLoadSuccess();

    void onDownLoadFailed();
}
