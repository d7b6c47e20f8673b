/*
 * Setters that fill one player error report: app name, device and user ids, model, URL and ust,
 * plus the DNS, network and player logs as string maps.
 */
package com.zenberix.log;

import java.util.HashMap;

/**
 * The player error report that ZenbeRixPlayerErrorLogger fills and uploads.
 */
public interface PlayerErrorLog {

    void setApp(String appName);

    void setDid(String did);

    void setDnsLog(HashMap<String, String> dnsLog);

    void setModel(String model);

    void setNetLog(HashMap<String, String> netLog);

    void setPlayerLog(HashMap<String, String> playerLog);

    void setUid(String uid);

    void setUrl(String url);

    void setUst(String ust);
}
