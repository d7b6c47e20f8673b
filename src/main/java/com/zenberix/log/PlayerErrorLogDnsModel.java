/*
 * DNS-resolution details for a player error report, with fixed defaults for the source and parser
 * fields.
 */
package com.zenberix.log;

public class PlayerErrorLogDnsModel {
    public String from = "player/vod/cache";

    public String st = "";

    public String et = "";

    public String parser = "local/http";

    public String host = "";

    public String ip = "";

    PlayerErrorLogDnsModel() {
    }
}
