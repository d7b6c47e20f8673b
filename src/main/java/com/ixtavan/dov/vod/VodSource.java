/*
 * Keeps a table of candidate playback URLs (rows by resolution, entries in try order) and, after
 * each playback error, picks and performs one fallback step: retry, next server, HTTPS or plain
 * HTTP, another access point, another domain parser, the next URL, a refresh, or exit. Callers
 * call setDataSource first, then getCurUrl, then getNextUrl with each error; computeNextType maps
 * the error to a step, checkRealizable rewrites steps that cannot be taken, and getNextUrl runs
 * the matching getUrlFrom* helper. Host resolution is asynchronous. startParse marks an entry
 * pending and posts message 1 through the Asyncer, handleMessage runs it, and handleParseResult
 * records the outcome. On failure, tryNextHost moves to another parser or URL. mParsedIdn stamps
 * let stale 90-second timeouts be ignored.
 */
package com.ixtavan.dov.vod;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ixtavan.dov.media.PreLoad;
import com.ixtavan.dov.media.URLInfo;
import com.ixtavan.dov.media.URLSource;

/**
 * Acts as the player's URL source, as the host parser's result callback through onDemainResult,
 * and as the callback of its own Handler.
 */
public class VodSource implements URLSource, HostCallback, Handler.Callback {

    static {
        // Runs once, when the class is initialized, before any instance exists.
        PreLoad.load();
    }

    /**
     * Key given to setDataSource and passed to mRefresher.refreshUrl on NEXT_UPDATE; release sets
     * it back to 0.
     */
    private long mKey;

    /**
     * First index is the resolution, second the candidate order; null before setDataSource and
     * after release, and removeCurUrl can shorten a row.
     */
    private UrlInfo[][] mUrls;

    /**
     * Index into mUrls[mResolution]; setDataSource, resetNext, getUrlFromUpdate and release all
     * put it back to 0.
     */
    private int mCurUrl = 0;

    /**
     * Row in use; setDataSource resets it to 0, so setResolution must be called after it.
     */
    private  int mResolution = 0;

    /**
     * Wall-clock milliseconds of the last setDataSource; release sets it to 0.
     */
    private long mUrlTime = 0;

    private int mLoopCount = 0;

    /**
     * Starts at 1 and goes up by one on each startParse, which stamps the entry with it;
     * processTimeoutMessage acts only while the stamp still matches, and handleParseResult clears
     * it to -1.
     */
    private int mParsedIdn = 1;

    /**
     * Holds NO_INIT, SETTINGED, REFRESHING or USER_CONFIRM; getCurUrl answers -8001 for NO_INIT
     * and -8004 for the last two, and handleParseResult drops results while it is -1.
     */
    private int mState = -1;

    /**
     * Taken while the URL table is rebuilt or shortened and while tryNextHost picks the next host.
     */
    private Object mLocker = new Object();

    /**
     * Set through setRefresh; used only by getUrlFromUpdate, which treats null or a non-zero
     * refreshUrl result as failure.
     */
    private UrlRefresh mRefresher;

    /**
     * Counts consecutive -8007 errors; computeNextType clears it on every call and sets it again
     * only in the -8007 branch, so any other error restarts the count.
     */
    private  int mRetryCount = 0;

    /**
     * Log entries for URL choices; getNextUrl overwrites the step name of the last entry instead
     * of adding a new one.
     */
    private SourceLog mLog = new SourceLog();

    /**
     * Bound to the looper of the thread given to the constructor; release clears its queue.
     */
    private Handler mHandler;

    private HostParser mParser;
    private NetworkMgr mNetworkMgr;

    /**
     * 数据源未初始化
     */
    public static final int NO_INIT = -1;

    /**
     * 数据源已经填充
     */
    public static final int SETTINGED = 0;

    /**
     * 正在刷新url信息
     */
    public static final int REFRESHING = 2;

    /**
     * getCurUrl answers -8004 in this state, as it does for REFRESHING.
     */
    public static final int USER_CONFIRM = 3;

    /**
     * 切换到下一个url
     */
    public static final int NEXT_SERVICE = 0;

    /**
     * 当前url中现有服务器之间跳转
     */
    public static final int NEXT_SERVER = 1;

    /**
     * 切换到未使用过的网络类型重新解析
     */
    public static final int NEXT_ACCESSPOINT = 2;

    /**
     * Reuses the current resolution over HTTPS; checkRealizable forces the HTTPS flag to 1 for
     * this step.
     */
    public static final int NEXT_HTTPS = 3;

    /**
     * 刷新url信息
     */
    public static final int NEXT_UPDATE = 4;

    /**
     * 退出
     */
    public static final int NEXT_EXIT = 5;

    /**
     * 强制使用http解析获取服务器列表
     */
    public static final int NEXT_HTTP_PARSE = 6;

    /**
     * getNextUrl handles it exactly like NEXT_SERVER.
     */
    public static final int NEXT_RESET = 7;

    /**
     * 本地解析
     */
    public static final int NEXT_LOCALD_PARSE = 8;

    /**
     * 当前解析结果
     */
    public static final int NEXT_CURRENT = 9;

    /**
     * 当前解析结果使用http
     */
    public static final int NEXT_HTTP = 10;

    /**
     * 将url中的ip作为服务器
     */
    public static final int NEXT_URL_PARSE = 11;

    /**
     * 初始未找到
     */
    public static final int INIT_CURRENT = -1;

    /**
     * Carries parse requests (1), delayed timeouts (-2), failure notices (-3) and success notices
     * (10).
     */
    private Asyncer mAsyncer;

    /**
     * The thread must already be started: HandlerThread.getLooper returns null for a thread that
     * is not alive, and the Handler cannot be built without a looper.
     */
    protected VodSource(Asyncer asyncer, HandlerThread thread, HostParser parser, NetworkMgr networkMgr) {
        mAsyncer = asyncer;
        mParser = parser;
        mNetworkMgr = networkMgr;
        mHandler = new Handler(thread.getLooper(), this);
    }

    /**
     * Rewrites a step that cannot be carried out. The checks run in order, so one step can be
     * rewritten several times. Example: NEXT_ACCESSPOINT with a single access point becomes
     * NEXT_SERVER. If the host came from the cache, that becomes NEXT_LOCALD_PARSE. Otherwise, if
     * the server list cannot advance, it becomes lastType or NEXT_SERVICE.
     */
    private int checkRealizable(int nextType, int lastType, int error, int https) {
        UrlInfo info = mUrls[mResolution][mCurUrl];
        if (nextType == NEXT_HTTPS) {
            https = 1;
        }

        if (nextType == NEXT_ACCESSPOINT && (null == mNetworkMgr || null != mNetworkMgr &&
                mNetworkMgr.getAccessPointCount() == 1)) {
            nextType = NEXT_SERVER;
        }

        // A cached resolution is redone with the local parser rather than stepping servers, and
        // the HTTPS flag follows whether HTTPS was already tried, replacing the caller's value.
        if (nextType == NEXT_SERVER && info.getHostInfo().getDomainParser() == Consts.DOMAIN_PARSER_CACHE) {
            nextType = NEXT_LOCALD_PARSE;
            https = info.getHostInfo().tryedHttps() ? 1 : 0;
        }

        // lastType is the fallback that computeNextType put in nextType[1]. For example, a 404
        // after a local parse that has no further server becomes NEXT_HTTP_PARSE.
        if (nextType == NEXT_SERVER && !info.getHostInfo().canNext()) {
            nextType = lastType != INIT_CURRENT ? lastType : NEXT_SERVICE;
        }

        // HTTP parsing is skipped when the parser has no HTTP domain or when the host was already
        // resolved by HTTP; URL-IP parsing is tried instead.
        if (nextType == NEXT_HTTP_PARSE && (!mParser.hasHttpDomain() ||
                info.getHostInfo().getDomainParser() == Consts.DOMAIN_PARSER_HTTP)) {
            nextType = NEXT_URL_PARSE;
        }

        // URL-IP parsing needs an IP inside the URL and is pointless if that parser produced the
        // current result; the fallback or the next URL is used instead.
        if (nextType == NEXT_URL_PARSE && (info.hasUrlIp() == false || info.getHostInfo().getDomainParser() ==
                Consts.DOMAIN_PARSER_URL)) {
            nextType = lastType != INIT_CURRENT ? lastType : NEXT_SERVICE;
        }

        // On the last URL, NEXT_SERVICE ends the sequence, except after -8005, which wraps back to
        // the first URL. moveNext performs that wrap when the step is taken.
        if (nextType == NEXT_SERVICE && (mCurUrl == mUrls[mResolution].length - 1)) {
            if (error != -8005) {
                nextType = NEXT_EXIT;
            }
        }

        // 高位保存是否使用https
        nextType |= https << 8;

        // Example: NEXT_SERVER (1) with HTTPS returns 1 | 1 << 8 = 257, and getNextUrl splits it
        // back with >> 8 and & 255.
        return nextType;
    }

    /**
     * Bit 0 of isChange is hasChange and bit 1 is httpIpChange. For example, isChange 2 gives
     * hasChange 0 and httpIpChange 1. The 404 branch tests bit 1 only; the 403/400 branch needs
     * both bits.
     */
    int computeNextType(int error, long isChange) {
        // Slot 0 is the step to try; slot 1 is the fallback checkRealizable uses when that step
        // cannot proceed.
        int[] nextType = new int[] {INIT_CURRENT, INIT_CURRENT};
        int https = 0;
        long hasChange = isChange & 1;
        long httpIpChange = (isChange >> 1) & 1;
        UrlInfo urlInfo = mUrls[mResolution][mCurUrl];
        // The count is saved and cleared before the switch, so only the -8007 branch carries it
        // forward.
        int tempCount = mRetryCount;
        mRetryCount = 0;


        switch (error) {
            case -1482175992: // HTTP 5XX
            case -1482175736: // HTTP 4XX
                nextType[0] = NEXT_SERVICE;
                break;

            case -909194488: // HTTP 416
                nextType[0] = NEXT_EXIT;
                break;

            case -875574520: // HTTP 404
                getNextTypeFromHttp404(urlInfo, httpIpChange, nextType);
                https = urlInfo.getHostInfo().tryedHttps() ? 1 : 0;
                // The 404, 403/400 and reset branches return here, with the HTTPS flag taken from
                // whether HTTPS was already tried; every other branch reaches the end with the
                // flag at 0.
                return checkRealizable(nextType[0], nextType[1], error, https);

            case -858797304: // HTTP 403
            case -808465656: // HTTP 400
                getNextTypeFromHttp403(urlInfo, httpIpChange, hasChange, nextType);
                https = urlInfo.getHostInfo().tryedHttps() ? 1 : 0;
                return checkRealizable(nextType[0], nextType[1], error, https);

            case -825242872: // HTTP 401
                // A 401 with bit 1 clear tries HTTPS; with bit 1 set it gives up.
                if (httpIpChange == 0) {
                    nextType[0] = NEXT_HTTPS;
                } else {
                    nextType[0] = NEXT_EXIT;
                }

                break;

            case -8010:
                // An HTTPS URL falls back to plain HTTP. Otherwise, a host already tried over
                // HTTPS moves to the next URL, and any other host moves to its next server.
                if (urlInfo.isHttps()) {
                    nextType[0] = NEXT_HTTP;
                } else if (urlInfo.getHostInfo().tryedHttps()) {
                    nextType[0] = NEXT_SERVICE;
                } else {
                    nextType[0] = NEXT_SERVER;
                }

                break;

            case -8009:
            case -8008:
            case -8006:
                getNextTypeFromReset(urlInfo, nextType);
                https = urlInfo.getHostInfo().tryedHttps() ? 1 : 0;
                return checkRealizable(nextType[0], nextType[1], error, https);

            // Trace: saved counts 0, 1 and 2 give NEXT_CURRENT and store 1, 2 and 3; the fourth
            // consecutive -8007 sees 3 and moves to NEXT_SERVER with the count left at 0.
            case -8007:
                // 最多重试当前解析结果3次
                if (tempCount >= 3) {
                    nextType[0] = NEXT_SERVER;
                } else {
                    nextType[0] = NEXT_CURRENT;
                    mRetryCount = tempCount + 1;
                }
                break;

            case -8005:
                // checkRealizable keeps NEXT_SERVICE for this error even on the last URL, so the
                // list wraps instead of exiting.
                nextType[0] = NEXT_SERVER;
                break;

            default:
                nextType[0] = NEXT_SERVER;
                break;
        }

        // Branches that break out use no HTTPS flag; NEXT_HTTPS still gets 1 inside
        // checkRealizable.
        https = 0;

        return checkRealizable(nextType[0], nextType[1], error, https);
    }

    private boolean checkMDSUrl() {
        UrlInfo urlInfo = mUrls[mResolution][mCurUrl];
        return urlInfo.getPath().contains("mds://");
    }

    /**
     * Returns null when the caller should build the URL with getUrl, or -8004 while a parse is
     * pending or a new one has just been scheduled. On a parse error it scans parser ids above the
     * current one, up to 3, for the first that mParser has. Reaching 3 moves to the next URL and
     * restarts at 1. The chosen parser is then rerun 3000 ms later. A parser id outside 0..3
     * leaves nextParser at -1, so getUrl answers -8011.
     */
    private URLInfo checkHostInfo(UrlInfo parsedInfo, HostInfo parsedNetworkInfo) {
        URLInfo urlInfo;
        if (parsedNetworkInfo.getError() == -9003) {
            urlInfo = new URLInfo(-8004);
        } else {
            if (parsedNetworkInfo.getError() == 0) {
                urlInfo = null;
            } else {
                int nextParser = -1;

                for (int parser = parsedNetworkInfo.getDomainParser(); parser < 4 && parser >= 0; parser++) {
                    if (parser == 3) {
                        if (moveNext() == 0) {
                            nextParser = 1;
                            parser = 1;
                        }
                    } else {
                        nextParser = parser + 1;
                    }

                    if (mParser.hasParser(nextParser)) {
                        break;
                    }
                }

                if (nextParser >= 0) {
                    UrlInfo info = mUrls[mResolution][mCurUrl];
                    info.getHostInfo().reset();
                    info.getHostInfo().setDomainParser(nextParser);
                    startParse(info, 1, true);
                    urlInfo = new URLInfo(-8004);
                } else {
                    urlInfo = null;
                }
            }

        }

        return urlInfo;
    }

    /**
     * Drops the host's cached resolution first. HTTPS is tried if bit 1 is clear and neither the
     * URL nor the host has used it. Otherwise the parser that produced the result picks the step:
     * cache → local parse, local → next server then HTTP parse, HTTP → next server then URL-IP
     * parse, URL → next server, anything else → next URL.
     */
    private void getNextTypeFromHttp404(UrlInfo parsedInfo, long hasChange, int[] nextType) {
        CacheDomainParser.getInstance().remove(parsedInfo.getHost());
        if (hasChange == 0 && !parsedInfo.isHttps() && !parsedInfo.getHostInfo().tryedHttps()) {
            nextType[0] = NEXT_HTTPS;
        } else if (parsedInfo.getHostInfo().getDomainParser() == Consts.DOMAIN_PARSER_CACHE) {
            nextType[0] = NEXT_LOCALD_PARSE;
        } else if (parsedInfo.getHostInfo().getDomainParser() == Consts.DOMAIN_PARSER_LOCAL) {
            nextType[0] = NEXT_SERVER;
            nextType[1] = NEXT_HTTP_PARSE;
        } else if (parsedInfo.getHostInfo().getDomainParser() == Consts.DOMAIN_PARSER_HTTP) {
            nextType[0] = NEXT_SERVER;
            nextType[1] = NEXT_URL_PARSE;
        } else if (parsedInfo.getHostInfo().getDomainParser() == Consts.DOMAIN_PARSER_URL) {
            nextType[0] = NEXT_SERVER;
        } else {
            nextType[0] = NEXT_SERVICE;
        }

    }

    /**
     * With both flags set, it moves to the next URL, or on the last URL asks for a refresh.
     * Otherwise it drops the cached host and tries HTTPS if it is unused, or else follows the same
     * parser-based chain as the 404 case.
     */
    private void getNextTypeFromHttp403(UrlInfo urlInfo, long hasHttp, long hasChange, int[] nextType) {
        int domain = urlInfo.getHostInfo().getDomainParser();
        if (hasChange != 0 && hasHttp != 0) {
            if (mCurUrl != mUrls[mResolution].length - 1) {
                nextType[0] = NEXT_SERVICE;
            } else {
                nextType[0] = NEXT_UPDATE;
            }
        } else {
            CacheDomainParser.getInstance().remove(urlInfo.getHost());
            if (urlInfo.isHttps() != false || urlInfo.getHostInfo().tryedHttps() != false) {
                if (domain == Consts.DOMAIN_PARSER_CACHE) {
                    nextType[0] = NEXT_LOCALD_PARSE;
                } else if (domain == Consts.DOMAIN_PARSER_LOCAL) {
                    nextType[0] = NEXT_SERVER;
                    nextType[1] = NEXT_HTTP_PARSE;
                } else if (domain == Consts.DOMAIN_PARSER_HTTP) {
                    nextType[0] = NEXT_SERVER;
                    nextType[1] = NEXT_URL_PARSE;
                } else if (domain == Consts.DOMAIN_PARSER_URL) {
                    nextType[0] = NEXT_SERVER;
                } else {
                    nextType[0] = NEXT_SERVICE;
                }
            } else {
                nextType[0] = NEXT_HTTPS;
            }

        }
    }

    /**
     * Same parser-based chain as for 404, except that HTTPS is tried whenever neither the URL nor
     * the host has used it, regardless of the change flags.
     */
    private void getNextTypeFromReset(UrlInfo urlInfo, int[] nextType) {
        CacheDomainParser.getInstance().remove(urlInfo.getHost());
        if (!urlInfo.isHttps() && !urlInfo.getHostInfo().tryedHttps()) {
            nextType[0] = NEXT_HTTPS;
        } else if (urlInfo.getHostInfo().getDomainParser() == Consts.DOMAIN_PARSER_CACHE) {
            nextType[0] = NEXT_LOCALD_PARSE;
        } else if (urlInfo.getHostInfo().getDomainParser() == Consts.DOMAIN_PARSER_LOCAL) {
            nextType[0] = NEXT_SERVER;
            nextType[1] = NEXT_HTTP_PARSE;
        } else if (urlInfo.getHostInfo().getDomainParser() == Consts.DOMAIN_PARSER_HTTP) {
            nextType[0] = NEXT_SERVER;
            nextType[1] = NEXT_URL_PARSE;
        } else if (urlInfo.getHostInfo().getDomainParser() == Consts.DOMAIN_PARSER_URL) {
            nextType[0] = NEXT_SERVER;
        } else {
            nextType[0] = NEXT_SERVICE;
        }
    }

    /**
     * Clears the HTTPS mark and passes true as getUrl's isHttps flag; the HTTPS variant below
     * passes false.
     */
    private URLInfo getUrlFromCurrentHttp(int https) {
        UrlInfo info = mUrls[mResolution][mCurUrl];
        HostInfo parsedNetworkInfo = info.getHostInfo();
        parsedNetworkInfo.setTryedHttps(false);
        return getUrl(info,parsedNetworkInfo, true);
    }

    private URLInfo getUrlFromCurrentHttps(int https) {
        UrlInfo info = mUrls[mResolution][mCurUrl];
        HostInfo parsedNetworkInfo = info.getHostInfo();
        // Only the HTTPS mark changes; the current resolution and server stay in place.
        parsedNetworkInfo.setTryedHttps(https != 0);

        return getUrl(info,parsedNetworkInfo, false);
    }

    /**
     * The answer is always -8004: the caller must wait for the asynchronous parse. It is started
     * with from 1, so a failure does not chain through tryNextHost.
     */
    private URLInfo getUrlFromUrlParse(int https) {
        URLInfo urlInfo;
        Logger.w("<VodSource,getUrlFromUrlParse,433>use url ip");
        UrlInfo info = mUrls[mResolution][mCurUrl];
        HostInfo parsedNetworkInfo = info.getHostInfo();
        parsedNetworkInfo.reset();
        parsedNetworkInfo.setTryedHttps(https != 0);
        parsedNetworkInfo.setDomainParser(Consts.DOMAIN_PARSER_URL);
        this.startParse(info, 1, false);
        urlInfo = new URLInfo(-8004);
        return urlInfo;
    }

    private URLInfo getUrlFromNextServer(int https) {
        UrlInfo info = mUrls[mResolution][mCurUrl];
        HostInfo parsedNetworkInfo = info.getHostInfo();
        parsedNetworkInfo.setTryedHttps(https != 0);
        // getUrl answers -8011 if the host info carries an error after advancing.
        parsedNetworkInfo.next();
        return getUrl(info,parsedNetworkInfo, false);
    }

    /**
     * Starts an immediate HTTP-domain parse with from 1 and answers -8004.
     */
    private URLInfo getUrlFromHttpDomainParser(int https) {
        UrlInfo info = mUrls[mResolution][mCurUrl];
        HostInfo parsedNetworkInfo = info.getHostInfo();
        parsedNetworkInfo.reset();
        parsedNetworkInfo.setTryedHttps(https != 0);
        parsedNetworkInfo.setDomainParser(Consts.DOMAIN_PARSER_HTTP);
        startParse(info, 1, false);
        return new URLInfo(-8004);
    }

    /**
     * Starts an immediate local parse with from 1 and answers -8004.
     */
    private URLInfo getUrlFromLocalParser(int https) {
        UrlInfo info = mUrls[mResolution][mCurUrl];
        HostInfo parsedNetworkInfo = info.getHostInfo();
        parsedNetworkInfo.reset();
        parsedNetworkInfo.setTryedHttps(https != 0);
        parsedNetworkInfo.setDomainParser(Consts.DOMAIN_PARSER_LOCAL);
        startParse(info, 1, false);

        return new URLInfo(-8004);
    }

    /**
     * moveNext wraps to the first URL instead of failing, so -8011 here means only that the row is
     * missing or empty. An IP URL needs no parse and is returned at once.
     */
    private URLInfo getUrlFromNextService(int https) {
        if (moveNext() != 0) {
            return new URLInfo(-8011);
        }
        UrlInfo urlInfo = mUrls[mResolution][mCurUrl];

        HostInfo parsedNetworkInfo = urlInfo.getHostInfo();
        parsedNetworkInfo.reset();
        parsedNetworkInfo.setTryedHttps(https != 0);

        if (urlInfo.isIP()) {
            return getUrl(urlInfo,parsedNetworkInfo, false);
        }
        startParse(urlInfo, 1, false);
        return new URLInfo(-8004);
    }

    /**
     * On success mCurUrl goes to 0 and the state stays REFRESHING, so getCurUrl answers -8004
     * until setDataSource sets SETTINGED. On failure the previous state is restored and -8001
     * returned.
     */
    private  URLInfo getUrlFromUpdate(int https) {
        final UrlInfo urlInfo = mUrls[mResolution][mCurUrl];
        int lastState = mState;
        mState = REFRESHING;
        URLInfo urlInfo1;
        if (mRefresher == null || mRefresher != null && mRefresher.refreshUrl(mKey) != 0) {
            mState = lastState;
            urlInfo1 = new URLInfo(-8001);
            return urlInfo1;
        } else {
            mCurUrl = 0;
            return new URLInfo(-8004);
        }
    }

    /**
     * Takes the first non-negative network from the parser's list that this host has not used yet,
     * then reparses on it. If every one has been used, it answers -8011.
     */
    private URLInfo getUrlFromNextworkParse(int https) {
        UrlInfo info = mUrls[mResolution][mCurUrl];
        int lastNetwork = -1;
        int[] usedNetworks = mParser.getUsedNetwork();
        int length = usedNetworks.length;
        HostInfo parsedNetworkInfo = info.getHostInfo();
        parsedNetworkInfo.setTryedHttps(https != 0);
        for (int i = 0; i < length; i++) {
            int tempNetowork = usedNetworks[i];
            if (tempNetowork >= 0 && !parsedNetworkInfo.isUsedNetwork(tempNetowork)) {
                lastNetwork = tempNetowork;
                break;
            }
        }

        if (lastNetwork == -1) {
            return new URLInfo(-8011);
        } else {
            parsedNetworkInfo.reset();
            parsedNetworkInfo.setNetworkType(lastNetwork);

            startParse(info, 1, false);

            return new URLInfo(-8004);
        }
    }

    /**
     * State checks run first; then checkHostInfo may start another parser, and getUrl builds the
     * answer only if it returned null.
     */
    @Override
    public URLInfo getCurUrl() {
        int state = mState;
        if (state == REFRESHING) {
            return new URLInfo(-8004);
        }
        if (state == NO_INIT) {
            return new URLInfo(-8001);
        }
        if (state == USER_CONFIRM) {
            return new URLInfo(-8004);
        }

        if (mUrls != null && mUrls[mResolution] != null && mUrls[mResolution][mCurUrl] != null) {
            UrlInfo info = mUrls[mResolution][mCurUrl];
            HostInfo parsedNetworkInfo = info.getHostInfo();
            URLInfo urlInfo = checkHostInfo(info, parsedNetworkInfo);
            if (urlInfo == null) {
                urlInfo = getUrl(info, parsedNetworkInfo, false);
            }

            SourceLog.GetNextUrlInfo logInfo = mLog.last();
            // The first call always creates a log entry. Later calls record the error name only
            // for codes other than -8004 and -8003, and record the host and URL JSON only for code
            // 0.
            if (logInfo == null || urlInfo.getCode() != -8004 && urlInfo.getCode() != -8003) {
                if (logInfo == null) {
                    logInfo = new SourceLog.GetNextUrlInfo();
                    mLog.append(logInfo);
                    logInfo.setNextType(getNextName(INIT_CURRENT));
                }
                logInfo.setError(Error.getName(urlInfo.getCode()));
                if (urlInfo.getCode() == 0) {
                    logInfo.setUrlInfo("{\"host\":\"" + urlInfo.getHost() + "\",\"url\":\"" + urlInfo.getUrl() + "\"}");
                }
            }
            return urlInfo;
        }
        return new URLInfo(-8011);
    }

    /**
     * Trace: a 404 with isChange 0 on a plain URL that has not tried HTTPS yields NEXT_HTTPS with
     * flag 0, which checkRealizable turns into 3 | 256 = 259. That splits into https 1 and bits 3,
     * so getUrlFromCurrentHttps marks HTTPS as tried and returns the URL.
     */
    @Override
    public URLInfo getNextUrl(int error, long hasChange) {
        if (mUrls != null && mUrls[mResolution] != null && mUrls[mResolution][mCurUrl] != null) {
            int nextType = computeNextType(error, hasChange);
            int https = nextType >> 8;
            int bits = nextType & 255;
            Logger.i("<DovSource,getNextUrl,322> nexttype is : " + bits);

            SourceLog.GetNextUrlInfo logInfo = mLog.last();
            if(logInfo == null) {
                logInfo = new SourceLog.GetNextUrlInfo();
                mLog.append(logInfo);
            }

            logInfo.setNextType(getNextName(bits));

            URLInfo urlInfo;



            switch (bits) {
                case NEXT_SERVICE:
                    urlInfo = this.getUrlFromNextService(https);
                    break;
                case NEXT_RESET:
                case NEXT_SERVER:
                    urlInfo = this.getUrlFromNextServer(https);
                    break;
                case NEXT_ACCESSPOINT:
                    urlInfo = this.getUrlFromNextworkParse(https);
                    break;
                case NEXT_LOCALD_PARSE:
                    urlInfo = this.getUrlFromLocalParser(https);
                    break;
                case NEXT_HTTP_PARSE:
                    urlInfo = this.getUrlFromHttpDomainParser(https);
                    break;
                case NEXT_URL_PARSE:
                    urlInfo = this.getUrlFromUrlParse(https);
                    break;
                case NEXT_HTTPS:
                    urlInfo = this.getUrlFromCurrentHttps(https);
                    break;
                case NEXT_UPDATE:
                    urlInfo = this.getUrlFromUpdate(https);
                    break;
                case NEXT_CURRENT:
                    // -8012 asks the caller to retry the current result; computeNextType limits
                    // this to three in a row.
                    urlInfo = new URLInfo(-8012);
                    break;
                case NEXT_EXIT:
                    urlInfo = new URLInfo(-8011);
                    break;
                case NEXT_HTTP:
                    urlInfo = getUrlFromCurrentHttp(https);
                    break;
                default:
                    urlInfo = new URLInfo(-8011);
            }

            return urlInfo;
        } else {
            return new URLInfo(-8011);
        }
    }

    /**
     * Attaches the parser's current log on each call before returning the shared log object.
     */
    public SourceLog getLog() {
        mLog.setHostParse(mParser.getLog());
        return mLog;
    }

    public int getState() {
        return this.mState;
    }

    /**
     * Returns the current entry, or null before setDataSource and after release.
     */
    public UrlInfo getUrl() {
        return mUrls == null ? null : mUrls[mResolution][mCurUrl];
    }

    /**
     * A host info with any error, including a pending -9003, gives -8011; otherwise code 0 with
     * host, URL and access point.
     */
    private URLInfo getUrl(UrlInfo urlInfo, HostInfo parsedNetworkInfo, boolean isHttps) {
        if (parsedNetworkInfo.getError() == 0) {
            URLInfo ret = new URLInfo(0);
            ret.setHost(urlInfo.getHost());
            ret.setUrl(urlInfo.getUrl(true, isHttps));
            ret.setNetPoint(parsedNetworkInfo.getAccessPoint());
            return ret;
        } else {
            return new URLInfo(-8011);
        }
    }

    /**
     * True only when the current row has more than one candidate.
     */
    public boolean isMore() {
        return mUrls != null && mUrls[mResolution] != null && mUrls[mResolution].length > 1;
    }

    /**
     * An index at or past the row count is ignored, but only once URLs are set.
     */
    public void setResolution(int resolution) {
        if(null != mUrls && resolution >= mUrls.length) {
            return;
        }
        mResolution = resolution;
    }

    /**
     * Input is ignored when it is null, has no rows or has an empty first row. Non-network and IP
     * entries are marked resolved at once. Only the first entry of row 0 is parsed, with from 0,
     * so its failures chain through tryNextHost. The table is built under mLocker, but the parse
     * and the SETTINGED state come after the lock is released.
     */
    public void setDataSource(long key, String[][] urls) {
        if (urls == null || urls.length == 0 || urls[0].length == 0) {
            return;
        }

        int resolutionCount = urls.length;

        UrlInfo data;
        synchronized (mLocker) {
            mCurUrl = 0;
            mResolution = 0;
            mKey = key;
            mUrlTime = System.currentTimeMillis();
            mUrls = new UrlInfo[resolutionCount][];
            for (int i = 0; i < resolutionCount; i++) {
                mUrls[i] = new UrlInfo[urls[i].length];
                for (int j = 0; j < urls[i].length; j++) {
                    mUrls[i][j] = new UrlInfo(urls[i][j]);
                    if (!mUrls[i][j].isNetFile() || mUrls[i][j].isIP()) {
                        mUrls[i][j].getHostInfo().setError(0);
                    }
                }
            }
        }

        data = mUrls[mResolution][mCurUrl];
        mParser.setParser(Consts.DOMAIN_PARSER_URL, data.hasUrlIp());

        if (data != null && data.isNetFile() && !data.isIP()) {
            startParse(mUrls[mResolution][mCurUrl], 0, false);
        }

        mState = SETTINGED;
    }

    /**
     * Resets every entry's host info in the row and returns to index 0; returns -1 only when the
     * row is missing or empty.
     */
    private int resetNext() {
        int ret;
        if (mUrls != null && mUrls[mResolution] != null && mUrls[mResolution].length > 0) {
            UrlInfo[] infos = mUrls[mResolution];
            int length = infos.length;

            for (int i = 0; i < length; ++i) {
                UrlInfo urlInfo = infos[i];
                urlInfo.getHostInfo().reset();
            }
            mCurUrl = 0;
            mParser.setParser(Consts.DOMAIN_PARSER_URL, mUrls[mResolution][mCurUrl].hasUrlIp());
            ret = 0;
        } else {
            ret = -1;
        }

        return ret;
    }

    public int moveNext() {
        if (mUrls != null && mUrls[mResolution] != null && mCurUrl < mUrls[mResolution].length - 1) {
            if (checkMDSUrl()) {
                removeCurUrl();
                return 0;
            } else {
                mUrls[mResolution][mCurUrl].getHostInfo().setDomainParser(Consts.UNKOWN);
                ++mCurUrl;
                mParser.setParser(Consts.DOMAIN_PARSER_URL, mUrls[mResolution][mCurUrl].hasUrlIp());
                return 0;
            }
        } else {
            return resetNext();
        }
    }

    /**
     * mCurUrl is left unchanged, so it now names the entry that followed. Example: with [a, b, c]
     * at index 0 the row becomes [b, c] and index 0 is b.
     */
    private void removeCurUrl() {
        synchronized (mLocker) {
            UrlInfo[] newUrls = new UrlInfo[mUrls[mResolution].length - 1];

            for (int i = 0; i < newUrls.length; ++i) {
                if (i < mCurUrl) {
                    newUrls[i] = mUrls[mResolution][i];
                } else {
                    newUrls[i] = mUrls[mResolution][i + 1];
                }
            }

            mUrls[mResolution] = newUrls;
        }
    }

    /**
     * Marks the host -9003 (pending) and stamps it with a fresh id. from 0 lets failures chain
     * automatically; the getNextUrl helpers pass 1, so they stop after one parser. delay posts
     * after 3000 ms.
     */
    protected void startParse(UrlInfo urlInfo, int from, boolean delay) {
        HostInfo info = urlInfo.getHostInfo();
        info.setError(-9003);
        info.setParsedIdn(this.mParsedIdn++);
        info.setFrom(from);
        if(delay) {
            mAsyncer.sendChildMessageDelayed(1, urlInfo, 3000);
        } else {
            mAsyncer.sendChildMessage(1, urlInfo);
        }
    }

    protected void processParseMessage(Message urlInfo) {
        UrlInfo info = (UrlInfo) urlInfo.obj;
        // A return of 0 needs nothing more here; -9003 schedules a 90-second timeout carrying the
        // current stamp.
        int error = mParser.parseInOrder(info, this);
        if (error == 0) {
            return;
        }
        if (error == -9003) {
            // 解析超时延迟处理
            mAsyncer.sendEmptyDelayed(-2, new ParsedHostInfo(info, info
                            .getHostInfo()
                            .getParsedIdn()),
                    90000);
        } else {
            // -8005 means the timeout already handled this entry, so a late error is ignored.
            if (info.getHostInfo().getError() == -8005) {
                return;
            }
            info.getHostInfo().setError(error);
            if (info.getHostInfo().getFrom() == 0) {
                if (tryNextHost(info)) {
                    return;
                }

                mAsyncer.sendChildMessage(-3, info);


            } else {
                return;
            }
        }
    }

    /**
     * Acts only if the current entry still carries the stamp taken when the timeout was scheduled.
     * A newer startParse or a delivered result changes it. The parse is then cancelled and marked
     * -8005, and for from 0 the next host is tried or -3 is sent.
     */
    protected void processTimeoutMessage(Message urlInfo) {
        ParsedHostInfo parsedInfo = (ParsedHostInfo) urlInfo.obj;
        if (parsedInfo == null) {
            return;
        }

        UrlInfo info = parsedInfo.urlInfo;
        if (mUrls != null && mUrls[mResolution] != null && mCurUrl >= 0 && mCurUrl < mUrls[mResolution].length) {
            UrlInfo nextInfo = mUrls[mResolution][mCurUrl];
            if (nextInfo.getHostInfo().getParsedIdn() == parsedInfo.parsedIdn) {
                if (info.getHostInfo().getError() == -9003) {
                    mParser.cancel(info);
                    info.getHostInfo().setError(-8005);
                    if(info.getHostInfo().getFrom() == 0) {
                        if(tryNextHost(info)) {
                            return;
                        }
                        mAsyncer.sendChildEmpty(-3);
                    }
                }
            }
        }
    }

    /**
     * Order: local → HTTP domain if available, HTTP → URL IP if the URL has one, otherwise the
     * next URL with the local parser. Returns false on the last URL. Each restart keeps the
     * entry's from value.
     */
    protected boolean tryNextHost(UrlInfo info) {
        synchronized (mLocker) {
            if (info.getHostInfo().getDomainParser() == Consts.DOMAIN_PARSER_LOCAL && mParser.hasHttpDomain()) {
                info.getHostInfo().reset();
                info.getHostInfo().setDomainParser(Consts.DOMAIN_PARSER_HTTP);
                startParse(info, info.getHostInfo().getFrom(), false);
                return true;
            } else if (info.getHostInfo().getDomainParser() == Consts.DOMAIN_PARSER_HTTP && info.hasUrlIp()) {
                Logger.i("<DovSource,parseNextHost,200>use url ip, " + info.getUrl(false, false));
                info.getHostInfo().reset();
                info.getHostInfo().setDomainParser(Consts.DOMAIN_PARSER_URL);
                startParse(info, info.getHostInfo().getFrom(), false);
                return true;
            } else if (mUrls == null || mUrls[mResolution] == null || mUrls[mResolution].length == 0 || mCurUrl
                    >= mUrls
                    [mResolution].length - 1) {
                return false;
            } else {
                moveNext();
                info = mUrls[mResolution][mCurUrl];
                info.getHostInfo().setDomainParser(Consts.DOMAIN_PARSER_LOCAL);
                startParse(info, info.getHostInfo().getFrom(), false);
                return true;
            }
        }
    }

    /**
     * The -1 state makes handleParseResult drop results that arrive later; the URL table and
     * indexes return to their initial values.
     */
    public void release() {
        mState = -1;
        mUrls = null;
        mCurUrl = 0;
        mResolution = 0;
        mUrlTime = 0;
        mLoopCount = 0;
        mKey = 0;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setRefresh(UrlRefresh handler) {
        mRefresher = handler;
    }

    /**
     * Returning false lets Handler also run its own handleMessage after these cases.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                processParseMessage(msg);
                break;
            case -2:
                processTimeoutMessage(msg);
                break;
        }
        return false;
    }

    /**
     * Pairs an entry with the stamp it had when its timeout was scheduled.
     */
    public static final class ParsedHostInfo {
        protected UrlInfo urlInfo;
        protected int parsedIdn;

        public ParsedHostInfo(UrlInfo urlInfo, int parsedIdn) {
            this.urlInfo = urlInfo;
            this.parsedIdn = parsedIdn;
        }
    }

    /**
     * Parser result callback; it only forwards to handleParseResult.
     */
    @Override
    public void onDemainResult(UrlInfo info, int error) {
        handleParseResult(info, error);
    }

    /**
     * An error already set to -8005 is kept, so a result after a timeout does not overwrite it.
     * The stamp is cleared to -1, so a pending timeout no longer matches. Failures chain only for
     * from 0. A success is cached unless it came from the cache, and 10 is sent unless the entry
     * had timed out.
     */
    protected void handleParseResult(UrlInfo urlInfo, int error) {
        if (mState == -1) {
            return;
        }
        int lastError = urlInfo.getHostInfo().getError();
        if(lastError != -8005) {
            urlInfo.getHostInfo().setError(error);
        }
        urlInfo.getHostInfo().setParsedIdn(-1);
        mAsyncer.removeMessages(1, -2);

        if (urlInfo == null || error != 0) {
            if (lastError == -8005) {
                return;
            }
            if (urlInfo.getHostInfo().getFrom() == 0) {
                if(tryNextHost(urlInfo)) {
                    return;
                }
                mAsyncer.sendChildMessage(-3, urlInfo);
            } else {
                return;
            }

        } else {
            if (urlInfo.getHostInfo().getDomainParser() != Consts.DOMAIN_PARSER_CACHE) {
                CacheDomainParser.getInstance().append(urlInfo.getHost(), urlInfo.getHostInfo());
            }
            if(lastError != -8005) {
                mAsyncer.sendChildEmpty(10);
            }
        }
    }

    /**
     * Gives the label written to the log; -1 maps to INIT_CURRENT and values without a case to
     * NONAME.
     */
    public String getNextName(int name){
        switch (name) {
            case NEXT_SERVICE:
            return "NEXT_SERVICE";
            case NEXT_SERVER:
            return "NEXT_SERVER";
            case NEXT_ACCESSPOINT:
            return "NEXT_ACCESSPOINT";
            case NEXT_HTTPS:
            return "NEXT_HTTPS";
            case NEXT_UPDATE:
            return "NEXT_UPDATE";
            case NEXT_EXIT:
            return "NEXT_EXIT";
            case NEXT_HTTP_PARSE:
            return "NEXT_HTTP_PAESE";
            case NEXT_LOCALD_PARSE:
            return "NEXT_LOCALD_PARSE";
            case NEXT_CURRENT:
            return "NEXT_CURRENT";
            case NEXT_HTTP:
                return "NEXT_HTTP";
            case -1:
                return "INIT_CURRENT";
            default:
                return "NONAME";
        }
    }
}
