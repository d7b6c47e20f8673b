/*
 * Wraps one File for reading and keeps the input stream it last opened, so that close() can
 * release it. Static helpers sit alongside: they delete file trees, create files and directories,
 * overwrite bytes in place, format sizes, run shell commands and query storage space. The instance
 * readers check isReadableFile first and return null, "" or 0 when the path is not a readable
 * regular file. The storage queries share one cached PlayerStatFs, which is rebuilt when the
 * requested path changes and refreshed with restat when it stays the same.
 */
package com.hk.brivonix.study.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

public class FileUtil {
    private static final int MB = 1024 * 1024;
    /**
     * One StatFs cache shared by every caller of getPlayerStatFs; it holds only the most recently
     * requested path.
     */
    private static PlayerStatFs statFs;
    /**
     * Never null after construction, because both constructors fall back to an empty path instead
     * of keeping a null.
     */
    private File file;
    /**
     * Last stream opened by this instance. close() and getFileSize() act only on this reference,
     * and opening another stream overwrites it.
     */
    private FileInputStream fis;
    private FileOutputStream fos;

    /**
     * StatFs that remembers the path it was built for, so getPlayerStatFs can choose between
     * restat and a fresh instance. restat does not update this path, which stays correct only
     * because restat is called with the same path.
     */
    public static class PlayerStatFs extends StatFs {
        private String path;

        public PlayerStatFs(String path) {
            super(path);
            setPath(path);
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getPath() {
            return this.path;
        }
    }

    public FileUtil(String path) {
        if (path == null || "".equals(path)) {
            this.file = new File("");
        } else {
            this.file = new File(path);
        }
    }

    public FileUtil(File file) {
        if (file != null) {
            this.file = file;
        } else {
            this.file = new File("");
        }
    }

    /**
     * Returns null instead of throwing when the file is not a readable regular file. The stream is
     * also stored in fis, so either the caller or close() on this instance can release it.
     */
    public FileInputStream getFileInputStreamNeedClose() throws IOException {
        if (isReadableFile()) {
            FileInputStream fileInputStream = new FileInputStream(this.file);
            this.fis = fileInputStream;
            return fileInputStream;
        }
        return null;
    }

    /**
     * Works like the no-argument version but positions the stream after i bytes. Zero or negative
     * i starts at the beginning, and skip may advance fewer bytes than asked near end of file.
     */
    public FileInputStream getFileInputStreamNeedClose(int i) throws IOException {
        if (isReadableFile()) {
            FileInputStream fileInputStream = new FileInputStream(this.file);
            this.fis = fileInputStream;
            if (i > 0) {
                fileInputStream.skip((long) i);
            }
            return this.fis;
        }
        return null;
    }

    public String getFileName() {
        if (isReadableFile()) {
            return this.file.getName();
        }
        return "";
    }

    /**
     * Measures the file by opening a fresh stream, taking available(), then closing that stream.
     * When the file is not readable, any stream stored earlier in fis is closed and 0 is returned.
     * An IOException also yields 0, while other throwables are rethrown after closing.
     */
    public long getFileSize() {
        long size = 0;
        try {
            if (!isReadableFile()) {
                FileInputStream fileInputStream = this.fis;
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                        return 0;
                    } catch (IOException ignored) {
                        return 0;
                    }
                } else {
                    return 0;
                }
            } else {
                FileInputStream stream = new FileInputStream(this.file);
                this.fis = stream;
                // For a freshly opened file stream, available() reports the bytes left to read, so
                // a 2048-byte file gives 2048.
                size = (long) stream.available();
                if (this.fis != null) {
                    try {
                        this.fis.close();
                    } catch (IOException ignored) {
                    }
                }
                return size;
            }
        } catch (IOException e) {
            if (this.fis != null) {
                try {
                    this.fis.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Throwable throwable) {
            if (this.fis != null) {
                try {
                    this.fis.close();
                } catch (IOException ignored) {
                }
            }
            throw throwable;
        }
        return 0;
    }

    /**
     * True only for an existing regular file the process can read; directories and missing paths
     * already fail isFile.
     */
    boolean isReadableFile() {
        return isFile() && fileExists() && this.file.canRead();
    }

    public boolean isFile() {
        return this.file.isFile();
    }

    boolean fileExists() {
        return this.file.exists();
    }

    /**
     * Errors while closing are printed rather than thrown, so this can be called from cleanup code
     * without a try block.
     */
    public void close() {
        FileInputStream fileInputStream = this.fis;
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fileOutputStream = this.fos;
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts chmod as a separate process and returns at once, without reading its exit status or
     * output, so the mode may not be applied yet when this returns. Only a failure to start the
     * process is reported, by printing the stack trace.
     */
    public static void chmod(String path, String mode) {
        try {
            Runtime.getRuntime().exec(new String[]{"chmod", mode, path});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first, because File.delete removes only empty directories: a directory's children are
     * removed before the directory itself. Delete results are ignored, and a directory whose
     * listing comes back null is left in place.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles == null) {
                    return;
                }
                for (File child : listFiles) {
                    deleteFile(child);
                }
            }
            // Also reached for plain files. A second delete of an already removed file just
            // returns false.
            file.delete();
        }
    }

    /**
     * Runs the command and returns its error output, a newline, then its standard output.
     * Returns an empty string if the command fails.
     */
    public static String exec(String[] command) {
        ProcessBuilder builder = new ProcessBuilder(command);
        Process process = null;
        InputStream errorStream = null;
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            ByteArrayOutputStream standardOutput = new ByteArrayOutputStream();
            process = builder.start();
            errorStream = process.getErrorStream();
            InputStream standardStream = process.getInputStream();
            inputStream = standardStream;
            // Standard output is drained on its own thread while error output is read here, so a
            // process that fills its stdout pipe first does not stall.
            Thread standardReader = new Thread(() -> {
                try {
                    int b;
                    while ((b = standardStream.read()) != -1) {
                        standardOutput.write(b);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
            standardReader.start();
            int read;
            while ((read = errorStream.read()) != -1) {
                output.write(read);
            }
            output.write(10);
            // Joining guarantees standardOutput holds all of stdout before it is appended. An
            // interrupt here lands in the Exception handler, which returns an empty string.
            standardReader.join();
            output.write(standardOutput.toByteArray());
            // The bytes are decoded with the platform default charset.
            return new String(output.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on every path, including success: both pipes are closed and the process is
            // destroyed.
            try {
                if (errorStream != null) {
                    errorStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Picks the largest binary unit (1024-based) that the size reaches and prints one decimal
     * place. For example, 1536 gives 1536 / 1024 = 1.5, so "1.5KB"; 500 gives "500B"; zero or
     * negative gives "0B".
     */
    public static String getFileSize(long size) {
        StringBuffer stringBuffer = new StringBuffer();
        // The pattern always prints one fractional digit, so exact multiples show as, for example,
        // "2.0MB". Rounding is half-even, and the decimal separator follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("###.0");
        if (size >= 1073741824) {
            double d = (double) size;
            Double.isNaN(d);
            stringBuffer.append(decimalFormat.format(d / 1.073741824E9d));
            stringBuffer.append("GB");
        } else if (size >= 1048576) {
            double d = (double) size;
            Double.isNaN(d);
            stringBuffer.append(decimalFormat.format(d / 1048576.0d));
            stringBuffer.append("MB");
        } else if (size >= 1024) {
            double d = (double) size;
            Double.isNaN(d);
            stringBuffer.append(decimalFormat.format(d / 1024.0d));
            stringBuffer.append("KB");
        } else if (size < 1024) {
            if (size <= 0) {
                stringBuffer.append("0B");
            } else {
                stringBuffer.append((int) size);
                stringBuffer.append("B");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * When the path matches the cached one, the cached instance is refreshed in place with restat,
     * so callers asking for the same path share one object. Any other path replaces the cache with
     * a new instance.
     */
    public static PlayerStatFs getPlayerStatFs(String path) {
        PlayerStatFs current = statFs;
        if (current == null || TextUtils.isEmpty(current.getPath()) || !statFs.getPath().equals(path)) {
            statFs = new PlayerStatFs(path);
        } else {
            statFs.restat(path);
        }
        return statFs;
    }

    /**
     * Returns false for a null or empty path instead of throwing.
     */
    public static boolean makesureCreateFile(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return makesureCreateFile(new File(path));
    }

    /**
     * Returns true when something already exists at the path, even a directory. Otherwise missing
     * parent directories are created first so that createNewFile can succeed, and its result is
     * returned.
     */
    public static boolean makesureCreateFile(File file) throws IOException {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        return file.createNewFile();
    }

    /**
     * An existing directory returns true untouched. A regular file at the path makes mkdirs fail,
     * so the result is false.
     */
    public static boolean makesureMakeDir(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists() && file.isDirectory()) {
            return true;
        }
        return file.mkdirs();
    }

    public static boolean makesureMkdir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return makesureMakeDir(new File(path));
    }

    /**
     * Overwrites bytes.length bytes of an existing file in place, starting at offset i, and leaves
     * the rest untouched; a negative i acts as 0. It does nothing for null or empty data or a
     * missing file, and I/O errors are only printed.
     */
    public static void coverContent(String path, byte[] bytes, int i) {
        int offset = 0;
        if (bytes != null && bytes.length > 0) {
            if (new File(path).exists()) {
                try {
                    if (i > 0) {
                        offset = i;
                    }
                    RandomAccessFile randomAccessFile = new RandomAccessFile(path, "rw");
                    // skipBytes may skip fewer bytes than asked, for example when the offset lies
                    // past end of file, and writing then begins before i.
                    randomAccessFile.skipBytes(offset);
                    randomAccessFile.write(bytes, 0, bytes.length);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the first 48 bytes at most, in a 48-byte array; a shorter file leaves the tail zero.
     * Only a null or empty path or a missing file gives null. If opening or reading fails after
     * that, the array is still returned as it stands.
     */
    public static byte[] readFile(String path) {
        byte[] bytes = null;
        if (!TextUtils.isEmpty(path)) {
            if (new File(path).exists()) {
                try {
                    bytes = new byte[48];
                    new RandomAccessFile(path, "r").read(bytes);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    /**
     * Free space in whole megabytes: available blocks times block size, divided by 1048576 and
     * truncated. For example, 25600 blocks of 4096 bytes give 104857600 / 1048576 = 100. Returns 0
     * for an empty path, when primary external storage is not mounted (whatever path is given), or
     * when StatFs throws.
     */
    public static int readSDcardSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        if (Environment.getExternalStorageState().equals("mounted")) {
            try {
                // The product is computed in long so it cannot overflow int before the division.
                // Both getPlayerStatFs calls return the same cached object, and the second call
                // restats it.
                return (int) ((((long) getPlayerStatFs(path).getAvailableBlocks()) * ((long) getPlayerStatFs(path).getBlockSize())) / 1048576);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Same calculation as readSDcardSize but with the total block count, giving total capacity in
     * megabytes.
     */
    public static int readSDcardTotalSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        if (Environment.getExternalStorageState().equals("mounted")) {
            try {
                return (int) ((((long) getPlayerStatFs(path).getBlockCount()) * ((long) getPlayerStatFs(path).getBlockSize())) / 1048576);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
