/*
 * Rewrites request URLs so that calls to one configured domain go to the fastest reachable IP that
 * HostManager has measured, and can map such URLs back to the domain. A lazily created singleton
 * holds that domain in mDomain and a HostManager that exists only after init, so until init or
 * requestIP has run, the lookups return the input URL, null or false. getHost and getHostName give
 * the current best IP, getNextHost drops a failing IP and gives the next one, and
 * handleExceptionUrl drops one without asking for a replacement. A LoginEvent delivered through
 * EventBus makes HostManager fetch the IP list again.
 */
package com.hk.zenvenix.common.network.host;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.sp.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.net.URI;

public class ChangeHostManager {
    public static final String API_HOST = "sapi.host.example";
    public static final String CHANGEHOST_KEY = "changeHost_key";
    /**
     * Written only by getInstance, which checks it twice, the second time while holding the class
     * lock, so two threads cannot both construct an instance.
     */
    public static ChangeHostManager mChangeHostManager;

    public static ChangeHostManager getInstance() {
        if (mChangeHostManager == null) {
            synchronized (ChangeHostManager.class) {
                if (mChangeHostManager == null) {
                    mChangeHostManager = new ChangeHostManager();
                }
            }
        }
        return mChangeHostManager;
    }

    /**
     * Null until init runs; the methods that check for null then skip rewriting and return the
     * input URL, null or false.
     */
    private HostManager mHostManager;

    /**
     * The only domain whose URLs are rewritten; matching is exact string equality with the URI
     * host, so a subdomain or a different letter case does not match.
     */
    public String mDomain = API_HOST;


    //如果是改过的,就返回ip,如果不是,返回原来数据
    public String getHost(@NonNull String url) {
        HostLogUtil.log(ChangeHostManager.class, "getHost__url——" + url);
        if (mHostManager != null) {
            if (url.startsWith("http")) {
                if (mHostManager.isIPExist()) {
                    String domain = URI.create(url).getHost();
                    if (domain != null && domain.equals(mDomain)) {
                        String ip = mHostManager.getNiceIP();
                        if (!TextUtils.isEmpty(ip)) {
                            //初始化之后，第一次发布IP
                            boolean isFirstIP = SharedPreferencesUtil.cerateShare(BaseApplication.getInstance()).readBoolean(CHANGEHOST_KEY);
                            if (isFirstIP) {
                                SharedPreferencesUtil.cerateShare(BaseApplication.getInstance()).saveBoolean(CHANGEHOST_KEY, false);
                                HubbleUtil.onEvent(BaseApplication.getInstance(), "6770931614050304", "6", null);
                            }


                            url = url.replace(domain, ip);
                        }
                    }
                    HostLogUtil.log(ChangeHostManager.class, "mDomain——" + domain + "__url——" + url);
                }
            }
        }
        return url;
    }

    //如果是改过的,就返回ip,如果不是,返回原来数据
    public String getHostName(@NonNull String domain) {
        HostLogUtil.log(ChangeHostManager.class, "getHostName__url——" + domain);
        String hostName = null;
        if (mHostManager != null && !TextUtils.isEmpty(domain) && mHostManager.isIPExist()) {
            if (domain.equals(mDomain)) {
                String ip = mHostManager.getNiceIP();
                HostLogUtil.log(ChangeHostManager.class, "hostName——" + domain + "___ip——" + ip);
                return ip;
            }
        }
        return hostName;
    }

    /**
     * Passes the URL's host to getSecondIP, which removes that host from the measured list and
     * returns the new best, so the input is expected to be a URL already rewritten to an IP; null
     * means no other IP remains.
     */
    public String getNextHost(@NonNull String url) {
        if (mHostManager == null) {
            return null;
        }
        HostLogUtil.log(ChangeHostManager.class, "getNextHost__url——" + url);
        if (url.startsWith("http")) {
            if (mHostManager.isIPExist()) {
                String domain = URI.create(url).getHost();
                String ip = mHostManager.getSecondIP(domain);
                HostLogUtil.log(ChangeHostManager.class, "domain——" + domain + "___secondIP——" + ip);
                if (!TextUtils.isEmpty(ip)) {
                    ip = url.replace(domain, ip);
                    HostLogUtil.log(ChangeHostManager.class, "getNextHost__url___二——" + ip);
                    return ip;
                }
            }
        }
        return null;
    }

    /**
     * Removes the URL's host from the measured list and re-saves the cache, without returning a
     * replacement.
     */
    public void handleExceptionUrl(String url) {
        HostLogUtil.log(ChangeHostManager.class, "处理异常url——" + url);
        if (!TextUtils.isEmpty(url)) {
            String domain = URI.create(url).getHost();
            mHostManager.delHost(domain);
        }
    }

    /**
     * Registers with EventBus so LoginEvent reaches onEventMainThread; calling init again builds a
     * new HostManager, discarding the old list and starting a fresh fetch.
     */
    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mHostManager = new HostManager();
        mHostManager.handleIP();
    }

    /**
     * True exactly in the cases where getHost would rewrite the URL: http scheme, measured IPs
     * present, host equal to mDomain.
     */
    public boolean isChangeHost(String url) {
        if (mHostManager == null) {
            return false;
        }
        if (url.startsWith("http")) {
            if (mHostManager.isIPExist()) {
                String domain = URI.create(url).getHost();
                HostLogUtil.log(ChangeHostManager.class, "isChangeHost——" + domain);
                return domain.equals(mDomain);
            }
        }

        return false;
    }

    /**
     * Looks the argument up as a key among addresses from the last fetch or the cache, so it
     * expects a bare address rather than a full URL.
     */
    public boolean isContainsHost(String url) {
        return (mHostManager != null && mHostManager.isContainHost(url));
    }

    public boolean isInit() {
        HostLogUtil.log(ChangeHostManager.class, "是否初始化——" + (mHostManager != null));
        return mHostManager != null && mHostManager.isIPExist();
    }

    //登录之后重新请求
    public void onEventMainThread(LoginEvent loginEvent) {
        HostLogUtil.log(ChangeHostManager.class, "IP_登录了_重新请求数据");
        if (mHostManager != null) {
            mHostManager.handleRequestIP();
        }
    }

    /**
     * The first call initializes, which already starts a fetch; later calls only refetch, and the
     * current list stays in use until new ping results replace it.
     */
    public void requestIP() {
        if (mHostManager == null) {
            //初始化
            init();
        } else {
            mHostManager.handleRequestIP();
        }
    }

    /**
     * An empty domain leaves the previous mDomain in place before initializing.
     */
    public void init(String domain) {
        if (!TextUtils.isEmpty(domain)) {
            mDomain = domain;
        }
        init();
    }


    //把ip变为原来的host
    public String toOriginHost(String url) {
        if (mHostManager == null) {
            return null;
        }
        HostLogUtil.log(ChangeHostManager.class, "ipToHost__url——" + url);
        if (url.startsWith("http")) {
            String domain = URI.create(url).getHost();
            if (!domain.equals(mDomain)) {
                url = url.replace(domain, mDomain);
                return url;
            }
        }
        return null;
    }
}
