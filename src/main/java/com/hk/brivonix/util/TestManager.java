/*
 * Appends text to study_progress.txt at the root of external storage from a single background
 * thread. writeFile posts each non-empty string as a message to a Handler bound to a HandlerThread
 * started in the private constructor, so writes run off the caller's thread and in the order
 * posted. The singleton is created on the first getInstance call through the holder class.
 */
package com.hk.brivonix.util;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class TestManager {
    public static final int MSG_WRITE_FILE = 1;

    public static TestManager getInstance() {
        return TestManager.Holder.INSTANCE;
    }

    public void writeFile(String content) {
        if (!TextUtils.isEmpty(content)) {
            Message message = mThreadHandler.obtainMessage(MSG_WRITE_FILE);
            message.obj = content;
            mThreadHandler.sendMessage(message);
        }
    }

    /**
     * Bound to the worker thread's looper; every write message is handled there.
     */
    private Handler mThreadHandler;

    private TestManager() {

        HandlerThread thread = new HandlerThread("thread_test_manager");
        thread.start();
        mThreadHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_WRITE_FILE:
                        innerWriteFile(msg.obj.toString());
                        break;
                }
            }
        };
    }

    /**
     * Creates the file if missing, then opens it in append mode so earlier content is kept; I/O
     * failures are printed and that content is not written.
     */
    private void innerWriteFile(String content) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "study_progress.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(content);
            writer.flush();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (writer != null) {
                try {
                    writer.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The JVM initializes this class, and so the instance, on first use in getInstance.
     */
    private static class Holder {
        private static final TestManager INSTANCE = new TestManager();
    }
}
