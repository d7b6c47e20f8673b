/*
 * Saves an image, given as an Object that DownloadThread accepts, after making sure write-storage
 * permission is held. checkPermissionAndSave either saves straight away or asks PermissionsUtil to
 * request the permission, showing a confirm dialog as the rationale. saveBitmapToLocation runs
 * DownloadThread on a new thread, and its callbacks switch to the UI thread to notify the optional
 * listener and show a toast. Denial and download failure both end in onSaveBitmapFail.
 */
package com.hk.brivonix.study.util;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.util.bitmap.DownLoadCallBack;
import com.hk.brivonix.study.util.bitmap.DownloadThread;
import com.hk.zenvenix.common.util.PermissionsUtil;
import com.hk.zenvenix.common.util.ToastUtils;

import java.io.Serializable;

/**
 *  保存图片
 */
public class SaveBitmapUtils {


    /**
     * 检查权限并保存分享图片
     * @param url 图片地址或者bitmap资源
     */
    public static void checkPermissionAndSave(final Activity activity, final Object url, final OnSaveBitmapListener listener){
        // activity must really be a FragmentActivity; this cast and the ones below throw
        // ClassCastException otherwise.
        if (PermissionsUtil.checkPermission((FragmentActivity) activity,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveBitmapToLocation(activity, url, listener);
        } else {
            // When permission is missing, PermissionsUtil drives the request, and its message
            // includes the app name from R.string.app_name.
            PermissionsUtil.request((FragmentActivity) activity,
                    String.format("生成分享图片，%s需要申请访问媒体内容和文件", activity.getString(R.string.app_name)), new PermissionsUtil.OnRequestPermissionListener() {
                        @Override
                        public void onAllow() {
                            saveBitmapToLocation(activity, url, listener);
                        }

                        // Any refusal, whether temporary or permanent, reports failure to the
                        // listener and shows a toast; isForever is not used.
                        @Override
                        public void onRefuse(boolean isForever) {
                            if (null != listener) {
                                listener.onSaveBitmapFail();
                            }
                            ToastUtils.showShortToast(activity, R.string.permission_write_sdcard_with_save_bitmap);
                        }

                        @Override
                        public void showDialog(String des, final PermissionsUtil.Action action) {
                            // Rationale dialog in which only the right button has a listener; it
                            // calls action.onRequest() to go on with the request. The intersection
                            // cast makes the lambda Serializable as well as an
                            // OnButtonClickListener.
                            DialogFactory.newTipBuilder().left("取消").leftStyle(R.style.TextBlack18N)
                                    .right("继续").touchOutside(false)
                                    .rightStyle(R.style.TextOrange18N)
                                    .content(des)
                                    .autoClose(true)
                                    .rightClickListener((OnButtonClickListener & Serializable) dialog -> action.onRequest())
                                    .show(((FragmentActivity) activity).getSupportFragmentManager());
                        }
                    }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    /**
     * 下载图片到本地
     */
    private static void saveBitmapToLocation(final Activity activity, final Object url, final OnSaveBitmapListener listener) {
        // With a null url nothing happens, and the listener is never called back.
        if (url != null){
            // Both callbacks post their work with runOnUiThread, so the listener and the toast run
            // on the main thread whichever thread reports the result.
            DownloadThread runnable = new DownloadThread(activity, url, new DownLoadCallBack() {
                @Override
                public void onDownLoadSuccess() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != listener) {
                                listener.onSaveBitmapSuccess();
                            }
                            ToastUtils.showShortToast(activity, R.string.save_success);
                        }
                    });
                }

                @Override
                public void onDownLoadFailed() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != listener) {
                                listener.onSaveBitmapFail();
                            }
                            ToastUtils.showShortToast(activity, R.string.save_error);
                        }
                    });
                }
            });

            // The download runs on a new plain thread, so this method returns before the save has
            // finished.
            new Thread(runnable).start();
        }
    }



    public interface OnSaveBitmapListener {
        void onSaveBitmapSuccess();
        void onSaveBitmapFail();
    }


}
