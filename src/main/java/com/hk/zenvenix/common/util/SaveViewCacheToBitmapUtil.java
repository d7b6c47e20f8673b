/*
 * Saves an image to the device's shared image collection after asking for the write-storage
 * permission, and reports the resulting file path to an OnSaveImageListener. The bitmap comes
 * either from the caller or from a view's drawing cache. Once permission is granted,
 * safeInsertImage stores it through MediaStore and the bitmap is recycled. The returned content
 * URI is then turned into a file path through its _data column, and a media scan is requested for
 * that path. The rationale text is never shown, because showDialog goes ahead with the request at
 * once; a refusal only shows a toast, and the listener hears nothing.
 */
package com.hk.zenvenix.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.interfaces.OnSaveImageListener;

import java.io.File;
import java.io.OutputStream;

public class SaveViewCacheToBitmapUtil {
    public SaveViewCacheToBitmapUtil() {
    }

    /**
     * Returns the content URI string of the inserted image, or null when all three attempts fail.
     * Each attempt uses a differently formatted timestamp as the title. A failure, whether a null
     * result or an exception that is printed and swallowed, moves on to the next format, and the
     * first success skips the remaining inserts.
     */
    private static String safeInsertImage(Context context, Bitmap bitmap) {
        String path = null;

        try {
            path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, TimeUtils.getDate(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (path == null) {
            try {
                path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, TimeUtils.getDate("yyyy-MM-dd-HH-mm"), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (path == null) {
            try {
                path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, TimeUtils.getDate("yyyy-MM-dd-HH-mm-ss"), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return path;
    }

    /**
     * Returns an independent copy of the view's drawing cache, or null when no cache could be
     * built. The copy is needed because the cached bitmap belongs to the view and is released once
     * caching is disabled on the following line.
     */
    public static Bitmap getCacheBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap drawingCache = view.getDrawingCache();
        if (drawingCache != null) {
            Bitmap bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Maps a URI to a filesystem path. Scheme-less and file URIs give their path directly, and
     * content URIs are queried for the _data column of their first row. Any other scheme, an empty
     * cursor or a missing column gives null.
     */
    private static String getRealFilePath(Uri contentUri, Activity activity) {
        if (null == contentUri) {
            return null;
        } else {
            String scheme = contentUri.getScheme();
            String filePath = null;
            if (scheme == null) {
                filePath = contentUri.getPath();
            } else if ("file".equals(scheme)) {
                filePath = contentUri.getPath();
            } else if ("content".equals(scheme)) {
                Cursor cursor = activity.getContentResolver().query(contentUri, new String[]{"_data"}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex("_data");
                        if (index > -1) {
                            filePath = cursor.getString(index);
                        }
                    }

                    cursor.close();
                }
            }

            return filePath;
        }
    }

    /**
     * Inserts an empty row into external images, then writes the bitmap into it as PNG; PNG is
     * lossless, so the quality of 90 has no effect. If the source is null or writing throws, the
     * row is deleted so no empty entry remains, and null is returned instead of the URI string.
     */
    private static final String insertImage(ContentResolver cr, Bitmap source) {
        ContentValues values = new ContentValues();
        Uri url = null;
        String stringUrl = null;

        try {
            url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (source != null) {
                OutputStream imageOut = cr.openOutputStream(url);

                try {
                    source.compress(Bitmap.CompressFormat.PNG, 90, imageOut);
                } finally {
                    imageOut.close();
                }

                long id = ContentUris.parseId(url);
            } else {
                cr.delete(url, null, null);
                url = null;
            }
        } catch (Exception e) {
            if (url != null) {
                cr.delete(url, null, null);
                url = null;
            }
        }

        if (url != null) {
            stringUrl = url.toString();
        }

        return stringUrl;
    }

    /**
     * Requests that the media scanner index the saved path, and a null path does nothing. On
     * KitKat and later the path is scanned directly. Earlier versions get a broadcast, sent only
     * when the activity is non-null: a directory triggers a rescan of the whole external storage
     * root, and a file triggers a scan of just that file.
     */
    private static void notifyFileSystemChanged(String filePath, Activity activity) {
        if (filePath == null) {
            return;
        }

        File f = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(activity, new String[]{filePath}, null, null);
        } else {
            Intent scanIntent;
            if (f.isDirectory()) {
                scanIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                scanIntent.setClassName("com.android.providers.media", "com.android.providers.media.MediaScannerReceiver");
                scanIntent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
            } else {
                scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(new File(filePath)));
            }

            if (activity != null) {
                activity.sendBroadcast(scanIntent);
            }
        }

    }

    /**
     * The context must be a FragmentActivity, or the cast throws. The bitmap is recycled as soon
     * as the insert returns, whether it succeeded or not, so the caller must not draw it
     * afterwards. Success passes the resolved path, which is null when the URI has no _data value;
     * failure passes an empty message.
     */
    public static void saveBitmapToImage(Activity context, Bitmap bitmap, OnSaveImageListener listener) {
        PermissionsUtil.request((FragmentActivity)context, String.format("生成分享图片，%s申请访问媒体内容和文件，是否继续？", context.getString(R.string.app_name)), new PermissionsUtil.OnRequestPermissionListener() {
            @Override
            public void showDialog(String message, PermissionsUtil.Action onRequest) {
                onRequest.onRequest();
            }

            @Override
            public void onAllow() {
                String url = safeInsertImage(context, bitmap);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                if (url != null) {
                    String imagePath = getRealFilePath(Uri.parse(url), context);
                    notifyFileSystemChanged(imagePath, context);
                    if (context != null && listener != null) {
                        listener.onSuccess(imagePath);
                    }
                } else if (context != null && listener != null) {
                    listener.onFailed("");
                }

            }

            @Override
            public void onRefuse(boolean refuseAndNeverAsk) {
                ToastUtils.showShortToast(context, "请在设置中允许存储权限");
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * The bitmap is captured before the permission request, so it shows the view as it was at call
     * time. If no drawing cache could be made, onAllow returns without calling the listener, and
     * an empty URI string counts as failure.
     */
    public static void saveViewCacheToImage(FragmentActivity context, View view, OnSaveImageListener listener) {
        final Bitmap bitmap = getCacheBitmapFromView(view);
        PermissionsUtil.request(context, String.format("生成分享图片，%s申请访问媒体内容和文件，是否继续？", context.getString(R.string.app_name)), new PermissionsUtil.OnRequestPermissionListener() {
            @Override
            public void showDialog(String message, PermissionsUtil.Action onRequest) {
                onRequest.onRequest();
            }

            @Override
            public void onAllow() {
                if (bitmap == null) {
                    return;
                }

                String url = safeInsertImage(context, bitmap);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                if (!TextUtils.isEmpty(url)) {
                    String imagePath = getRealFilePath(Uri.parse(url), context);
                    notifyFileSystemChanged(imagePath, context);
                    if (context != null && listener != null) {
                        listener.onSuccess(imagePath);
                    }
                } else if (context != null && listener != null) {
                    listener.onFailed("");
                }

            }

            @Override
            public void onRefuse(boolean refuseAndNeverAsk) {
                ToastUtils.showShortToast(context, "请在设置里允许存储权限");
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
