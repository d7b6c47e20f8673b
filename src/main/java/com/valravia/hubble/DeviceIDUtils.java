/*
 * Builds and caches device identifiers: an Android ID, an IMEI, an OAID, a random UUID and a
 * derived self id. Each value is kept in the private preferences file hubble_device_id.xml. Most
 * values are also mirrored into hidden files at the root of external storage. When the preferences
 * are empty, values are read back from SPHelper's provider or from those files. fetchDid asks the
 * Mdid SDK for an OAID asynchronously, then createDid takes the first non-empty seed among OAID,
 * IMEI, Android ID and UUID and prefixes it to form the self id.
 */
package com.valravia.hubble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valravia.hubble.listener.IDListener;
import com.valravia.hubble.listener.OAIDListener;
import com.valravia.hubble.provider.SPHelper;
import com.valravia.hubble.utils.CrashReporter;
import com.valravia.hubble.utils.Logger;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

class DeviceIDUtils {
    /**
     * Builds the full permission string from the enum constant's name, so READ_PHONE_STATE is
     * checked as android.permission.READ_PHONE_STATE; each constant name must match a platform
     * permission name exactly.
     */
    private static boolean checkPermission(Context context, permission permission) {
        int errno = context.checkCallingOrSelfPermission("android.permission." + permission);
        return errno == PackageManager.PERMISSION_GRANTED;
    }

    private static void closeQuietly(Closeable closeable) {
        if (null == closeable) return;
        try {
            closeable.close();
        } catch (Exception e) {
            //ignored
        }
    }

    /**
     * Returns the whole file as text, "" when read permission is missing or reading throws, and
     * null when the file does not exist; callers test with TextUtils.isEmpty, which treats null
     * and "" alike.
     */
    private static String recoverFromSD(Context context, String filename) {
        if (!checkPermission(context, permission.READ_EXTERNAL_STORAGE)) return "";
        FileReader fileReader = null;
        try {
            String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(sdCardPath, filename);
            if (!file.exists()) return null;
            fileReader = new FileReader(file);
            char[] buf = new char[100];
            int cnt;
            StringBuilder stringBuilder = new StringBuilder();
            // Reads in 100-char chunks until read returns -1 at end of file, appending only the
            // chars actually read in each pass.
            while ((cnt = fileReader.read(buf)) > 0) {
                stringBuilder.append(buf, 0, cnt);
            }
            Logger.d("读取sd卡的文件" + filename + "成功");
            return stringBuilder.toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            com.valravia.hubble.utils.CrashReporter.postCatchedException(throwable);
        } finally {
            closeQuietly(fileReader);
        }
        return "";
    }

    /**
     * Writes content only once per file: empty content, missing write permission or an existing
     * file all leave storage unchanged, so the first value written for a filename stays and later
     * different values are dropped.
     */
    static void writeToSd(Context context, String content, String filename) {
        if (TextUtils.isEmpty(content)) return;
        if (!checkPermission(context, permission.WRITE_EXTERNAL_STORAGE)) return;

        OutputStreamWriter outputStreamWriter = null;
        try {
            String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(sdCardPath, filename);

            if (file.exists()) {
                return;
            }

            file.createNewFile();
            outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
            outputStreamWriter.write(content);
            outputStreamWriter.flush();
            Logger.d("写入sd卡的文件" + filename + "成功");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            com.valravia.hubble.utils.CrashReporter.postCatchedException(throwable);
        } finally {
            closeQuietly(outputStreamWriter);
        }
    }

    /**
     * 在sharedPreference、内容提供者以及sd卡里获取android_id,没有则自己生成aid
     */
    static String getAndroidId(Context context) {
        // Starts empty so a throw before any lookup makes the method return "".
        String aid = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE);
            aid = sharedPreferences.getString("android_id", "");
            Logger.d("从sp得到的aid:" + aid);

            // A preferences hit is copied to external storage; since writeToSd skips existing
            // files, this only creates the file when it is absent.
            if (!TextUtils.isEmpty(aid)) {
                writeToSd(context, aid, ".bjhlandroidid");
                return aid;
            }

            SPHelper.init(context);
            aid = SPHelper.getString("android_id", "");
            Logger.d("内容提供者得到的aid:" + aid);
            // A provider hit is copied into preferences and external storage so the next call
            // stops at the first step.
            if (!TextUtils.isEmpty(aid)) {
                sharedPreferences.edit().putString("android_id", aid).apply();
                writeToSd(context, aid, ".bjhlandroidid");
                return aid;
            }

            aid = recoverFromSD(context, ".bjhlandroidid");
            // The external file's value is copied back into preferences only, since the file
            // already holds it.
            if (!TextUtils.isEmpty(aid)) {
                Logger.d("从sd卡得到的aid:" + aid);
                sharedPreferences.edit().putString("android_id", aid).apply();
                return aid;
            }

            // This is read through Settings.Secure. Whatever it returns,
            // even null, is saved as is. A null here makes the next call fall through every step
            // again.
            aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            sharedPreferences.edit().putString("android_id", aid).apply();
            Logger.d("自己生成aid:" + aid);
            // writeToSd returns early on null or empty content, so a missing Android ID writes no
            // file.
            writeToSd(context, aid, ".bjhlandroidid");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            com.valravia.hubble.utils.CrashReporter.postCatchedException(throwable);
        }
        return aid;
    }

    private enum permission {
        WRITE_EXTERNAL_STORAGE,
        READ_EXTERNAL_STORAGE,
        READ_PHONE_STATE
    }

    /**
     * Prefers the IMEI from getDeviceId2 and falls back to the persisted UUID, so a device without
     * IMEI access still gets the same id across calls.
     */
    static String getDeviceIdOrUuid(Context context) {
        String did = getDeviceId2(context);

        if (TextUtils.isEmpty(did)) {
            did = getOrCreateUuid(context);
        }
        return did;
    }

    /**
     * Picks the seed in priority order: OAID, IMEI, Android ID, then UUID. For example, with oaid
     * "", no phone-state permission and a stored Android ID "a1", the result is "bjhla1".
     */
    private static String createDid(Context context, String oaid) {
        String seed;

        if (!TextUtils.isEmpty(oaid)) {
            seed = oaid;
            Logger.d("did采用oaid生成");
        } else {
            seed = getDeviceId2(context);
            if (!TextUtils.isEmpty(seed)) {
                Logger.d("did采用imei生成");
            } else {
                seed = getAndroidId(context);
                if (!TextUtils.isEmpty(seed)) {
                    Logger.d("did采用aid生成");
                } else {
                    seed = getOrCreateUuid(context);
                    Logger.d("did采用uuid生成");
                }
            }
        }
        return generateDid(context.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE), context, seed);
    }

    /**
     * Reads self_id through SPHelper's provider and, when it is found, copies it into local
     * preferences and the external .bjhlselfid file; an empty result is returned without writing
     * anything.
     */
    static String getSelfIdFromProvider(Context context) {
        SPHelper.init(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE);
        String selfId = SPHelper.getString("self_id", "");
        if (!TextUtils.isEmpty(selfId)) {
            sharedPreferences.edit().putString("self_id", selfId).apply();
            //同时存储到SD卡
            writeToSd(context, selfId, ".bjhlselfid");
        }
        return selfId;
    }

    static String readSelfIdFromSd(Context context) {
        return recoverFromSD(context, ".bjhlselfid");
    }

    /**
     * Reads only the local preferences and returns "" for a null context or when nothing is
     * stored; it never generates an id.
     */
    static String getSelfId(Context context) {
        String selfId = "";

        if (context != null)
            selfId = context.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE).getString("self_id", "");
        return selfId;
    }

    /**
     * Passes no OAID, so seed selection starts at the IMEI step.
     */
    static String getDid(Context context) {
        return createDid(context, null);
    }

    /**
     * Prefixes the seed with "bjhl" and overwrites self_id in preferences on every call. A seed
     * "x9" gives "bjhlx9", and by string concatenation a null seed gives "bjhlnull".
     */
    private static String generateDid(
            SharedPreferences sharedPreferences, Context context, String seed) {
        String selfId = "bjhl" + seed;
        sharedPreferences.edit().putString("self_id", selfId).apply();
        Logger.d("自己生成did:" + selfId);
        //在SD卡上面写
        writeToSd(context, selfId, ".bjhlselfid");
        return selfId;
    }

    @SuppressLint("MissingPermission")
    static String getDeviceId2(Context context) {
        String imei = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE);
            imei = sharedPreferences.getString("device_id", "");
            if (TextUtils.isEmpty(imei)) {
                if (checkPermission(context, permission.READ_PHONE_STATE)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        imei = telephonyManager.getDeviceId();
                        if (!TextUtils.isEmpty(imei))
                            sharedPreferences.edit().putString("device_id", imei).apply();
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            com.valravia.hubble.utils.CrashReporter.postCatchedException(throwable);
        }
        return imei;
    }

    /**
     * Reads the OAID through SPHelper's provider and, when it is non-empty, copies it into local
     * preferences and the external .bjhloaid file.
     */
    static String getOaidFromProvider(Context context) {
        SPHelper.init(context);
        String oaid = SPHelper.getString("oaid", "");
        Logger.d("内容提供者得到的Oaid:" + oaid);
        if (!TextUtils.isEmpty(oaid)) {
            context.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE).edit().putString("oaid", oaid).apply();
            writeToSd(context, oaid, ".bjhloaid");
        }
        return oaid;
    }

    static String readOaidFromSd(Context context) {
        return recoverFromSD(context, ".bjhloaid");
    }

    /**
     * Reads only the local preferences and returns "" for a null context or when no OAID is
     * stored.
     */
    static String getOaid(Context context) {
        return context != null ?
                context.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE)
                        .getString("oaid", "")
                : "";
    }

    /**
     * Generates a random UUID once and stores it under uuid, so later calls return the same value;
     * the null default marks that nothing is stored yet.
     */
    static String getOrCreateUuid(Context context) {
        String uuid;
        SharedPreferences sharedPreferences = context.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE);
        try {
            uuid = sharedPreferences.getString("uuid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                sharedPreferences.edit().putString("uuid", uuid).apply();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            com.valravia.hubble.utils.CrashReporter.postCatchedException(throwable);
            // On failure a fresh UUID is returned without being stored, so it differs on every
            // failing call.
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    static void fetchDid(final Context context, final IDListener idListener) {
        requestOaid(context, new OAIDListener() {
            @Override
            public void onResult(boolean success, String oaid) {
                // On failure the OAID is "", so createDid falls back to the IMEI, Android ID or
                // UUID seeds; the listener gets the did, the OAID and the success flag.
                String did = createDid(context, oaid);
                if (idListener != null) {
                    idListener.onResult(did, oaid, success);
                }
            }
        });
    }

    static void requestOaid(final Context context, final OAIDListener oaidListener) {
        try {
            // The OAID itself arrives later in OnSupport, while the code returned here is checked
            // right away by handleError.
            int errorNo = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    if (idSupplier == null) {
                        oaidListener.onResult(false, "");
                        return;
                    }
                    String oaid = idSupplier.getOAID();
                    // A non-empty OAID is stored in preferences and on external storage before the
                    // listener is told of success.
                    if (!TextUtils.isEmpty(oaid)) {
                        context.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE).edit().putString("oaid", oaid).apply();
                        Logger.d("自己生成oaid:" + oaid);
                        writeToSd(context, oaid, ".bjhloaid");
                        oaidListener.onResult(true, oaid);
                    } else {
                        Logger.d("自己生成oaid为空:" + oaid);
                        oaidListener.onResult(false, "");
                    }
                }
            });
            handleError(errorNo, oaidListener);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            CrashReporter.postCatchedException(throwable);
            oaidListener.onResult(false, "");
        }
    }

    /**
     * Reports failure immediately for the codes whose comments mark an error; code 1008614 and any
     * unlisted code leave the result to OnSupport, so the listener can be called from either
     * place.
     */
    private static void handleError(int errorNo, OAIDListener oaidListener) {
        if (errorNo == 1008612) // 不支持的设备
        {
            Logger.d("获取OAID：不支持的设备");
            oaidListener.onResult(false, "");
        } else if (errorNo == 1008613) //  加载配置文件出错
        {
            Logger.d("获取OAID：加载配置文件出错");
            oaidListener.onResult(false, "");
        } else if (errorNo == 1008611) //  不支持的设备厂商
        {
            Logger.d("获取OAID：不支持的设备厂商");
            oaidListener.onResult(false, "");
        } else if (errorNo == 1008614) //  获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程
        {
            Logger.d("获取OAID：获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (errorNo == 1008615) //  反射调用出错
        {
            oaidListener.onResult(false, "");
            Logger.d("获取OAID：反射调用出错");
        } else {
            Logger.d("获取OAID：获取成功，等待回调");
        }
    }

    /**
     * Seeds the self id directly with the Android ID, skipping the OAID and IMEI steps, and
     * overwrites any stored self_id.
     */
    static String generateSelfIdFromAid(Context context) {
        return generateDid(context.getSharedPreferences("hubble_device_id.xml", Context.MODE_PRIVATE), context, getAndroidId(context));
    }
}
