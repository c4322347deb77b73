package com.lormevan.feedback;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.lormevan.feedback";
  public static final String BUILD_TYPE = "debug";
}
