/*
 * Static file helpers for the offline module: locating the app's external files directory,
 * recursive deletion, MD5 checksums, reading text files and unpacking zip archives. AppFilePath is
 * shared static state filled by one of the init overloads and read elsewhere, for example by
 * LogUtil.startLog, so init must run first. delAllFile dispatches to deleteFile or the recursive
 * deleteDirectory. matchMd5 builds on getFileMD5, which in turn uses bytesToHexString.
 */
package com.hk.zenvenix.offline.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.hk.zenvenix.offline.common.OfflineManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件管理类
 */
public class FileManager {
    public static final String filepath = Environment.getExternalStorageState() + "/";
    /**
     * Stays null until init runs; once set it ends with File.separator, so callers append file
     * names directly.
     */
    public static String AppFilePath;



    public static void init(Context mContext) {
        AppFilePath = mContext.getExternalFilesDir(null) + File.separator;
    }

    public static void init() {
        // Same as init(Context) but takes the context stored in the OfflineManager singleton,
        // which must already hold one.
        AppFilePath = OfflineManager.getInstance().getmContext().getExternalFilesDir(null) + File.separator;
    }

    /**
     * 删除文件
     *
     * @param path 文件的绝对路径
     */
    public static void delAllFile(String path) {
        // Null, empty or nonexistent paths are ignored silently.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                if (file.isFile()) {
                    deleteFile(path);
                } else {
                    deleteDirectory(path);
                }
            }
        }
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param dir 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String dir) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            // Returns false without deleting anything when the path is missing or is a plain file.
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Depth-first: files are removed and subdirectories are recursed into. The first failure
        // stops the loop and returns false, leaving the remaining entries in place.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = FileManager.deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } // 删除子目录
            else {
                flag = FileManager.deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath 文件的绝对路径
     * @return boolean
     */
    public static boolean deleteFile(String filePath) {
        boolean flag = false;
        File file = new File(filePath);
        // 路径为文件且不为空则进行删除
        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     * 获取文件的mad5值
     *
     * @param file 文件
     * @return String 文件的mad5值
     */
    public static String getFileMD5(File file) {
        // Returns null for directories, missing files and any exception during reading.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Feeds the digest in chunks of up to 1024 bytes; a 2500-byte file gives updates of
            // 1024, 1024 and 452 bytes.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // An MD5 digest is 16 bytes, so the result is a 32-character lowercase hex string.
        return bytesToHexString(digest.digest());
    }

    /**
     * 将字节数组转换为字符串
     *
     * @param bytes 字节数组
     * @return String
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        // Null or zero-length input returns null rather than an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns the signed byte into 0–255. Byte -1 gives "ff", and byte 10 gives "a",
            // which is padded to "0a" so that every byte yields exactly two characters.
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * 对比文件的md5值
     *
     * @param MD5      原文件的DM5
     * @param filePath 文件路径
     * @return boolean 两各文件的MD5相同返回true;否则返回false
     */
    public static boolean matchMd5(String MD5, String filePath) {
        File file = new File(filePath);
        String MD52 = FileManager.getFileMD5(file);
        // MD5 must be non-null because equals is called on it. The comparison is case-sensitive
        // against lowercase hex, and an unreadable file yields a null MD52 and so false.
        if (MD5.equals(MD52)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 读取文本文件内容
     *
     * @param filePath 文件的绝对路径
     * @return String 返回读取后的内容
     */
    public static String readFileContent(String filePath) {
        // Lines are joined with no separators, so a file holding "a", newline, "b" returns "ab".
        // An empty path or missing file returns "", and an IOException returns whatever was read
        // before it.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (!file.exists()) {
                return "";
            }
            StringBuffer stringbuffer = new StringBuffer();
            String line = null;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                while ((line = reader.readLine()) != null) {
                    stringbuffer.append(line);
                }
                reader.close();
                return stringbuffer.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            return stringbuffer.toString();
        } else {
            return "";
        }
    }


    /**
     * Extracts every entry into outDirPath. It throws if the archive is missing, and throws with
     * the entry name when a file entry would resolve outside the output directory; files extracted
     * before that point stay on disk.
     */
    public static void zipUncompress(String zipFilePath, String outDirPath) throws Exception {
        File file = new File(zipFilePath);
        if (!file.exists()) {
            //如果指定文件不存在
            throw new Exception(file.getPath() + "所指文件不存在");
        }

        ZipFile zipFile = new ZipFile(file);
        try {
        Enumeration<?> enumeration = zipFile.entries();
        ZipEntry zipEntry = null;
        // The trailing separator stops prefix matches on sibling directories. With output
        // "/data/out", an entry resolving to "/data/out2/x" does not start with "/data/out/" and
        // is rejected, as is "../x", which resolves to "/data/x".
        String outDirCanonical = new File(outDirPath).getCanonicalPath() + File.separator;

        while (enumeration.hasMoreElements()) {
            zipEntry = (ZipEntry) enumeration.nextElement();
            if (zipEntry.isDirectory()) {
                String dirstr = outDirPath + "/" + zipEntry.getName();
                new File(dirstr).mkdirs();
            } else {
                File f = new File(outDirPath + "/" + zipEntry.getName());
                // 拒绝解压到目标目录之外的条目
                if (!f.getCanonicalPath().startsWith(outDirCanonical)) {
                    throw new Exception(zipEntry.getName());
                }
                // Parent directories are created here because an archive may list a file before
                // its directory entry, or omit the directory entry entirely.
                if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                }
                f.createNewFile();
                InputStream in = zipFile.getInputStream(zipEntry);
                // Opening the stream truncates any existing file of that name, so re-extraction
                // overwrites earlier content.
                FileOutputStream out = new FileOutputStream(f);
                int c;
                byte[] by = new byte[1024];

                while ((c = in.read(by)) != -1) {
                    out.write(by, 0, c);
                }

                out.close();
                in.close();
            }
        }
        } finally {
            // Closes the archive on both success and exception paths.
            zipFile.close();
        }
    }

    public static void UnZip(String path) {

    }
}
