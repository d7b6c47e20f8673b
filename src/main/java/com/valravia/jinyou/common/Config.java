/*
 * Keys for third-party services, kept as constants: one Umeng app key and separate official and
 * debug keys for Bugly and for NBS.
 */
package com.valravia.jinyou.common;

public class Config {

    //第三方服务相关配置
    public final static String UM_APP_KEY="UM_APP_KEY_PLACEHOLDER";
    public final static String BUGLY_KEY_OFFICAL= "BUGLY_KEY_OFFICAL_PLACEHOLDER";
    public final static String  BUGLY_KEY_DEBUG = "BUGLY_KEY_DEBUG_PLACEHOLDER";

    public final static String  NBSAPP_KEY_OFFICAL = "NBSAPP_KEY_OFFICAL_PLACEHOLDER";
    public final static String  NBSAPP_KEY_DEBUG = "NBSAPP_KEY_DEBUG_PLACEHOLDER";
}
