/*
 * Holds per-host resolution state: an address list with a cursor over it, the network type and an
 * access-point handle. It also holds the parser that produced the addresses, an error code, HTTPS
 * and IDN flags, and a used mark for each network. Callers step through the addresses with
 * getCurAddress, getNextAddress, canNext and next. reset returns the entry to an unstarted state.
 */
package com.ixtavan.dov.vod;

public class HostInfo {
    private String[] mIpAddresses;
    private int mCurAddress;
    private long mNetworkFd;
    private int mNetwork;
    private int mError;
    private int mTryHttps;
    private int mParsedIdn;
    private int mForm;
    private int[] mUsedNetwork;

    private int mDomainParser;


    /**
     * True while the cursor is not on the last index; for an empty array, length - 1 is -1, so a
     * cursor at 0 also counts as able to advance.
     */
    public boolean canNext() {
        if (mIpAddresses != null && mCurAddress != mIpAddresses.length - 1) {
            return true;
        }
        return false;
    }

    /**
     * Joins the addresses with commas, so {"a","b"} gives "a,b".
     */
    public String getAddress() {
        StringBuffer sb = new StringBuffer();
        int prefix = sb.length();
        for (String ipAddress : mIpAddresses) {
            if (sb.length() != prefix) {
                sb.append(",");
            }
            sb.append(ipAddress);
        }
        return sb.toString();
    }

    public long getAccessPoint() {
        return mNetworkFd;
    }

    /**
     * Appends the address at the cursor and returns 0, returns NULL when there is no list, or
     * returns END once next has moved past the last address.
     */
    public int getCurAddress(StringBuilder buffer) {
        if (mIpAddresses == null) {
            return Error.NULL;
        }
        if (mCurAddress >= mIpAddresses.length) {
            return Error.END;
        }
        buffer.append(mIpAddresses[mCurAddress]);
        return 0;
    }

    public void next() {
        mCurAddress++;
    }

    public int getNextAddress(StringBuilder buffer) {
        if (mIpAddresses == null) {
            return Error.NULL;
        }
        // Past-the-end cursors, and an empty list, are reported as END as well.
        if (mCurAddress >= mIpAddresses.length - 1) {
            return Error.END;
        }
        buffer.append(mIpAddresses[mCurAddress + 1]);
        return 0;
    }

    public long getNetworks() {
        return mNetworkFd;
    }

    public void setAccessPoint(long fd) {
        mNetworkFd = fd;
    }

    public void setError(int err) {
        mError = err;
    }

    public int getError() {
        return mError;
    }

    /**
     * Used-network marks and the HTTPS, IDN, origin and parser fields are left as they are.
     */
    public void reset() {
        mCurAddress = 0;
        mIpAddresses = null;
        mNetworkFd = -1;
        mError = Error.NO_START;
        mNetwork = -1;
    }

    public void setTryedHttps(boolean set) {
        mTryHttps = set ? 1 : 0;
    }

    public String[] getAddresses() {
        return mIpAddresses;
    }

    public void setAddresses(String[] addresses) {
        mIpAddresses = addresses;
        mCurAddress = 0;
    }

    /**
     * Reuses the current array when its length matches, keeping old entries until they are
     * overwritten; otherwise it allocates a new null-filled one. The cursor does not move.
     */
    public String[] getAddresses(int length) {
        if (mIpAddresses == null || length != mIpAddresses.length) {
            mIpAddresses = new String[length];
        }
        return mIpAddresses;
    }

    public boolean tryedHttps() {
        return mTryHttps == 1;
    }

    public int getNetworkType() {
        return mNetwork;
    }

    public void setNetworkType(int network) {
        mNetwork = network;
        // network must be 0 through 6, the slots of mUsedNetwork.
        mUsedNetwork[network] = 1;
    }

    public void setFrom(int from) {
        mForm = from;
    }

    public int getFrom() {
        return mForm;
    }

    public void setDomainParser(int domainParser) {
        mDomainParser = domainParser;
    }

    public int getDomainParser() {
        return mDomainParser;
    }

    public boolean isUsedNetwork(int network) {
        return mUsedNetwork[network] != 0;
    }

    HostInfo(int from, int network) {
        mIpAddresses = null;
        mNetworkFd = 0;
        mNetwork = 0;
        mTryHttps = 0;
        mDomainParser = Consts.UNKOWN;
        mError  = Error.NO_START;
        mParsedIdn = -1;
        mForm = 0;
        mIpAddresses = null;
        mUsedNetwork = new int[7];
        // The parser field ends up as from, replacing UNKOWN; the starting network is not marked
        // as used.
        mDomainParser = from;
        mNetwork   = network;
    }

    public int getParsedIdn() {
        return mParsedIdn;
    }

    public void setParsedIdn(int m) {
        mParsedIdn = m;
    }


}
