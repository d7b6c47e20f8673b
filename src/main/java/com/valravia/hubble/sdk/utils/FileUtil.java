/*
 * Static helpers for files and strings: gzip plus Base64 round trips for text, file deletion, a
 * file's first line, a file's MD5, and a cached click id read from external storage. Apart from
 * deleteFile, each method catches its own errors and returns null or an empty string instead of
 * throwing. Several of them also report the caught error to Bugly.
 */
package com.valravia.hubble.sdk.utils;

import android.annotation.TargetApi;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/***
 * 文件操作类
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    /**
     * Process-wide cache for getClickId. An empty value means nothing has been loaded yet, so a
     * missing or empty file is read again on every call.
     */
    private static String clickId = "";

    public static String GzipCompress(String str) {
        // Null or empty input gives null, not an empty encoded string.
        if (TextUtils.isEmpty(str))
            return null;
        String outStr = null;
        try {
            ByteArrayOutputStream tmpByteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(
                    tmpByteArrayOutputStream);
            // getBytes uses the platform default charset, and Gzipdecompress decodes with the same
            // default.
            gzip.write(str.getBytes());
            // The stream must be closed before toByteArray because closing writes the final block
            // and trailer. Reading earlier would give a truncated stream that cannot be
            // decompressed.
            gzip.close();
            byte[] compressed = tmpByteArrayOutputStream.toByteArray();
            tmpByteArrayOutputStream.flush();
            tmpByteArrayOutputStream.close();
            tmpByteArrayOutputStream = null;
            // Base64.DEFAULT wraps lines, so the result contains newlines. Decoding with DEFAULT
            // in Gzipdecompress accepts them.
            outStr = Base64.encodeToString(compressed, Base64.DEFAULT);
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

        return outStr;

    }

    /**
     * gzip解压缩
     *
     * @param compressedStr
     * @return decompress string
     */
    public static String Gzipdecompress(String compressedStr) {
        String outStr = null;
        try {
            if (TextUtils.isEmpty(compressedStr)) {
                return null;
            }
            // Bad Base64, or data that is not gzip, throws and ends in the catch below, which
            // gives null.
            byte[] compressed = Base64.decode(compressedStr, Base64.DEFAULT);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(compressed);
            GZIPInputStream ginzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int offset = -1;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((offset = ginzip.read(buffer, 0, buffer.length)) > 0) {

                out.write(buffer, 0, offset);
            }
            ginzip.close();
            in.close();
            out.close();
            outStr = out.toString();
        } catch (Throwable e) {
            CrashReport.postCatchedException(e);
        }
        return outStr;
    }

    /**
     * 删除一个文件
     *
     * @param path
     */
    public static void deleteFile(String path) {
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
    }

    public static String firstLine(String path) {
        File file = new File(path);
        // A missing file, an empty or blank first line, and any read error all give an empty
        // string, never null.
        if (!file.exists())
            return "";

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(path)), 8 * 1024);
            String text = reader.readLine();
            if (text != null && text.length() > 0)
                return text.trim();
        } catch (Throwable ignore) {
        } finally {
            // Closing in finally releases the reader on the early return too.
            IOUtil.close(reader);
        }
        return "";
    }

    public static String getMd5(String filePath) {
        final File file = new File(filePath);
        return getMd5(file);
    }

    @TargetApi(19)
    public static String getMd5(File file) {
        String md5 = null;
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                FileChannel ch = in.getChannel();
                // Maps the whole file read-only, from 0 to its current length, and digests it in a
                // single update.
                MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
                MessageDigest messagedigest = MessageDigest.getInstance("MD5");
                messagedigest.update(byteBuffer);
                // The digest is formatted as an unsigned hexadecimal number through BigInteger
                // with signum 1.
                md5 = new BigInteger(1, messagedigest.digest()).toString(16);
            } catch (Throwable e) {
                try {
                    // Closes the stream before rethrowing so the outer catch can report the error;
                    // md5 then stays null.
                    in.close();
                } catch (Throwable ignore) {
                }
                throw e;
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return md5;
    }

    /**
     * 获取唯一标识为clickid
     */
    @TargetApi(19)
    public static String getClickId() {
        if (!TextUtils.isEmpty(clickId)) {
            return clickId;
        }

        // The path is the external storage root plus /storm/clickid.txt, and only its first line
        // is used.
        String filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/storm/clickid.txt";
        BufferedReader reader = null;
        String clikIds = "";
        File file = new File(filePath);
        if (!file.exists())
            return "";

        try {
            FileReader fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            try {
                clikIds = reader.readLine();
                // Only a non-empty first line is trimmed and cached. An empty line falls through
                // to return an empty string and leaves the cache unset.
                if (!TextUtils.isEmpty(clikIds)) {
                    clickId = clikIds.trim();
                    return clickId;
                }
            } finally {
                try {
                    reader.close();
                } catch (Throwable ignore) {
                }
                try {
                    fileReader.close();
                } catch (Throwable ignore) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return "";

    }
}
