/*
 * Groups int codes shared across the package: network types, cellular generations, caller origin,
 * domain parser kinds and player states.
 */
package com.ixtavan.dov.vod;

public  class Consts {
    /**
     * HostInfo first sets its parser field to UNKOWN, and its constructor then overwrites it.
     */
    public static final int UNKOWN = -1;

    // network types
    public static final int VPN = 0;
    public static final int WIFI = 1;
    public static final int BLUETOOTH  = 2;
    public static final int ETHERNET = 3;
    public static final int CELLULAR = 4;
    public static final int DOU_CELLULAR = 5;
    /**
     * Counts the network types above, indices 0 through 5; HostInfo marks used networks in a
     * seven-slot array indexed by these values.
     */
    public static final int NETWORK_COUNT = 6;

    // cellular network type
    public static final int NET_2G = 0;
    public static final int NET_3G = 1;
    public static final int NET_4G = 2;
    public static final int NET_5G = 3;

    public static final int  FROM_VOD = 0;
    public static final  int FROM_PLAYER =1;

    // domain parser types
    public static final int DOMAIN_PARSER_CACHE = 0;
    public static final int DOMAIN_PARSER_LOCAL = 1;
    public static final int DOMAIN_PARSER_HTTP  = 2;
    public static final int DOMAIN_PARSER_URL   = 3;
    /**
     * Counts the parser kinds, 0 through 3; CacheDomainParser tags a HostInfo with
     * DOMAIN_PARSER_CACHE.
     */
    public static final int DOMAIN_PARSER_COUNT = 4;

    /**
     * Player lifecycle states, numbered 0 for none through 5 for released.
     */
    public static final int PLAYER_NONE = 0;
    public static final int PLAYER_CREATED = 1;
    public static final int PLAYER_PREPARED = 2;
    public static final int PLAYER_PAUSE = 3;
    public static final int PLAYER_PLAYING = 4;
    public static final int PLAYER_RELEASE = 5;
}
