package com.ixrovel.themelib;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";

  public static final boolean FROM_FM_APP = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.ixrovel.themelib";

  public static final boolean TARGET_SDK_26 = true;

  public static final boolean ADD_MOB = true;

  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
