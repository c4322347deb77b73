package com.lormevan.tap;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static String BUILD_TYPE = "debug";
  public final static String LIBRARY_PACKAGE_NAME = "com.lormevan.tap";
  public final static boolean DEBUG = Boolean.parseBoolean("true");
}
