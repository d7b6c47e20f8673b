/*
 * Loads leftover log files from a folder on a background HandlerThread and renders them as a JSON
 * array of line arrays. The constructor lists the folder's regular files and posts one message.
 * handleMessage then reads each file, keeps content with enough lines, and deletes every listed
 * file. readLog's add and getLogContent both synchronize on this object, so a report can be built
 * while loading runs.
 */
package com.ixtavan.dov.vod;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class TrackLog implements Handler.Callback  {
    private Handler mHandler;
    private HandlerThread mThread;
    private String mPath = null;
    private String mReportApi = null;
    private List<String> mFiles = new LinkedList<>();
    private List<String> mLogs = new LinkedList<>();
    public TrackLog(String path) {
        mPath = path;
        mThread = new HandlerThread("dov_track_log");
        mThread.start();
        mHandler = new Handler(mThread.getLooper(), this);
        // Must come after mHandler is created, because readAsync posts to it.
        readAsync();
    }

    /**
     * Collects only regular files directly inside mPath and skips subfolders; a null or missing
     * path leaves the list empty.
     */
    private void getFiles() {
        if(mPath == null) return;
        File folder = new File(mPath);
        if (! folder.exists()) {
            return;
        }

        if (folder.isDirectory()) {
            String[] files = folder.list();
            for(String r:files) {
                File f = new File(folder, r);
                if(f.exists() && f.isFile()) {
                    mFiles.add(folder + "/" + f.getName());
                }
            }
        }
    }

    private void readAsync() {
        getFiles();
        if(mFiles.size() <= 0) {
            return;
        }
        // The files are read on the handler thread, not in the constructor.
        sendMessage();
    }

    private String readFile(String file) {
        if(file == null) {
            return null;
        }
        File f = new File(file);
        if(!f.exists()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            int len = 0;
            byte []buffer = new byte[1024];
            while ((len = fis.read(buffer)) != -1) {
                String v = new String(buffer, 0, len, "utf-8");
                sb.append(v);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String s = sb.toString();
        // Keeps content only when splitting on CRLF gives at least five parts. Example:
        // "a\r\nb\r\nc\r\nd\r\n" splits into four parts, because split drops trailing empty
        // strings, so it is rejected; a fifth line "e" would keep it.
        String []lines = s.split("\r\n");
        if(lines.length - 1 <= 3) {
            return null;
        }
        return sb.toString();
    }
    private void readLog() {
        String s = null;
        for(String r:mFiles) {
            s = readFile(r);
            if(s != null) {
                synchronized (this) {
                    mLogs.add(s);
                }
            }
            // Every listed file is deleted after reading, including those too short to keep.
            removeFile(r);
        }
    }

    private void removeFile(String file) {
        if(file == null) {
            return;
        }
        File file1 = new File(file);
        if (! file1.exists()) {
            return;
        }
        if (file1.isFile()) {
            file1.delete();
        }
    }

    private void sendMessage() {
        Message message = mHandler.obtainMessage();
        mHandler.sendMessage(message);
    }

    public synchronized void getLogContent(StringBuilder builder) {
        // With no logs nothing is appended, not even an empty array.
        if(mLogs.size() <= 0) {
            return;
        }
        builder.append("[");
        // Example: logs "x\r\ny" and "z" produce [["x","y"],["z"]].
        int len = builder.length();
        for(String r:mLogs) {
            if(len != builder.length()) {
                builder.append(",");
            }
            builder.append("[");
            builder.append("\"");
            // Each file becomes a JSON array of its lines; quotes and backslashes inside lines are escaped.
            builder.append(r.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r\n", "\",\""));
            builder.append("\"");
            builder.append("]");
        }
        builder.append("]");
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        readLog();
        return false;
    }

    @RequiresApi(api = 18)
    public void release() {
        if(mHandler != null) {
            // Discards any read not yet started, then stops the worker thread's looper.
            mHandler.removeCallbacksAndMessages(null);
        }
        if(mThread != null) {
            mThread.quitSafely();
        }
    }
}
