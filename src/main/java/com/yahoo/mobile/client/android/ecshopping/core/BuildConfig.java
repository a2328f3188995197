package com.yahoo.mobile.client.android.ecshopping.core;

public final class BuildConfig {

  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "5.3.2";

  public static final boolean ENABLE_FESTIVAL_EVENT = true;

  public static final String MBOX_ENVIRONMENT = "production";

  public static final String LIBRARY_PACKAGE_NAME = "com.yahoo.mobile.client.android.ecshopping.core";
}
