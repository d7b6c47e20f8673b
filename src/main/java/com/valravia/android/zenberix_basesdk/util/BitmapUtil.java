/*
 * Static helpers for bitmaps: cropping a region, mirroring an image top to bottom, and writing a
 * bitmap into a folder under DCIM/Camera. The save helper compresses to a timestamp-named file,
 * asks the media scanner to index it, and reports success as a boolean. The transform helpers
 * return new bitmaps.
 */
package com.valravia.android.zenberix_basesdk.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图的常用操作工具类
 */

public class BitmapUtil {

    /**
     * 截取位图
     *
     * @param orginBitmap 原图位图
     * @param x           开始裁剪的x位置
     * @param y           开始裁剪的y位置
     * @param cutWidth    裁剪位图的宽度
     * @param cutHeight   裁剪位图的高度
     * @return 截取后的位图
     */
    public static Bitmap cropBitmap(Bitmap orginBitmap, int x, int y, int cutWidth, int cutHeight) {
        // The region must fit inside the source: with a 100x100 source, x=10 and cutWidth=90 work,
        // but cutWidth=91 makes createBitmap throw IllegalArgumentException.
        int orginWidth = orginBitmap.getWidth();
        int orginHeight = orginBitmap.getHeight();

        // 新建一个位图用来返回
        Bitmap cutBitmap = Bitmap.createBitmap(orginBitmap, x, y, cutWidth, cutHeight, null,
                false);

        return cutBitmap;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return null;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.setRotate(180);
        // setScale replaces the matrix set by setRotate, so the applied transform is a scale of
        // (1, -1): in a 100-pixel-tall image, row 0 ends up as row 99.
        mtx.setScale(1, -1);

        Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, w,
                h, mtx, false);
        // createBitmap can return the source itself when no new pixels are needed, so the source
        // is recycled only when a distinct bitmap was made.
        if (rotateBitmap.equals(bitmap)){
            return rotateBitmap;

        }
        bitmap.recycle();
        return rotateBitmap;
    }

    /**
     * 保存bitmap到文件中
     */
    public static boolean saveImage(Activity activity, String fileName, Bitmap bitmap, Bitmap.CompressFormat format){
        try{
            String dirPath = Environment.getExternalStorageDirectory() + File.separator + android.os.Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            // fileName names a subfolder, not the image, and mkdir creates only that last folder
            // level.
            File dir = new File(dirPath,fileName);
            if(!dir.exists()){
                dir.mkdir();
            }
            // The image is named with the current time in milliseconds plus .jpg, whatever format
            // is passed.
            String imageName = System.currentTimeMillis() + ".jpg";
            File file = new File(dir, imageName);
            imageName = file.getAbsolutePath();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // Quality 100 asks for the highest quality, and lossless formats such as PNG
                // ignore it.
                bitmap.compress(format, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }finally {
                if(fos != null){
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            // Returns true only when the write above succeeded; a failed write returns false.
            return true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
