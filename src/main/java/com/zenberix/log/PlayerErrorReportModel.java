/*
 * Player error report payload. Setters from the PlayerErrorLog interface fill flat identity fields
 * and three log maps. The maps live in a nested PlayerErrorLogModel that Gson writes under the key
 * log.
 */
package com.zenberix.log;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class PlayerErrorReportModel implements PlayerErrorLog {
    private String app = "";
    private String did = "";
    private String uid = "";
    private String ust = "";
    private String model = "";
    private String url = "";

    PlayerErrorReportModel() {
        // Creates the nested model here so the map setters below never dereference a null
        // logModel.
        logModel = new PlayerErrorLogModel();
    }

    @SerializedName("log")
    private PlayerErrorLogModel logModel;

    @Override
    public void setApp(String appName) {
        this.app = appName;
    }

    @Override
    public void setDid(String did) {
        this.did = did;
    }

    /**
     * Replaces the whole map instead of merging into it; the net and player setters do the same.
     */
    @Override
    public void setDnsLog(HashMap<String, String> dnsLog) {
        logModel.dnsLog = dnsLog;
    }

    @Override
    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public void setNetLog(HashMap<String, String> netLog) {
        logModel.netLog = netLog;
    }

    @Override
    public void setPlayerLog(HashMap<String, String> playerLog) {
        logModel.playLog = playerLog;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setUst(String lpUid) {
        this.ust = lpUid;
    }
}
