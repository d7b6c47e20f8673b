/*
 * Downloads an image through Glide and writes it to the device's photo gallery, reporting the
 * outcome through DownLoadCallBack. run() blocks on Glide's loading future, so the object must run
 * on a background thread. It hands the bitmap to saveImageToGallery, which records success in
 * isSucceed, and the finally block reads that flag to pick one callback. The context must be an
 * Activity for the save step to succeed.
 */
package com.hk.brivonix.study.util.bitmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;

/**
 * 图片下载类
 */

public class DownloadThread implements Runnable {
    private Object photoObj;
    /**
     * Set only by saveImageToGallery; stays false when no bitmap arrives or external storage is
     * not mounted.
     */
    private boolean isSucceed;
    private DownLoadCallBack callBack;
    private Context context;

    public DownloadThread(Context context, Object photoObj, DownLoadCallBack callBack) {
        this.context = context;
        this.photoObj = photoObj;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            // Integer.MIN_VALUE for both dimensions is Glide's original-size marker, so the bitmap
            // is not scaled; get() waits for the load on this thread.
            bitmap = Glide.with(context)
                    .asBitmap()
                    .load(photoObj)
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            if (bitmap == null) {
                return;
            }
            saveImageToGallery(context, bitmap);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } finally {
            // Runs after the early return and after caught exceptions too, so every run ends in
            // exactly one callback, invoked on this worker thread.
            if (bitmap != null && isSucceed) {
                callBack.onDownLoadSuccess();
            } else {
                callBack.onDownLoadFailed();
            }
        }
    }

    /**
     * 保存图片到相册
     */
    public void saveImageToGallery(Context context, Bitmap bitmap) {
        // 判断是否有sd卡
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        // When storage is not mounted nothing is saved and isSucceed stays false, so run reports
        // failure.
        if (sdCardExist) {
            //获取系统时间
            long currentTime = System.currentTimeMillis();
            // The title is the current millisecond count followed by ".jpg".
            String fileName = currentTime + ".jpg";
            try {
                // 保存图片并返回图片地址
                String imgPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, null);
                // 通知媒体库扫描新图片
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // A context that is not an Activity throws ClassCastException here, which the
                // catch below turns into a failure.
                Cursor cursor = ((Activity) context).managedQuery(Uri.parse(imgPath), filePathColumn, null, null, null);
                // Without a cursor the file path is unknown, so a scan broadcast is sent for the
                // content URI instead; otherwise the path read from the DATA column is scanned
                // directly.
                if (cursor == null) {
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(imgPath)));
                } else {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String imgStr = cursor.getString(column_index);// 获取照片路径
                    MediaScannerConnection.scanFile(context, new String[]{imgStr}, null, null);
                }
                isSucceed = true;
            } catch (Exception ex) {
                isSucceed = false;
            }

        }
    }
}
