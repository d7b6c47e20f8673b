/*
 * Writes a bitmap to a timestamp-named file in a subfolder of DCIM/Camera, then registers it with
 * the gallery in two ways: by inserting the bitmap into MediaStore and by asking the media scanner
 * to scan the file. Unlike the boolean version in BitmapUtil, write failures are only printed and
 * both gallery steps still run.
 */
package com.valravia.android.zenberix_basesdk.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    public static void saveImage(Activity activity, String fileName, Bitmap bitmap, Bitmap.CompressFormat format){
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + android.os.Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File dir = new File(dirPath,fileName);
        if(!dir.exists()){
            dir.mkdir();
        }
        String imageName = System.currentTimeMillis() + ".jpg";
        File file = new File(dir, imageName);
        // The absolute path becomes the title passed to insertImage below.
        imageName = file.getAbsolutePath();
        FileOutputStream fos = null;
        // A missing folder makes FileOutputStream throw FileNotFoundException, which is an
        // IOException, so it is caught here and execution continues.
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(format, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        //通知相册更新
        MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, imageName, null);
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
