package com.zenberix.playback.ui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.zenberix.playback.ui";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hk";
  public static final int VERSION_CODE = 20200709;
  public static final String VERSION_NAME = "0.0.8";
  // Field from library project: com.zenberix.playback.ui
  public static final String LIBRARY_PACKAGE_NAME = "com.zenberix.playback.ui";
}
