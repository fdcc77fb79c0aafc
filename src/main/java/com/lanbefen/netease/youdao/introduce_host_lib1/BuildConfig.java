package com.lanbefen.netease.youdao.introduce_host_lib1;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.lanbefen.netease.youdao.introduce_host_lib1";
  public static final String BUILD_TYPE = "debug";
}
