/*
 * Turns a remote m3u8 playlist into an address to play. createLocalM3u8Uri downloads the playlist
 * through m3u8Parser, which looks for the #EXTM3U header and resolves relative segment lines
 * against the playlist URL. createM3u8File then writes the collected lines to a file named by
 * timestamp under external storage. If the playlist's first segment is already an absolute http(s)
 * URL, the parser empties the list and the remote URL is returned unchanged. Failures give a null
 * result instead of an exception.
 */
package com.valravia.player.sdk.utils;

import android.os.Environment;

import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.base.utils.StringUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads a remote m3u8 and rewrites relative segment paths against the playlist's address
 * into a local copy.
 */
public class M3u8Tools {
    private static final String M3U8_POSTFIX = ".m3u8";
    private static final String M3U8_INF_HEAD = "#EXTINF:";
    private static final String M3U8_HEAD = "#EXTM3U";
    private static final String HTTP_PREFIX = "http://";

    /**
     * 创建本地 m3u8 文件
     *
     * @param m3u8_url m3u8 地址
     * @return 本地 m3u8 文件地址
     */
    public static String createLocalM3u8Uri(String m3u8_url) {
        // The result is null for an empty URL or a failed parse, the input URL when the list comes
        // back empty, and otherwise the absolute path of the written file.
        String local_file_uri = null;
        if (m3u8_url != null && !"".equals(m3u8_url)) {
            List<String> list_ts = new ArrayList<String>();
            boolean isSuccess = m3u8Parser(m3u8_url, list_ts);
            if (isSuccess) {
                //创建本地 m3u8 文件
                if (list_ts.size() > 0) {
                    // Each call writes a new file named by the current millisecond, so earlier
                    // files are never overwritten.
                    String m3u8Dir = Environment.getExternalStorageDirectory() + "/Android/data/m3u8/";
                    File file = createM3u8File(m3u8Dir, System.currentTimeMillis() + M3U8_POSTFIX, list_ts);
                    if (file != null) {
                        local_file_uri = file.getAbsolutePath();
                    }
                } else {
                    // An empty list after a successful parse means either the segments are
                    // absolute or the stream ended within five lines without a header; in both
                    // cases the remote URL is played directly.
                    local_file_uri = m3u8_url;
                }
            }
        }
        return local_file_uri;
    }

    /**
     * m3u8 地址解析
     *
     * @param m3u8_url 远程 m3u8 地址
     * @param list_ts  记录 ts 播放列表
     * @return 解析是否成功
     */
    private static boolean m3u8Parser(String m3u8_url, List<String> list_ts) {
        // is_exception_inf records that the previous line was #EXTINF, so the next line is the
        // segment URI to resolve.
        boolean isSuccess = false;
        BufferedReader in = null;
        boolean is_exception_inf = false;
        boolean isCheckHead = true;

        // The header must appear within the first five lines: five non-header lines raise count to
        // 5, and the sixth line fails the parse.
        int MAX_NUM = 5;
        int count = 0;

        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(m3u8_url);
        HttpResponse httpResponse = null;

        try {
            // The status code is not checked; only an exception from execute fails the parse at
            // this point.
            httpResponse = httpClient.execute(httpGet);
        } catch (Exception e) {
            e.printStackTrace();
            return isSuccess;
        }

        if (httpResponse != null) {
            try {
                // A null entity throws here and is caught, which leaves isSuccess false.
                InputStream is = httpResponse.getEntity().getContent();
                in = new BufferedReader(new InputStreamReader(is));
                String s;
                while ((s = in.readLine()) != null) {
                    if (isCheckHead) {
                        if (count < MAX_NUM) {
                            if (!s.contains(M3U8_HEAD)) {
                                count++;
                                continue;
                            } else {
                                // The header line itself falls through and is added, so a parse
                                // that finds the header leaves the list non-empty unless it is
                                // cleared later.
                                isCheckHead = false;
                            }
                        } else {
                            return isSuccess;
                        }
                    }
                    if (s.startsWith(M3U8_INF_HEAD)) {
                        is_exception_inf = true;
                    } else {
                        if (is_exception_inf) {
                            // The first segment decides: if it is absolute, the list is dropped
                            // and true is returned at once.
                            if (s.startsWith(HTTP_PREFIX) || s.startsWith("https://")) {
                                //分片已是完整地址，直接使用远程 m3u8
                                list_ts.clear();
                                return true;
                            } else {
                                s = new URL(new URL(m3u8_url), s).toString();
                                // Cleared so that only the line right after an #EXTINF is
                                // resolved; tags and blank lines pass through unchanged.
                                is_exception_inf = false;
                            }
                        }
                    }
                    list_ts.add(s);
                }

                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                safeClose(in);
            }
        }
        return isSuccess;
    }

    /**
     * 创建 m3u8 文件
     *
     * @param m3u8Dir     本地 m3u8 目录
     * @param m3u8Name    本地 m3u8 名称
     * @param m3u8Content m3u8 内容
     * @return 本地 m3u8 文件对象
     */
    private static File createM3u8File(String m3u8Dir, String m3u8Name, List<String> m3u8Content) {
        // Returns null only when an argument fails the check below. Once built, the File is
        // returned even if writing threw, in which case the error is only logged.
        File file = null;
        PrintWriter pw = null;

        if (!StringUtil.isEmpty(m3u8Dir) && !StringUtil.isEmpty(m3u8Name) && m3u8Content != null && m3u8Content.size() > 0) {

            if (!m3u8Name.endsWith(M3U8_POSTFIX)) {
                m3u8Name += M3U8_POSTFIX;
            }

            // An existing file with this name is deleted and created again, so its content is
            // replaced and not appended.
            file = new File(m3u8Dir, m3u8Name);
            try {
                if (file != null) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                }

                file.createNewFile();

                pw = new PrintWriter(new FileWriter(file, false));
                for (String content : m3u8Content) {
                    // Empty lines are skipped, and each kept line ends with "\n" on every
                    // platform.
                    if (!StringUtil.isEmpty(content)) {
                        pw.print(content);
                        pw.print("\n");
                    }
                }
                pw.flush();
            } catch (Exception e) {
                Logger.printStackTrace(e);
            } finally {
                safeClose(pw);
            }
        }
        return file;
    }

    /**
     * Close failures are ignored, so cleanup in a finally block never replaces the outcome already
     * reached.
     */
    private static final void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
