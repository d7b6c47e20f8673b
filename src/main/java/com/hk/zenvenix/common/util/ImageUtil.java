/*
 * Turns HEIF/HEIC images into JPEG copies in the external cache directory, and builds server-side
 * resize URLs for ImageLoader. isHEIF reads only the image header to compare its MIME type.
 * heicToJPG uses it and then, on API 28 and up, names a cache file after the source path and lets
 * compressHEIF decode a downsampled bitmap and write it as JPEG at quality 80. A cache file that
 * already has content is reused without a new decode, and any failure leaves the caller with the
 * original path or URI. handleFitImageUrl and handleImageUrl append a resize query that differs
 * only in its mode value.
 */
package com.hk.zenvenix.common.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.core.content.FileProvider;

import com.hk.zenvenix.common.applaction.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

public class ImageUtil {
    private static final String TAG = "ImageUtil";

    /**
     * Does nothing when the cache file exists and is non-empty. Otherwise it creates the file
     * first and reads the source twice through the ContentResolver, once for bounds and once for
     * pixels, because each stream is used up by one decode. It writes only if a decode succeeded;
     * a file left empty makes the caller fall back to the source.
     */
    private static void compressHEIF(int maxSize, Uri uri, ContentResolver contentResolver, String heic2JPGCachePath) throws IOException {
        File cacheJPGFile = new File(heic2JPGCachePath);
        if (!cacheJPGFile.exists() || cacheJPGFile.length() == 0) {
            cacheJPGFile.createNewFile();
            InputStream inputStream = contentResolver.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            if (inputStream != null) {
                inputStream.close();
            }
            // inSampleSize is the largest power of two not above size / maxSize, using integer
            // division. For example, a long side of 4032 with maxSize 1024 gives 4032/1024 = 3,
            // log2(3) floored to 1, so a sample size of 2; a long side of 1500 gives 1, so a
            // sample size of 1. At or under maxSize, the options keep their default sample size.
            int size = Math.max(options.outWidth, options.outHeight);
            if (size > maxSize) {
                int inSampleSize = (int) Math.pow(2, Math.floor(Math.log(size / maxSize) / Math.log(2)));
                options.inSampleSize = inSampleSize;
            }
            options.inJustDecodeBounds = false;
            InputStream decodeInputStream = contentResolver.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(decodeInputStream, null, options);
            if (decodeInputStream != null) {
                decodeInputStream.close();
            }
            // Up to five more decodes, each doubling inSampleSize (for example from 2 to 4, 8, 16,
            // 32 and 64), stop as soon as one returns a bitmap.
            int sampleSizeErrorTry = 5;
            while (sampleSizeErrorTry > 0 && bitmap == null) {
                sampleSizeErrorTry--;
                options.inSampleSize = options.inSampleSize * 2;
                InputStream errorTryInputStream = contentResolver.openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(errorTryInputStream, null, options);
                if (errorTryInputStream != null) {
                    errorTryInputStream.close();
                }
            }
            MyLog.e(TAG, size + "--" + options.inSampleSize);
            if (bitmap != null) {
                // Overwrites the file created above with JPEG at quality 80. The stream is closed
                // in finally even if compress throws.
                FileOutputStream outputStream = new FileOutputStream(new File(heic2JPGCachePath));
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                } finally {
                    outputStream.close();
                }
            }
        }
    }

    public static String handleFitImageUrl(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        if (!path.startsWith("http:") && !path.startsWith("https:")) {
            return path;
        }
        StringBuilder stringBuilder = new StringBuilder(path);
        if (path.indexOf("?") > -1) {
            stringBuilder.append("&");
        } else {
            stringBuilder.append("?");
        }
        stringBuilder
                .append("x-oss-process=image/resize")
                .append(",m_lfit")
                .append(",h_").append(height)
                .append(",w_").append(width);
        return stringBuilder.toString();
    }

    /**
     * Follows the same rules as handleFitImageUrl, but with mode m_fixed.
     */
    public static String handleImageUrl(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        if (!path.startsWith("http:") && !path.startsWith("https:")) {
            return path;
        }
        StringBuilder stringBuilder = new StringBuilder(path);
        if (path.indexOf("?") > -1) {
            stringBuilder.append("&");
        } else {
            stringBuilder.append("?");
        }
        stringBuilder
                .append("x-oss-process=image/resize")
                .append(",m_fixed")
                .append(",h_").append(height)
                .append(",w_").append(width);
        return stringBuilder.toString();
    }

    /**
     * heic to JPG file
     * heif image type : "image/heif", "image/heic"
     * return heic file path if error
     *
     * @param maxSize  Sample size
     * @param heicPath local heic path
     * @return local heic -> jpg path
     */
    @WorkerThread
    public static String heicToJPG(int maxSize, @NonNull String heicPath) {
        // Any exception in the conversion is printed and the original path is returned.
        try {
            String jpgPath = heicPath;
            // isHEIF runs first even below API 28, where no conversion is done and the path is
            // returned as given.
            if (isHEIF(heicPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                int fileSuffixIndex = heicPath.lastIndexOf(".");
                int fileDirIndex = heicPath.lastIndexOf("/");
                // The name keeps its leading "/" from lastIndexOf. It is encoded together with its
                // folder below, so that files with the same name in different folders get
                // different cache files. A path with no "." gives -1 as the end index and makes
                // substring throw, so the original path is returned.
                String fileName = heicPath.substring(fileDirIndex, fileSuffixIndex);
                File cacheDir = BaseApplication.getInstance().getExternalCacheDir();
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // Example: "/sdcard/DCIM/a.heic" gives fileDirIndex 12 and fileName "/a". The key
                // "/sdcard/DCIM/a" is encoded to "%2Fsdcard%2FDCIM%2Fa", so the cache file is
                // "%2Fsdcard%2FDCIM%2Fa.jpg" and the original extension is dropped.
                String heic2JPGCachePath = cacheDir.getAbsolutePath() + File.separator + URLEncoder.encode(heicPath.substring(0, fileDirIndex) + fileName) + ".jpg";
                File file = new File(heicPath);
                // The file is read through a content URI from the app's ".CommonFileProvider"
                // authority, because compressHEIF reads only through a ContentResolver.
                Uri uri = FileProvider.getUriForFile(BaseApplication.getInstance(), BaseApplication.getInstance().getPackageName() + ".CommonFileProvider", file);
                compressHEIF(maxSize, uri, BaseApplication.getInstance().getContentResolver(), heic2JPGCachePath);
                // Only a non-empty cache file replaces the input path.
                if (new File(heic2JPGCachePath).length() > 0) {
                    jpgPath = heic2JPGCachePath;
                }

            }
            return jpgPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return heicPath;
    }

    /**
     * 判断本地文件是否为 heif/heic 图片
     *
     * @param heifUri 本地文件路径
     */
    @WorkerThread
    public static boolean isHEIF(@NonNull String heifUri) {
        // inJustDecodeBounds reads only the header, so outMimeType is filled without allocating
        // pixels. A missing or unreadable file leaves it null, and the result is false.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1024;
        BitmapFactory.decodeFile(heifUri, options);
        return "image/heif".equalsIgnoreCase(options.outMimeType)
                || "image/heic".equalsIgnoreCase(options.outMimeType);
    }

    /**
     * Runs the same check on a content URI. An IOException, such as a failed open, is printed and
     * gives false. Any other error from decoding closes the stream and is rethrown.
     */
    @WorkerThread
    public static boolean isHEIF(@NonNull Uri heifUri, ContentResolver resolver) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1024;
        try {
            InputStream inputStream = resolver.openInputStream(heifUri);
            try {
                BitmapFactory.decodeStream(inputStream, null, options);
            } catch (Throwable th) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeError) {
                    }
                }
                throw th;
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "image/heif".equalsIgnoreCase(options.outMimeType)
                || "image/heic".equalsIgnoreCase(options.outMimeType);
    }

    /**
     * heic to JPG file
     * heif image type : "image/heif", "image/heic"
     * return heic file path if error
     *
     * @param maxSize  Sample size
     * @param heifUri  content uri
     * @param resolver get from content
     * @return return heif uri if error
     */
    @WorkerThread
    public static Uri heicToJPG(int maxSize, @NonNull Uri heifUri, ContentResolver resolver) {
        try {
            Uri jpgUri = heifUri;
            if (isHEIF(heifUri, resolver) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //因为URI中包含:/ 等不适合作为文件名字符，此处直接编码 Path
                String fileName = URLEncoder.encode(heifUri.getPath());
                File cacheDir = BaseApplication.getInstance().getExternalCacheDir();
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // Example: a URI path "/external/images/media/42" gives the cache file
                // "%2Fexternal%2Fimages%2Fmedia%2F42.jpg".
                String heic2JPGCachePath = cacheDir.getAbsolutePath() + File.separator + fileName + ".jpg";
                compressHEIF(maxSize, heifUri, resolver, heic2JPGCachePath);
                File file = new File(heic2JPGCachePath);
                if (file.length() > 0) {
                    // Returns a content URI for the JPEG under the same FileProvider authority, so
                    // callers keep working with URIs. An empty cache file keeps the original URI.
                    jpgUri = FileProvider.getUriForFile(BaseApplication.getInstance(), BaseApplication.getInstance().getPackageName() + ".CommonFileProvider", file);
                }
            }
            return jpgUri;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return heifUri;
    }
}
