/*
 * Zips a file or directory tree into one archive, and extracts an archive into a directory.
 * compress walks the source recursively and turns each regular file into one entry, named by its
 * path relative to the source's parent. decompress rebuilds that layout under a target directory
 * and creates parent folders as needed. Before each write, the entry path is checked against the
 * target using canonical paths. Extraction stops with an IOException at the first entry that would
 * land outside the target.
 */
package com.zenberix.log;

import com.valravia.android.zenberix_network.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    private static final int BUFFER = 8192;

    /**
     * Throws FileNotFoundException before creating the destination when the source is missing.
     * Example: compressing /a/logs that holds x.txt gives one entry named logs/x.txt, while
     * compressing /a/x.txt alone gives x.txt.
     */
    static void compress(String srcPath, String dstPath) throws IOException {
        File srcFile = new File(srcPath);
        File dstFile = new File(dstPath);
        if (!srcFile.exists()) {
            throw new FileNotFoundException(srcPath + " not exist");
        }

        FileOutputStream out = null;
        ZipOutputStream zipOut = null;
        try {
            out = new FileOutputStream(dstFile);
            CheckedOutputStream cos = new CheckedOutputStream(out, new CRC32());
            zipOut = new ZipOutputStream(cos);

            String baseDir = "";
            compress(srcFile, zipOut, baseDir);
        } finally {
            // Closing the zip stream first finishes the archive and flushes it through to the file
            // stream beneath.
            IOUtils.closeQuietly(zipOut);
            IOUtils.closeQuietly(out);
        }
    }

    private static void compress(File file, ZipOutputStream zipOut, String baseDir) throws IOException {
        if (file.isDirectory()) {
            compressDirectory(file, zipOut, baseDir);
        } else {
            compressFile(file, zipOut, baseDir);
        }
    }

    private static void compressDirectory(File dir, ZipOutputStream zipOut, String baseDir) throws IOException {
        File[] files = dir.listFiles();
        // listFiles returns null when the directory can't be listed, and that subtree is then
        // skipped. An empty directory yields no entry at all, since only files are written.
        if (files == null) {
            return;
        }

        for (File file : files) {
            // Each level appends its own name, so nested depth builds up in the entry path.
            compress(file, zipOut, baseDir + dir.getName() + "/");
        }
    }

    private static void compressFile(File file, ZipOutputStream zipOut, String baseDir) throws IOException {
        if (!file.exists()) {
            return;
        }

        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            ZipEntry entry = new ZipEntry(baseDir + file.getName());
            zipOut.putNextEntry(entry);
            int count;
            byte data[] = new byte[BUFFER];
            while ((count = bis.read(data, 0, BUFFER)) != -1) {
                zipOut.write(data, 0, count);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            zipOut.closeEntry();
            IOUtils.closeQuietly(bis);
        }
    }

    /**
     * Creates the target directory first and writes entries in archive order. Any I/O failure
     * stops the loop, and entries written before it stay on disk.
     */
    public static void decompress(String srcFilePath, String dstFilePath) throws IOException {
        File file = new File(dstFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        ZipFile zipFile = new ZipFile(srcFilePath);
        Enumeration<?> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String zipEntryName = entry.getName();
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = zipFile.getInputStream(entry);

                // The regex \\* matches a literal asterisk, so every asterisk in an entry name
                // becomes a path separator: a*b.txt extracts to a/b.txt.
                String outPath = (dstFilePath + "/" + zipEntryName).replaceAll("\\*", "/");
                // Rejects names such as ../x that resolve outside the target directory.
                if (!isInsideDirectory(dstFilePath, outPath)) {
                    throw new IOException("Zip entry is outside of the target dir: " + zipEntryName);
                }
                // 判断路径是否存在，不存在则创建文件路径
                file = new File(outPath.substring(0, outPath.lastIndexOf('/')));
                if (!file.exists()) {
                    file.mkdirs();
                }
                // 判断文件全路径是否为文件夹,如果是上面已经创建,不需要解压
                if (new File(outPath).isDirectory()) {
                    // Directory entries end with a slash, so the parent step above has already
                    // created them. continue still runs the finally block.
                    continue;
                }
                out = new FileOutputStream(outPath);

                byte[] buf1 = new byte[1024];
                int len;
                while ((len = in.read(buf1)) > 0) {
                    out.write(buf1, 0, len);
                }
            } finally {
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(out);
            }
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The trailing
     * separator added to the base keeps a sibling such as /data/out2/f from passing as inside
     * /data/out.
     */
    private static boolean isInsideDirectory(String dirPath, String path) throws IOException {
        String base = new File(dirPath + "/").getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }
}
