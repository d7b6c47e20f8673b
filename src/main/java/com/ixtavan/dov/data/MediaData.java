/*
 * Singleton Java front end to the native datasource library: it loads the library once, opens a
 * native handle sized from external storage, and forwards load, preload and play-URL requests
 * using that handle. Report calls collect per-fid key/value pairs in a Monitor and hand each
 * finished report to the error listener. The instance moves from DATA_SOURCE_INIT to AVAIL or
 * UNAVAIL inside getInstance, and close releases the handle and clears the singleton so the next
 * getInstance starts over.
 */
package com.ixtavan.dov.data;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.ixtavan.dov.data.listener.OnDemoteListener;
import com.ixtavan.dov.data.listener.OnReportErrorListener;
import com.ixtavan.dov.data.listener.OnReportLogListener;
import com.ixtavan.dov.data.report.Monitor;
import com.ixtavan.dov.data.report.ReportMonitor;

import java.io.IOException;
import java.util.HashMap;

public class MediaData {
    private static final String TAG = "datasource";
    private static MediaData INSTANCE;
    /**
     * Native handle from _init; set to 0 by close, and getPlayUrl treats 0 as closed.
     */
    private long mNativeObject;
    private State mState;
    private OnReportErrorListener mReportErrorListener;
    private OnReportLogListener mReportLogListener;
    private Monitor mMonitor;
    private ReportMonitor mReportMonitor;
    /**
     * Demote listeners keyed by the fid as a string; registering again for the same fid replaces
     * the earlier listener.
     */
    private HashMap<String, OnDemoteListener> mDemoteListeners;

    /**
     * Default loader: updateLibrary returns null, so with it loadLibrariesOnce always takes the
     * loadLibrary("datasource") path.
     */
    private static final LibLoader mLibLoader = new LibLoader() {
        @Override
        public void load(String libFilePath) throws UnsatisfiedLinkError, SecurityException {
            System.load(libFilePath);
        }
        @Override
        public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(libName);
        }
        @Override
        public String updateLibrary() throws IOException {
            return null;
        }
    };
    private static volatile boolean mIsLibLoaded = false;
    /**
     * Runs under the class lock with a volatile flag so only one thread loads; a failure is
     * printed and leaves the flag false, so a later construction tries again and setUp marks this
     * instance unavailable.
     */
    private static void loadLibrariesOnce(LibLoader libLoader) {
        synchronized (MediaData.class) {
            if (!mIsLibLoaded) {
                if (libLoader == null) {
                    libLoader = mLibLoader;
                }

                try {
                    // A non-null path from updateLibrary is loaded as a file in place of the
                    // bundled library.
                    String newLibLocation = libLoader.updateLibrary();
                    if (newLibLocation != null) {
                        libLoader.load(newLibLocation);
                    } else {
                        libLoader.loadLibrary("datasource");
                    }
                    mIsLibLoaded = true;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    public enum State {
        DATA_SOURCE_INIT, DATA_SOURCE_AVAIL, DATA_SOURCE_UNAVAIL;
    }

    private MediaData() {
        loadLibrariesOnce(mLibLoader);
        mState =  State.DATA_SOURCE_INIT;
        mMonitor = new Monitor();
        mReportMonitor = new ReportMonitor();
        mDemoteListeners = new HashMap<String, OnDemoteListener>();
    }

    /**
     * The path and size apply only when the singleton is first built; later calls return the
     * existing instance unchanged, even if it is unavailable.
     */
    public static synchronized MediaData getInstance(String sdcardPath,
            int freeSpace) {
        if (INSTANCE == null) {
            INSTANCE = new MediaData();
            INSTANCE.setUp(sdcardPath, freeSpace);
        }
        return INSTANCE;
    }

    public static synchronized MediaData getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MediaData();
            INSTANCE.setUp();
        }
        return INSTANCE;
    }

    /**
     * get free space in sdcard
     * @return free space
     */
    private int getFreeSpace() {
        // Returns a cache size in bytes: 400 MiB when at least 600 MiB are available, otherwise
        // the available space minus 200 MiB, and 0 below 200 MiB; for example 300 MiB available
        // gives 100 MiB.
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs fStats = new StatFs(path);
        long blockSize = fStats.getBlockSize();
        long totalBlocks = fStats.getBlockCount();
        long availableBlocks = fStats.getAvailableBlocks();
        long totalSize = totalBlocks * blockSize;
        long availableSize = availableBlocks * blockSize;
        Log.d(TAG, "totalSize:"+totalSize+",availableSze:"+availableSize);
        if (availableSize >= ConstValue.MDS_STORAGE_MAX_SIZE
                + ConstValue.MDS_USER_REMAIN_SIZE) {
            return ConstValue.MDS_STORAGE_MAX_SIZE;
        } else if (availableSize >= ConstValue.MDS_STORAGE_MIN_SIZE
                + ConstValue.MDS_USER_REMAIN_SIZE) {
            return (int) availableSize - ConstValue.MDS_USER_REMAIN_SIZE;
        } else {
            return 0;
        }
    }

    /**
     * get sdcard path
     * @return sdcard path
     */
    private String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    private static native long _init(String freePath, int freeSize);
    public int init(String freePath, int freeSize) {
        // Returns 0 only for a positive handle; a handle of 0 or below is reported as -1.
        mNativeObject = _init(freePath, freeSize);

        return mNativeObject > 0 ? 0 : -1;
    }

    private static native void _close(long nativeObject);
    public void close() {
        Log.d(TAG, "close start");
        // The field is zeroed before the native close so getPlayUrl returns null from then on; if
        // the monitor still holds data and an error listener is set, the report stored under key
        // "0" is passed to it.
        long nativeObject = mNativeObject;
        mNativeObject = 0;
        _close(nativeObject);
        if(mReportErrorListener != null && !mMonitor.isEmpty()) {
            mReportErrorListener.onReportError(mMonitor.getReportInfo(String.valueOf(0)));
        }
        // Only the error listener and demote map are cleared, and INSTANCE is dropped so the next
        // getInstance builds and sets up a fresh object.
        resetListeners();
        INSTANCE = null;
    }

    private static native int _load(long nativeObject, VideoFileInfo info);
    public int load(VideoFileInfo info) {
        Log.d(TAG, "load start");
        // Overwrites the caller's load type and blocking flag: load asks for playback and preload
        // for preloading, both non-blocking.
        info.mLoadType = ConstValue.MDS_PLAY_TYPE;
        info.mBlockFlag = ConstValue.MDS_NOBLOCK_FLAG;
        return _load(mNativeObject, info);
    }

    public int preload(VideoFileInfo info) {
        Log.d(TAG, "preload start");
        info.mLoadType = ConstValue.MDS_PRELOAD_TYPE;
        info.mBlockFlag = ConstValue.MDS_NOBLOCK_FLAG;
        return _load(mNativeObject, info);
    }

    private static native String _getPlayUrl(long nativeObject, int fid);
    public String getPlayUrl(int fid) {
        // Returns null once closed or when fid is zero or negative, without calling native code.
        if (mNativeObject == 0) {
            return null;
        }
        return fid > 0 ? _getPlayUrl(mNativeObject, fid) : null;
    }

    public void setOnReportLogListener(OnReportLogListener listener) {
        // A null listener is ignored and the previous one stays in place.
        if(listener != null) {
            mReportLogListener = listener;
        }
        else {
            Log.d(TAG, "set null OnReportLogListener");
        }
    }

    public void setOnReportErrorListener(OnReportErrorListener listener) {
        if(listener != null) {
            mReportErrorListener = listener;
        }
        else {
            Log.d(TAG, "set null OnReportErrorListener");
        }
    }

    public void setOnDemoteListener(int fid,OnDemoteListener listener) {
        if(listener != null) {
            mDemoteListeners.put(String.valueOf(fid), listener);
        }
        else {
            Log.d(TAG, "set null OnDemoteListener");
        }
    }

    public void removeOnDemoteListener(int fid) {
        mDemoteListeners.remove(String.valueOf(fid));
    }

    public void resetListeners() {
        mReportErrorListener = null;
        mDemoteListeners.clear();
    }

    /**
     * Only type 6 reports are handled while the old-report switch is on: the value is stored under
     * its key name for the fid, and a key of MDS_INFO (13) or above sends the collected report to
     * the error listener and drops that fid's entry. Without a listener values keep accumulating.
     * For example keys 4 then 14 for fid 5 store filesize and error, then deliver both. Always
     * returns 0.
     */
    public int report(int fid, int type, int keyId, String value) {
        if(type == ConstValue.ReportType.DATA_SOURCE_REPORT && VarValue.Switch.MDS_OLD_REPORT_OPEN) {
            mMonitor.setValue(String.valueOf(fid), value, ConstValue.report_message[keyId]);
            if(mReportErrorListener != null) {
                if(keyId >= ConstValue.ReportKey.MDS_INFO) {
                    mReportErrorListener.onReportError(mMonitor.getReportInfo(String.valueOf(fid)));
                    mMonitor.removeMap(String.valueOf(fid));
                }
            }
        }

        return 0;
    }

    /**
     * Only logs the arguments, with type looked up as a report_message index, and returns 0.
     */
    public static int reportInvoke(int info, int value, int type, String msg) {
        Log.d(TAG, "reportInvoke");
        Log.d(TAG, "fid: "+info+",info: "+value+",message: "+ConstValue.report_message[type]+",data: "+msg);
        return 0;
    }

    public State getState() {
        return mState;
    }

    /**
     * Marks the instance unavailable if the library failed to load or init returns -1, otherwise
     * available.
     */
    private int setUp(String freePath, int freeSpace) {
        if(!mIsLibLoaded || init(freePath,freeSpace) < 0) {
            mState = State.DATA_SOURCE_UNAVAIL;
            return -1;
        }
        else {
            mState = State.DATA_SOURCE_AVAIL;
            return 0;
        }
    }

    private int setUp() {
        // Uses the external storage directory and its computed free space; the outcome of setUp
        // shows only through getState.
        int freeSpace = getFreeSpace();
        setUp(getStoragePath(), freeSpace);
        return 0;
    }
}
