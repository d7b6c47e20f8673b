package com.valravia.player.sdk.setting;

/**
 * Compile-time switches; being static final constants, changing one needs a rebuild of every class
 * that reads it.
 */
public class ReleaseConfig {


/**
 * 是否开启SDK 内核日志 【注意发布的时候，将此开关关闭】
 */
 public  static final boolean PLAYER_SDK_CORE_LOG_OPEN =true;

/**
 * 是否开启播放内核解码方式，true:系统解码，false：VLC解码
 */
 public  static final boolean PLAYER_DECODE_TYPE_SYSTEM=true;

/**
 *  BJHLPlayerSDK  sdk 版本号
 */
 public  static final String PLAYER_SDK_CORE_VERSION="1.1.0";

}
