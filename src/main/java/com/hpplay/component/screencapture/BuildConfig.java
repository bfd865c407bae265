package com.hpplay.component.screencapture;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.hpplay.component.screencapture";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 31899;
  public static final String VERSION_NAME = "3.18.99";
  public static final int IS_MULTI_PROCESS = 1;
  public static final String COMMIT_ID = "ddf177b";
  public static final String SDK_CHANNEL = "";
  public static final int BUILD_OPTION = 0;
}
