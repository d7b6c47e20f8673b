/*
 * Provides process-wide device identifiers: a did and an OAID, plus Android ID, IMEI-style and
 * UUID values. Each getter first checks an in-memory field and then local stores through
 * DeviceIDUtils. When getDid or getOaid finds nothing, it queues the listener, binds IDService and
 * sends a GET_ID message with mClientMessenger as replyTo. The reply arrives on the main-thread
 * handler, which caches the values, drains both listener queues through onIdResult and unbinds. A
 * 5000 ms fallback is posted with each request and answers the queues locally if no reply comes
 * first.
 */
package com.valravia.hubble;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.valravia.hubble.listener.DidListener;
import com.valravia.hubble.listener.IDListener;
import com.valravia.hubble.listener.OAIDListener;
import com.valravia.hubble.utils.Constant;
import com.valravia.hubble.utils.CrashReporter;
import com.valravia.hubble.utils.LogLevel;
import com.valravia.hubble.utils.Logger;

import java.util.LinkedList;
import java.util.Queue;

public class HubbleIDHelper {

    /**
     * Preference key recording whether the remote lookup reported OAID support. isSupportOaid
     * reads it with default true, while onIdResult reads it with default false.
     */
    private static final String SUPPORT_OAID = "key_support_oaid";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed helper.
     */
    private static volatile HubbleIDHelper instance;

    private Context mContext;
    private Intent mServiceIntent;
    private SharedPreferences mPreferences;
    private String mCacheDid;
    private String mCacheOAID;
    private String mCacheAid;
    private String mImei;
    private String mUuid;
    private String mDeviceId;

    /**
     * Keeps the application context so the singleton does not hold an Activity. The preferences
     * come from the passed context under the file "sp_oaid".
     */
    private HubbleIDHelper(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.mContext = context.getApplicationContext();
        this.mPreferences = context.getSharedPreferences("sp_oaid", Context.MODE_PRIVATE);
        Logger.setDebug(LogLevel.debug);
    }

    /**
     * Only the first caller's context is used; once the instance exists, later arguments are
     * ignored.
     */
    public static HubbleIDHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (HubbleIDHelper.class) {
                if (instance == null) {
                    instance = new HubbleIDHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * True only on API 24 (N) or later and when the stored flag is not false. Before any reply has
     * been stored it defaults to true.
     */
    private boolean isSupportOaid() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mPreferences.getBoolean(SUPPORT_OAID, true);
    }

    /**
     * Called with the helper's lock held, from both the reply handler and the fallback runnable.
     * Removing mCrashRunnable first means a real reply cancels the pending fallback. The flag is
     * written only when the stored value is false or absent, so a saved true stays. Each queue is
     * drained with poll, so every waiting listener is called once and the queues end empty.
     */
    private synchronized void onIdResult(String did, String oaid, boolean isSupport) {
        mClientHandler.removeCallbacks(mCrashRunnable);
        if (!mPreferences.getBoolean(SUPPORT_OAID, false)) {
            mPreferences.edit().putBoolean(SUPPORT_OAID, isSupport).apply();
        }
        DidListener didListener;
        while ((didListener = mDidListeners.poll()) != null) {
            didListener.onResult(did);
        }
        OAIDListener oaidListener;
        while ((oaidListener = mOAIDListeners.poll()) != null) {
            oaidListener.onResult(isSupport, oaid);
        }
    }

    private Messenger mServerMessenger;
    /**
     * Listeners waiting for a remote answer, guarded by the helper's monitor.
     */
    private final Queue<OAIDListener> mOAIDListeners = new LinkedList<>();
    private final Queue<DidListener> mDidListeners = new LinkedList<>();

    /**
     * Binding is asynchronous, and requests made before this callback only queue listeners. On
     * connection, GET_ID is therefore sent if either queue is non-empty.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mServerMessenger = new Messenger(service);
            Logger.d("onServiceConnected");
            synchronized (HubbleIDHelper.this) {
                if (!mOAIDListeners.isEmpty() || !mDidListeners.isEmpty()) {
                    sendGetIdMessageToServer();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.d("onServiceDisconnected");
            // Clearing the messenger makes the next request rebind instead of sending to a dead
            // binder.
            mServerMessenger = null;
        }
    };

    /**
     * Does nothing while not connected; in that case onServiceConnected sends the request. replyTo
     * lets the service answer this process's handler.
     */
    private void sendGetIdMessageToServer() {
        if (mServerMessenger != null) {
            Message message = Message.obtain();
            message.replyTo = mClientMessenger;
            message.arg1 = Constant.GET_ID;
            try {
                mServerMessenger.send(message);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound to the main looper, so replies, the fallback runnable and deferred binds all run on
     * the main thread.
     */
    private Handler mClientHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.arg1 == Constant.REPLY_ID) {
                    String did = msg.getData().getString(Constant.KEY_DID);
                    Logger.d("收到服务端消息 did:" + did);
                    String oaid = msg.getData().getString(Constant.KEY_OAID);
                    Logger.d("收到服务端消息 oaid:" + oaid);
                    boolean isSupport = msg.getData().getBoolean(Constant.KEY_IS_Support);
                    Logger.d("收到服务端消息 isSupport:" + isSupport);

                    mCacheDid = did;
                    // The OAID is cached only when the service reports support, but the did is
                    // cached regardless, even if it is null or empty.
                    if (isSupport) {
                        mCacheOAID = oaid;
                    }
                    HubbleIDHelper.this.onIdResult(did, oaid, isSupport);
                    // Unbinding after each reply means later lookups that miss the cache bind the
                    // service again.
                    unBindService();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                CrashReporter.postCatchedException(e);
            }
        }
    };

    /**
     * Must come after mClientHandler because field initializers run in order; otherwise the
     * Messenger would wrap a null handler.
     */
    private Messenger mClientMessenger = new Messenger(mClientHandler);

    /**
     * Fallback for a lookup that gets no reply. It answers the listeners with an ID generated from
     * the Android ID, an empty OAID and support false.
     */
    private Runnable mCrashRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (HubbleIDHelper.this) {
                HubbleIDHelper.this.onIdResult(DeviceIDUtils.generateSelfIdFromAid(mContext), "", false);
                unBindService();
            }
        }
    };

    /**
     * Each request posts another copy, and onIdResult's removeCallbacks removes all pending posts
     * of this runnable at once.
     */
    private void sendPreventCrash() {
        mClientHandler.postDelayed(mCrashRunnable, 5000);
    }

    /**
     * bindService is always issued on the main thread; calls from other threads are posted to
     * mClientHandler.
     */
    private void startService() {
        // 如果是在主线程中调用的，可以直接bindService
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mServiceIntent = new Intent(mContext, IDService.class);
            mContext.bindService(mServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
        } else {
            mClientHandler.post(new Runnable() {
                @Override
                public void run() {
                    mServiceIntent = new Intent(mContext, IDService.class);
                    mContext.bindService(mServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
                }
            });
        }
    }


    /**
     * Acts only while connected. It unbinds, stops the service and clears the messenger so the
     * next request binds again. Exceptions are reported rather than thrown.
     */
    private void unBindService() {
        if (mServerMessenger != null) {
            try {
                Logger.d("unBindService");
                mContext.unbindService(mConnection);
                mContext.stopService(mServiceIntent);
                mServerMessenger = null;
            } catch (Throwable e) {
                e.printStackTrace();
                CrashReporter.postCatchedException(e);
            }
        }
    }

    /**
     * Empty results are not cached, so a blank Android ID is requested again on the next call.
     * Returns null if nothing was ever cached.
     */
    public String getAid() {
        try {
            if (!TextUtils.isEmpty(mCacheAid)) {
                Logger.d("aid走内存缓存");
                return mCacheAid;
            }
            String aid = DeviceIDUtils.getAndroidId(mContext);
            if (!TextUtils.isEmpty(aid)) {
                mCacheAid = aid;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.postCatchedException(e);
        }
        return mCacheAid;
    }

    /**
     * Computed once and kept. It reads the stored application context, not the argument.
     */
    public String getDeviceId(Context context) {
        if (mDeviceId == null) {
            mDeviceId = DeviceIDUtils.getDeviceIdOrUuid(mContext);
        }
        return mDeviceId;
    }

    /**
     * Answers synchronously through the listener when any cached did exists. Otherwise the
     * listener is queued and answered later by onIdResult, with either the service reply or the
     * 5000 ms fallback. If an exception escapes, the listener receives an empty string.
     */
    public synchronized void getDid(DidListener listener, boolean isGetDid) {
        try {
            final boolean isSupportOaid = isSupportOaid();
            // When OAID is supported, the cache-only flag makes getDidSync return "" on a miss,
            // which forces the remote lookup below. Otherwise a did is computed locally.
            final String did = getDidSync(isGetDid && isSupportOaid);
            if (!TextUtils.isEmpty(did)) {
                if (listener != null) {
                    listener.onResult(did);
                }
                return;
            }
            if (listener != null) {
                mDidListeners.add(listener);
            }
            Logger.d("启动子进程取获取did: isGetDid:");
            if (mServerMessenger != null) {
                sendGetIdMessageToServer();
            } else {
                startService();
            }
            sendPreventCrash();
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.postCatchedException(e);
            if (listener != null) {
                listener.onResult("");
            }
        }

    }

    /**
     * Looks for the did in this order: memory, then the DeviceIDUtils stores labelled in the logs
     * as preferences, content provider and SD card. The first non-empty value wins and stays in
     * mCacheDid. Example: with isGetDidOnly true, support true and every store empty, it returns
     * "" without calling DeviceIDUtils.getDid.
     */
    public synchronized String getDidSync(boolean isGetDidOnly) {
        if (!TextUtils.isEmpty(mCacheDid)) {
            Logger.d("回调did走内存缓存:" + mCacheDid);
            return mCacheDid;
        }
        mCacheDid = DeviceIDUtils.getSelfId(mContext);
        if (!TextUtils.isEmpty(mCacheDid)) {
            Logger.d("回调did走sp缓存:" + mCacheDid);
            return mCacheDid;
        }
        mCacheDid = DeviceIDUtils.getSelfIdFromProvider(mContext);
        if (!TextUtils.isEmpty(mCacheDid)) {
            Logger.d("回调did走ContentProvider缓存:" + mCacheDid);
            return mCacheDid;
        }
        mCacheDid = DeviceIDUtils.readSelfIdFromSd(mContext);
        if (!TextUtils.isEmpty(mCacheDid)) {
            Logger.d("回调did走sd缓存:" + mCacheDid);
            return mCacheDid;
        }
        final boolean isSupportOaid = isSupportOaid();
        if (isGetDidOnly && isSupportOaid) {
            return "";
        }
        mCacheDid = DeviceIDUtils.getDid(mContext);
        return mCacheDid;
    }

    /**
     * Runs the did lookup in cache-only mode, then the OAID lookup, and reports both together. The
     * listener must be non-null because it is called without a check.
     */
    public void getHubbleId(final IDListener listener) {
        getDid(new DidListener() {
            @Override
            public void onResult(final String did) {
                HubbleIDHelper.this.getOaid(new OAIDListener() {
                    @Override
                    public void onResult(boolean isSupport, String oaid) {
                        listener.onResult(did, oaid, isSupport);
                    }
                });
            }
        }, true);
    }

    /**
     * Null is the only "not loaded" marker, so an empty result is kept and not read again.
     */
    public String getImei() {
        if (mImei == null) {
            mImei = DeviceIDUtils.getDeviceId2(mContext);
        }
        return mImei;
    }

    /**
     * When OAID is unsupported, the listener is called at once with no null check. Otherwise this
     * mirrors getDid: it answers from the cache, or queues the listener and asks the service, with
     * the same fallback timer.
     */
    public synchronized void getOaid(final OAIDListener listener) {
        if (!isSupportOaid()) {
            Logger.d("不支持oaid,直接返回:");
            listener.onResult(false, "");
            return;
        }
        try {
            String oaid = getOaidSync();
            if (!TextUtils.isEmpty(oaid)) {
                if (listener != null) {
                    listener.onResult(true, oaid);
                }
                return;
            }
            if (listener != null) {
                mOAIDListeners.add(listener);
            }
            Logger.d("启动子进程取获取oaid");
            if (mServerMessenger != null) {
                sendGetIdMessageToServer();
            } else {
                startService();
            }
            sendPreventCrash();
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.postCatchedException(e);
            if (listener != null) {
                listener.onResult(false, "");
            }
        }

    }

    /**
     * Uses the same lookup order as getDidSync but never computes a new OAID; returns "" when
     * every store is empty.
     */
    public synchronized String getOaidSync() {
        if (!TextUtils.isEmpty(mCacheOAID)) {
            Logger.d("回调oaid走内存缓存:" + mCacheOAID);
            return mCacheOAID;
        }
        mCacheOAID = DeviceIDUtils.getOaid(mContext);
        if (!TextUtils.isEmpty(mCacheOAID)) {
            Logger.d("回调oaid走sp缓存:" + mCacheOAID);
            return mCacheOAID;
        }
        mCacheOAID = DeviceIDUtils.getOaidFromProvider(mContext);
        if (!TextUtils.isEmpty(mCacheOAID)) {
            Logger.d("回调oaid走ContentProvider缓存:" + mCacheOAID);
            return mCacheOAID;
        }
        mCacheOAID = DeviceIDUtils.readOaidFromSd(mContext);
        if (!TextUtils.isEmpty(mCacheOAID)) {
            Logger.d("回调oaid走sd卡缓存:" + mCacheOAID);
            return mCacheOAID;
        }
        Logger.d("缓存没有oaid");
        return "";
    }

    /**
     * Cached after the first call; DeviceIDUtils decides whether the value is read or newly
     * created.
     */
    public String getUUIDStr() {
        if (mUuid == null) {
            mUuid = DeviceIDUtils.getOrCreateUuid(mContext);
        }
        return mUuid;
    }
}
