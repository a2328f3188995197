/*
 * Classifies the device environment the app runs in from its context. getContainerType checks
 * watch, instant app and TV in that order and falls back to app, so a watch running an instant app
 * reports watch; notification, widget and unknown are never returned here.
 */
package com.quatador.mobile.analytics;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

class YSNContainer {

  enum ContainerType {
    APP("app"),
    INSTANT_APP("instant_app"),
    WATCH("watch"),
    NOTIFICATION("notification"),
    TV("tv"),
    WIDGET("widget"),
    UNKNOWN("unknown");

    private String mContainerType;

    ContainerType(String containerType) {
      this.mContainerType = containerType;
    }

    @Override
    public String toString() {
      return mContainerType;
    }
  }

  private Context context;

  YSNContainer(final Context context) {
    this.context = context;
  }

  @TargetApi(26)
  private boolean isInstantApp2() {
    // Instant-app detection needs API 26; earlier devices report false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return context.getPackageManager().isInstantApp();
    }
    return false;
  }

  private boolean isTv() {
    UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
    // A missing UiModeManager counts as not a TV.
    return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
  }

  @SuppressLint("InlinedApi")
  private boolean isWatch() {
    // The watch check needs API 20, and masks the type bits of uiMode before comparing.
    return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH
        && (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK)
        == Configuration.UI_MODE_TYPE_WATCH;
  }

  ContainerType getContainerType() {
    if (isWatch()) {
      return ContainerType.WATCH;
    }
    if (isInstantApp2()) {
      return ContainerType.INSTANT_APP;
    }
    if (isTv()) {
      return ContainerType.TV;
    }
    return ContainerType.APP;
  }


}
