/*
 * Wraps a native settings store as a process-wide singleton that is addressed through one static
 * native handle. The first getInstance call creates the native object with a storage path. It then
 * fills the store either from a file through the native loader, or by downloading text from a URL
 * on a worker thread and passing it to _updateSettingData. Later getInstance calls return the same
 * instance and ignore their arguments until close runs. close zeroes the handle, frees the native
 * object and clears the singleton, so the next getInstance builds a new one.
 */
package com.ixtavan.dov.settings;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class SettingModel {
    private static final String TAG = "settingmodel";
    private  static SettingModel INSTANCE;
    /**
     * Static, so the worker thread in run reads the same value; after close it is 0, which run
     * treats as a sign that downloaded data can no longer be applied.
     */
    private  static long mNativeObject;
    private String mUrl;
    private static native long _getInstance(String path);
    private static native void _close(long nativeHandle);
    private static native int _getValue(long nativeHandle,String key);
    private static native int _setValue(long nativeHandle,String key,int value);
    private static native int _loadFromFile(long nativeHandle,String path);
    private static native int _regIntVal(long nativeHandle,String key,int value);
    private static native int _regStrVal(long mNativeObject, String key, String path);
    private static native int _resetStoragePath(long nativeHandle, String path);
    private static native int _updateSettingData(long mNativeObject, String info);
    static
    {
        // Loads the native library named by TAG before any native method can be called.
        System.loadLibrary(TAG);
    }
    private SettingModel(String path) { mNativeObject = _getInstance(path);}
    /**
     * A null path with no existing instance creates nothing and returns null. The same path is
     * used both as the native storage path and as the file passed to loadFromFile.
     */
    public static SettingModel getInstance(String path)
    {
        if (INSTANCE == null) {
            if (path != null) {
                INSTANCE = new SettingModel(path);
            }
            if (INSTANCE != null) {
                INSTANCE.loadFromFile(path);
            }
        }
        return INSTANCE;
    }

    /**
     * A null or empty path falls back to the overload that stores under the app's files directory.
     */
    public static SettingModel getInstance(Context cxt, String path, String url) throws IOException, InterruptedException {
        if (path == null || path.length() == 0) {
            return getInstance(cxt, url);
        }
        if (INSTANCE == null) {
            INSTANCE = new SettingModel(path);
            if (INSTANCE != null) {
                INSTANCE.loadFromUrl(url);
            }
        }
        return INSTANCE;
    }

    

    public static SettingModel getInstance(Context cxt, String url) throws IOException, InterruptedException {
        if (INSTANCE == null) {
            File filesDir = cxt.getFilesDir();
            INSTANCE = new SettingModel(filesDir.getAbsolutePath());
            if (INSTANCE != null) {
                INSTANCE.loadFromUrl(url);
            }
        }
        return INSTANCE;
    }

    private int loadFromFile(String path)
    {
            return _loadFromFile(mNativeObject,path);
    }

    /**
     * Starts run on a new thread and waits at most 1500 ms for it, so the download may finish
     * after this returns; the result is 0 in every case.
     */
    private int loadFromUrl(String url) throws IOException, InterruptedException {
        mUrl = url;
        Thread t = new Thread(()->{
            run();
        });
        t.start();
        t.join(1500);
        return 0;
    }

    private void run() {
        try {
            URL u = new URL(mUrl);
            URLConnection con = u.openConnection();
            InputStream in = con.getInputStream();
            int num = con.getContentLength();
            byte[] buffer = null;
            int offset = 0;
            int len = 0;
            String str = null;
            // getContentLength gives -1 when the length is unknown; a length of -1 or 0 skips
            // reading and leaves str null, so no update is sent.
            if (num > 0) {
                buffer = new byte[num];
                // read may return fewer bytes than asked for, so this loops until the whole length
                // is filled; with num 10, reads of 4 and then 6 bytes end at offset 10.
                while (offset < num) {
                    len = in.read(buffer, offset, num - offset);
                    if (len < 0) {
                        in.close();
                        throw new IOException("stream ended before content length");
                    }
                    offset += len;
                }
                str = new String(buffer, "UTF-8");
                System.out.println(str);
            }
            in.close();
            if (mNativeObject != 0) {
                if (str != null && str.length() != 0) {
                    _updateSettingData(mNativeObject, str);
                }
            } else {
                System.out.println("loadfromurl timeout");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private int resetStoragePath(String path)
    {
        return  _resetStoragePath(mNativeObject,path);
    }

    public void close() {
        // The handle is zeroed before _close so that a download still running in run sees 0 and
        // skips the update.
        long tmp = mNativeObject;
        mNativeObject = 0;
        _close(tmp);
        INSTANCE = null;
    }

    //获取key对应的参数值，如果没有返回0
    public int getValue(String key)
    {
        // The native layer returns Integer.MAX_VALUE for a missing key, so a key that really holds
        // that value also reads as 0 here.
        int ret = _getValue(mNativeObject,key);
        if (Integer.MAX_VALUE == ret)
            return 0;
        return ret;
    }

    public int regIntVal(String key, int value) {
        return _regIntVal(mNativeObject,key, value);
    }

    public int regStrVal(String key, String value) {
        return _regStrVal(mNativeObject, key, value);
    }

    //设置key对应的参数值，如果没有，添加
    public int setValue(String key, int value)
    {
       return _setValue(mNativeObject,key,value);
    }

}
