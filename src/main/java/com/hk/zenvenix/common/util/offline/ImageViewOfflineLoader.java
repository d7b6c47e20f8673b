/*
 * Shows an offline copy of a drawable resource in an ImageView when OfflineManager returns a file
 * path for the resource's entry name, and shows the bundled drawable otherwise. The Activity
 * overload only finds the view and delegates to the ImageView overload. That overload derives the
 * name, queries OfflineManager, and decodes the file through inputStreamTobitmap using the options
 * from getBitmapOpt. An empty path or a missing file falls back to the resource.
 */
package com.hk.zenvenix.common.util.offline;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.hk.zenvenix.offline.common.OfflineManager;
import com.hk.zenvenix.offline.util.LogUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageViewOfflineLoader {
    public static BitmapFactory.Options getBitmapOpt() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores each pixel in two bytes with no alpha, so opaque offline images use half
        // the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    /**
     * Returns null for a null stream or when decoding fails. The stream is closed after every
     * decode attempt, so the caller hands over ownership.
     */
    public static Bitmap inputStreamTobitmap(InputStream inputStream) {
        Bitmap bitmap = null;
        if (inputStream == null) {
            return null;
        }
        final BitmapFactory.Options options = getBitmapOpt();
        try {
            // An OutOfMemoryError is caught here, leaving bitmap null instead of ending the
            // process.
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (OutOfMemoryError e) {
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    public ImageViewOfflineLoader() {
    }

    public void handleImg(Activity activity, int viewId, int redId){
        handleImg((ImageView) activity.findViewById(viewId),redId);
    }

    public void handleImg(ImageView imageView,int redId){
        String resName = imageView.getResources().getResourceName(redId);
        // getResourceName yields "package:type/entry", so "com.example:drawable/ic_logo" becomes
        // "ic_logo", the key OfflineManager is queried with.
        final String offlineName = resName.substring(resName.indexOf("/") + 1);
        String path = OfflineManager.getInstance().loadRes(offlineName);
        LogUtil.log(ImageViewOfflineLoader.class,"ind:11:"+path);
        if(!TextUtils.isEmpty(path)){
            try {
                // If the file exists but cannot be decoded, the bitmap is null and the view is
                // left empty rather than falling back.
                imageView.setImageBitmap(inputStreamTobitmap(new FileInputStream(path)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // The path was reported but the file is gone, so the bundled drawable is shown
                // instead.
                Drawable drawable = imageView.getResources().getDrawable(redId);
                LogUtil.log(ImageViewOfflineLoader.class,"ind:2:"+resName);
                imageView.setImageDrawable(drawable);
            }
        }else {
            Drawable drawable = imageView.getResources().getDrawable(redId);
            LogUtil.log(ImageViewOfflineLoader.class,"ind::"+resName);
            imageView.setImageDrawable(drawable);
        }
    }

}
