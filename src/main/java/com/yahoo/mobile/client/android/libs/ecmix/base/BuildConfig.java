package com.yahoo.mobile.client.android.libs.ecmix.base;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.yahoo.mobile.client.android.libs.ecmix.base";
  public static final String AUC_VERSION_NAME = "8.4.1";
  public static final String SHP_VERSION_NAME = "5.3.2";
  public static final String STO_VERSION_NAME = "5.3.0";
  public static final String BUILD_TYPE = "release";
}
