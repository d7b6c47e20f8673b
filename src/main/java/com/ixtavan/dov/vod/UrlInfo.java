package com.ixtavan.dov.vod;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlInfo {
    private String mPath;
    private String mProtocol;
    private String mHost;
    /**
     * Shared by the constructor, setUrlIp and getUrl, which write or read its address array.
     */
    private HostInfo mInfo = new HostInfo(-1, -1);
    private boolean mHttps = false;
    private boolean mNetFile = false;
    private boolean mIPUrl = false;
    private boolean mHasUrlIp = false;
    private boolean mProxy;

    /**
     * Assigned as soon as a viopds value is split, even if an entry then fails the IP check; only
     * mHasUrlIp marks a fully valid list.
     */
    private String []mUrlIp = null;

    UrlInfo(String url) {
        String preStr;
        int pathIndex = -1;

        int length = url.length();
        // Only the first 12 characters are lowercased, enough to match either scheme in any case
        // while mProtocol keeps the original case.
        preStr = url.substring(0, length >= 12 ? 12 : length).toLowerCase();

        if (preStr.startsWith("http://")) {
            pathIndex = 7;
            mNetFile = true;
        } else if (preStr.startsWith("https://")) {
            mHttps = true;
            pathIndex = 8;
            mNetFile = true;
        } else {
            mNetFile = false;
        }

        if (mNetFile) {
            mProtocol = url.substring(0, pathIndex - 3);

            int pos = url.indexOf('/',pathIndex+1);
            if (pos > 0) {
                mHost = url.substring(pathIndex,pos);
            } else {
                mHost = url.substring(pathIndex);
            }

            // The path starts at the slash that ended the host, or is empty when none was found.
            mPath = url.substring(pathIndex + mHost.length());

            parseUrlParam(mPath);

            if (checkIPHost(mHost)) {
                mInfo.getAddresses(1)[0] = mHost;
                mIPUrl = true;
            }
        } else {
            mPath = url;
        }

    }

    public static final  boolean checkIPHost(String ip) {
        if (ip.length() >= 7 && ip.length() <= 15) {
            Pattern p = Pattern.compile("^\\[?([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}\\]?$");
            Matcher matcher = p.matcher(ip);
            return matcher.find();
        } else {
            return ip.charAt(0) == '[' && ip.charAt(ip.length() - 1) == ']';
        }
    }


    /**
     * colonPos counts colon pairs and is pushed above 32 by bit 256 once digits follow one, so a
     * later pair fails: "1::2" passes, "1::2::3" fails at the second pair.
     */
    public static final boolean isIPv6(String ip) {
        int length = ip.length();
        if (length >= 4 && length <= 39) {
            int colons = 0;
            int stepInColon = 0;
            int colonPos = 0;

            for(int i = 0; i < length; ++i) {
                if (stepInColon > 4) {
                    return false;
                }

                char ch = ip.charAt(i);
                if (ch == ':') {
                    if (stepInColon == 0 && i > 0) {
                        if (ip.charAt(i - 1) != ':') {
                            return false;
                        }

                        if (colonPos > 32) {
                            return false;
                        }

                        ++colonPos;
                    }

                    ++colons;
                    stepInColon = 0;
                } else {
                    if ((ch < '0' || ch > '9') && (ch < 'a' || ch > 'f') && (ch < 'A' || ch > 'F')) {
                        return false;
                    }

                    ++stepInColon;
                    if (colonPos > 0 && colonPos < 32) {
                        colonPos |= 256;
                    }
                }
            }

            return colons <= 7;
        } else {
            return false;
        }
    }

    public static String parseUrlParam(String uri, String key, String sep) {
        if (uri == null) {
            return null;
        } else {
            int index = uri.indexOf(key);
            if (index < 0) {
                return null;
            } else {
                index += key.length() + 1;

                key = uri.substring(index);
                int i = key.indexOf(sep);
                if (i < 0) {
                    return key;
                } else {
                    return key.substring(0, i);
                }
            }
        }
    }


    public String getHost() {
        return mHost;
    }

    public HostInfo getHostInfo() {
        return mInfo;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * useIP swaps the host for the address HostInfo selects, and http turns an https URL into
     * plain http.
     */
    public String getUrl(boolean useIP, boolean http) {
        StringBuilder builder = new StringBuilder(1024);

        if (mProtocol != null) {
            if (http && mHttps) {
                // Taking the first four characters of "https" gives "http"; the later "://"
                // completes the scheme.
                builder.append(mProtocol.substring(0, 4));
            } else {
                builder.append(mProtocol);
            }
        }

        if (mNetFile) {

            // Only URLs parsed as http gain the 's'.
            if (mInfo.tryedHttps() && !mHttps) {
                builder.append('s');
            }
            builder.append("://");

            if (useIP) {
                mInfo.getCurAddress(builder);
            } else {
                builder.append(mHost);
            }
        }

        builder.append(mPath);

        return builder.toString();

    }

    public boolean hasUrlIp() {
        return mHasUrlIp;
    }

    public boolean isHttps() {
        return mHttps;
    }

    public boolean isIP() {
        return mIPUrl;
    }

    public boolean isNetFile() {
        return mNetFile;
    }

    /**
     * mUrlIp is null unless a viopds value was parsed; hasUrlIp tells whether every entry also
     * passed checkIPHost.
     */
    public boolean setUrlIp() {
        String[] ipInfo = mInfo.getAddresses(mUrlIp.length);
        for (int i = 0; i < mUrlIp.length; i++) {
            ipInfo[i] = mUrlIp[i];
        }

        return true;
    }

    private void parseUrlParam(String url) {

        if (url == null)
            return;

        url = parseUrlParam(url, "viopds", "&");
        if (url == null)
            return;
        mUrlIp = url.split("-");
        for (int i = 0; i < mUrlIp.length; i++) {
            if (!checkIPHost(mUrlIp[i])) {
                Logger.e("ip error, " + mUrlIp[i]);
                return;
            }
        }
        mHasUrlIp = true;

        return;

    }
}
