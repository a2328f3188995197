/*
 * Keeps the ad-tracking opt-out state and turns it into a short cookie string. The constructor
 * reads the starting config opt-out from properties. forceRefresh runs on the actor's queue: it
 * replaces that flag, recomputes the opted-out state, writes the cookie and flags to the disk
 * cache and reports them to the callback.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;

import java.util.Properties;

public class AOCookie extends Actor {
  protected boolean mLimitAdTracking;
  protected boolean mIsOptedOut;
  protected boolean mIsConfigOptedOut;
  private DiskCache diskCache;

  AOCookie(final QueueBase queue, final DiskCache diskCache, final Properties configurationController) {
    super("AOCookie Actor", queue);
    this.diskCache = diskCache;

    // Only "1" or "true", in any case, turn the config opt-out on. A missing key defaults to "0",
    // so off.
    String configParam = configurationController.getProperty("ConfigOptionTargetingOptOut", "0");
    if (configParam.equalsIgnoreCase("1") || configParam.equalsIgnoreCase("true")) {
      mIsConfigOptedOut = true;
    } else {
      mIsConfigOptedOut = false;
    }
  }

  protected void forceRefresh(final InternalCallback.AOCookieForceRefreshCallback callback, final boolean useLimitTracking, final boolean useConfigOptOut) {
    runAsync(new Runnable() {
      @Override
      public void run() {
        Logger.d("BCookieProvider", "AOCookie force refresh is triggered");
        mIsConfigOptedOut = useConfigOptOut;
        // Opted out when either flag is set: useLimitTracking false with useConfigOptOut true
        // still gives "o=1&pm=1".
        mLimitAdTracking = (useLimitTracking || mIsConfigOptedOut);
        mIsOptedOut = mLimitAdTracking;
        String cookie = mIsOptedOut ? "o=1&pm=1" : "o=0&pm=1";
        diskCache.cacheAOCookie(cookie, String.valueOf(useLimitTracking), String.valueOf(mIsConfigOptedOut), String.valueOf(mIsOptedOut));
        if (callback != null) {
          callback.onCompleted(0, cookie, "", mIsOptedOut, mIsConfigOptedOut);
        }
      }
    });
  }

}
