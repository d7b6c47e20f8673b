/*
 * Groups the play, network and DNS key-value maps, which are serialized under the keys play, net
 * and dns; each map starts out empty.
 */
package com.zenberix.log;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class PlayerErrorLogModel {

    @SerializedName("play")
    public HashMap<String, String> playLog = new HashMap<>();

    @SerializedName("net")
    public HashMap<String, String> netLog = new HashMap<>();

    @SerializedName("dns")
    public HashMap<String, String> dnsLog = new HashMap<>();

    PlayerErrorLogModel() {
    }
}
