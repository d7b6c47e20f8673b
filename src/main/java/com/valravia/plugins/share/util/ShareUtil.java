/*
 * Static helpers for a sharing plugin: copying text to the clipboard, fetching an image as JPEG
 * bytes through Glide, reading manifest meta-data, checking whether a platform's id is configured,
 * detecting installed client apps, and mapping a file path to a MediaStore content Uri. A failed
 * image download falls back to getIcon, and isPlatformConfig depends on getMetaData. Meta-data
 * values are cached in a static map for the life of the process. Only non-null values are stored,
 * so a missing key is read again from the package manager on each call.
 */
package com.valravia.plugins.share.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShareUtil {

    /**
     * Keys looked up in the application's manifest meta-data by getMetaData; isPlatformConfig uses
     * the QQ, WX and WB id keys.
     */
    public static final String QQ_ID_KEY = "QQ_ID";

    public static final String WX_ID_KEY = "WECHAT_APPID";

    public static final String WB_ID_KEY = "WB_ID";

    public static final String REDIRECT_URL_KEY = "REDIRECT_URL";

    /**
     * Process-wide cache of meta-data values already converted to String; only getMetaData fills
     * it, on a non-null hit, and nothing clears it.
     */
    private static Map<String, String> staticMeta = new HashMap<>();

    public static void copy(Context context, String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip label; the content is stored as plain text and replaces the
        // current primary clip.
        ClipData clipData = ClipData.newPlainText("text", content);
        cmb.setPrimaryClip(clipData);
    }

    /**
     * onSuccess receives the downloaded image bytes, the app icon bytes when loading fails, or an
     * empty array when compression throws; it is called at most once per download.
     */
    public interface DownloadListener {
        void onSuccess(byte[] data);
    }

    /**
     * 后台加载 Bitmap，失败时回调应用图标
     *
     * @param url      图片下载地址
     */
    public static void downloadImage(Context context, String url, @NonNull DownloadListener listener) {

        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
            // Guard so the listener fires at most once for this target, even if Glide reports more
            // than one outcome.
            private boolean hasSet = false;

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (hasSet) {
                    return;
                }
                hasSet = true;
                // On failure the app's own icon, encoded by getIcon, is delivered instead; that
                // can itself be an empty array if the icon cannot be loaded.
                listener.onSuccess(getIcon(context));
            }

            @Override
            public void onResourceReady(@androidx.annotation.NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if (hasSet) {
                    return;
                }
                hasSet = true;
                try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                    // Quality 30 keeps the payload small; JPEG has no alpha channel, so any
                    // transparency in the source is lost.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                    listener.onSuccess(baos.toByteArray());
                } catch (Exception e) {
                    e.printStackTrace();
                    // A compression error still calls back, with zero bytes, so callers must
                    // handle an empty array.
                    listener.onSuccess(new byte[0]);
                }

            }
        };

        // Loading is asynchronous: downloadImage returns before either callback runs.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(simpleTarget);

    }

    public static byte[] getIcon(Context context) {
        try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            PackageManager packageManager = context.getPackageManager();
            // Converts the app's own icon drawable to a Bitmap via ImageUtil, then encodes it as
            // JPEG at quality 85.
            Bitmap bitmap = ImageUtil.drawableToBitmap(packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).applicationInfo.loadIcon(packageManager));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
            bitmap.recycle();
            return output.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as the package lookup or the icon conversion, yields an empty
            // array rather than null.
            return new byte[0];
        }
    }

    @NonNull
    public static String getMetaData(Context context, String key) {
        // A cache hit returns at once; the null check covers a key mapped to null, although put
        // only stores non-null strings.
        if (staticMeta.containsKey(key)){
            String res = staticMeta.get(key);
            if (res != null){
                return res;
            }
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object res;

            // Meta-data values may be ints, booleans or strings; String.valueOf turns an integer
            // id 12345 into "12345". If the manifest declares no meta-data, info.metaData is null,
            // and the exception falls through to the empty-string return.
            if ((res = info.metaData.get(key)) != null) {
                String result = String.valueOf(res);
                staticMeta.put(key, result);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string, never null, signals a missing key or a failed lookup; callers test it
        // with TextUtils.isEmpty.
        return "";
    }

    public static boolean isPlatformConfig(Context mContext, @NonNull String name) {
        // Matches the display name exactly: the first escaped name checks WX_ID_KEY, "QQ" checks
        // QQ_ID_KEY and the second escaped name checks WB_ID_KEY. Any other name, including "qq"
        // in lower case, returns false.
        switch (name) {
            case "\u5fae\u4fe1\u597d\u53cb":
                return !TextUtils.isEmpty(getMetaData(mContext, ShareUtil.WX_ID_KEY));
            case "QQ":
                return !TextUtils.isEmpty(getMetaData(mContext, ShareUtil.QQ_ID_KEY));
            case "\u65b0\u6d6a\u5fae\u535a":
                return !TextUtils.isEmpty(getMetaData(mContext, ShareUtil.WB_ID_KEY));
            default:
                return false;
        }
    }

    /**
     * Tries five package names in a fixed order and stops at the first one the package manager
     * knows; any Throwable, such as NameNotFoundException, moves on to the next.
     */
    public static boolean isQQAvailable(Context c) {
        String versionName;
        try {
            versionName = c.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0).versionName;
        } catch (Throwable b) {
            try {
                versionName = c.getPackageManager().getPackageInfo("com.tencent.tim", 0).versionName;
            } catch (Throwable t) {
                try {
                    versionName = c.getPackageManager().getPackageInfo("com.tencent.minihd.qq", 0).versionName;
                } catch (Throwable tt) {
                    try {
                        versionName = c.getPackageManager().getPackageInfo("com.tencent.mobileqqi", 0).versionName;
                    } catch (Throwable ttt) {
                        try {
                            versionName = c.getPackageManager().getPackageInfo("com.tencent.qqlite", 0).versionName;
                        } catch (Throwable tttt) {
                            versionName = null;
                        }
                    }
                }
            }
        }
        // A package that is installed but has a null or empty versionName also counts as
        // unavailable.
        if (TextUtils.isEmpty(versionName)) {
            return false;
        } else {
            return true;
        }
    }

    public static Uri pathToContentUri(Context context, String imagePath) {
        try {
            // Looks for an existing MediaStore image row whose DATA column equals the path
            // exactly.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                    new String[]{imagePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                // With no matching row, an existing file is registered as a new MediaStore image
                // and the Uri returned by insert is used; a missing file gives null.
                if (new File(imagePath).exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, imagePath);
                    return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } catch (Throwable t) {
            // Any error, such as a permission denial from the content resolver, returns null
            // instead of propagating.
            return null;
        }
    }

    public static boolean isWxAvailable(Context c) {
        boolean result = false;
        // A null context, a null package manager or an empty package list all leave the result
        // false.
        if (null != c) {
            final PackageManager packageManager = c.getPackageManager();
            if (packageManager != null) {
                List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
                if (packageInfos != null && packageInfos.size() > 0) {
                    for (int i = 0; i < packageInfos.size(); i++) {//遍历检测安装包中是否有相应的软件包名
                        if (null != packageInfos.get(i)) {
                            if ("com.tencent.mm".equals(packageInfos.get(i).packageName)) {
                                result = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public static boolean isWeiboInstalled(@NonNull Context cxt) {
        final PackageManager packageManager = cxt.getApplicationContext().getPackageManager();
        if (null == packageManager) {
            return false;
        }
        final List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        for (PackageInfo pi : packageInfos) {
            // Scans every installed package, comparing the package name lower-cased with the
            // English locale, and returns on the first match.
            if ("com.sina.weibo".equals(pi.packageName.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }

}
