/*
 * Loads the SDK's native libraries and then starts the native side through the native Init.
 * Libraries are loaded in the order of librarys_key: each one is first copied from sdkpath into
 * the app's private libs directory and loaded from there, and if that path is absent or the copy
 * fails it falls back to System.loadLibrary with the short name from librarysMapNames. The static
 * flag dynamicload_success makes loading happen once per process, while the native Init runs on
 * every call. DeletLibrarys removes the private copies and any temp files.
 */
package com.norsaro.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

public class SystemUtil {
    final static String TAG = "NorsaroSDK";

    /**
     * Maps each file name to the short name System.loadLibrary expects, with the lib prefix and
     * .so suffix removed; every entry of librarys_key needs a key here for the fallback to work.
     */
    static Map<String, String> librarysMapNames = new HashMap<>();

    static {
        librarysMapNames.put("libc++_shared.so", "c++_shared");
        librarysMapNames.put("libNorsaroRoom.so", "NorsaroRoom");
        librarysMapNames.put("libNorsaroPlayer.so", "NorsaroPlayer");
    }

    /**
     * Array order is load order, with the shared C++ runtime before the libraries listed after it.
     */
    static String[] librarys_key = {
            "libc++_shared.so",
            "libNorsaroRoom.so",
            "libNorsaroPlayer.so"
    };

    final static String temp_suffix = ".temp";
    /**
     * Set after the first pass whatever each load did, since LoadLibrary only logs failures, so
     * later Init calls skip loading entirely.
     */
    static boolean dynamicload_success = false;

    public static void Init(Context ctx, String sdkpath, int appid, String user_data, String strAddrList) {

        if (!dynamicload_success) {
            for (String libraryname : librarys_key) {
                LoadLibrary(ctx, sdkpath, libraryname);
            }
            dynamicload_success = true;
        } else {
            Log.v(TAG, "Library has been loaded before, so not need to load them.");
        }

        // Runs after loading on every call, adding the package name to the caller's arguments.
        Init(ctx, appid, ctx.getPackageName(), user_data, strAddrList);
    }

    private static void LoadLibrary(Context ctx, String sdkpath, String libraryname) {
        if (sdkpath != null && sdkpath != "") {
            Log.i(TAG, "Dynamic load library from:" + sdkpath + "/" + libraryname);

            File path = new File(sdkpath);

            File librarysourcefile = new File(path, libraryname);
            if (!path.exists() || !librarysourcefile.exists()) {
                Log.i(TAG, path.getAbsolutePath()+" is not found!");
            } else {
                // Copy into the private libs dir and load from there
                File libfloder = ctx.getDir("libs", Context.MODE_PRIVATE);
                File librarydestination = new File(libfloder, libraryname);
                // The copy is written under a .temp name and then renamed, so an interrupted copy
                // never leaves a partial file under the final name that a later run would treat as
                // present.
                File librarytempdestination = new File(libfloder, libraryname + temp_suffix);
                if (!SystemUtil.CopyFile(librarysourcefile, librarydestination, librarytempdestination)) {
                    Log.v(TAG, "Copy library file failed");
                } else {
                    Log.v(TAG, "System.load start" + librarydestination.getAbsolutePath());
                    System.load(librarydestination.getAbsolutePath());
                    Log.v(TAG, "System.load End");

                    // Returning here skips the fallback, so the code below runs only when no copy
                    // from sdkpath was loaded.
                    return;
                }
            }
        }
        Log.i(TAG, "Load default library ");
        try {
            Log.i(TAG, "Start load default library:" + libraryname);
            System.loadLibrary(librarysMapNames.get(libraryname));
            Log.i(TAG, "Load default library: " + libraryname + "  load successed.");

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Load default library: " + libraryname + "  load failed");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Log.e(TAG, "Load default library: " + libraryname + "  load failed");
        }
    }

    private static boolean CopyFile(File src, File dst, File temp) {
        if (src == null || dst == null || temp == null) {
            return false;
        }
        // An existing copy is reused without comparing it to src, so a newer library at sdkpath is
        // not used until DeletLibrarys removes the old copy.
        if (dst.exists()) {
            Log.i(TAG, "library :" + dst.getAbsolutePath() + " exist");
            return true;
        } else {
            // Clears a temp file left by an earlier interrupted copy before writing a new one.
            if (temp.exists() && temp.isFile())
                temp.delete();

            FileChannel inChannel = null;
            FileChannel outChannel = null;

            long s = System.currentTimeMillis();
            try {
                inChannel = new FileInputStream(src).getChannel();
                outChannel = new FileOutputStream(temp).getChannel();

                inChannel.transferTo(0, inChannel.size(), outChannel);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            try {
                inChannel.close();
                outChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            temp.renameTo(dst);

            long e = System.currentTimeMillis();
            Log.v(TAG, "copy library file:" + src.getAbsolutePath() + "to " + dst.getAbsolutePath() + " spend time: " + (e - s));

            return true;
        }

    }

    public native static void Init(Context contex, int appid, String packagename, String data, String strAddrList);

    public native static void UnInit();

    /**
     * Removes both the final copy and any leftover temp file, matching the two names LoadLibrary
     * builds.
     */
    private static void DeletLibrary(Context ctx, String libraryname) {
        File libfloder = ctx.getDir("libs", Context.MODE_PRIVATE);
        File librarydestination = new File(libfloder, libraryname);
        File librarytempdestination = new File(libfloder, libraryname + temp_suffix);
        if (librarydestination.exists() && librarydestination.isFile()) {
            librarydestination.delete();
            Log.i(TAG, "del library :" + libraryname + " success");

        } else {
            Log.i(TAG, "library :" + libraryname + " no exist");
        }

        if (librarytempdestination.exists() && librarytempdestination.isFile())
            librarytempdestination.delete();
    }

    public static void DeletLibrarys(Context ctx) {
        for (String libraryname : librarys_key) {
            DeletLibrary(ctx, libraryname);
        }
    }
}
