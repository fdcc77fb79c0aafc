package com.lanbefen.plugin.core.introduce_host_lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.lanbefen.plugin.core.introduce_host_lib";
  public static final String BUILD_TYPE = "debug";
}
