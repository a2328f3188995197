/*
 * Holds a shared cookie provider and a cached copy of its cookie data, and hands the cookie value
 * to callers through a callback. initialize stores the provider, seeds the cache at once from the
 * provider's cached data while timing that read, then asks the provider to refresh; when the
 * refresh completes, the cache is updated on success and the callback runs on a pooled thread with
 * the value and a mapped error. fetchCookie answers from the cache when it holds a value and
 * otherwise reruns initialize, so initialize must first have been called with a non-null provider.
 */
package com.quatador.mobile.analytics;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatador.mobile.analytics.performance.PerformanceUtil;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;

import java.net.HttpCookie;

class YIDCookie {
  private static BCookieProvider cookieProvider = null;

  /**
   * Volatile so pool threads and callers see the latest cache; writes go through the synchronized
   * setter.
   */
  private static volatile CookieData cachedCookieData = null;

  interface YSNSnoopyGetCookieCallBack {
    void onCookieResult(final @Nullable String cookieString, final @Nullable YSNSnoopyError error);
  }

  /**
   * @param cookieProvider BCookieProvider instance
   * @param callback       - callback with the results.
   */
  static void initialize(@NonNull final BCookieProvider cookieProvider,
      final YSNSnoopyGetCookieCallBack callback) {
    // Checked at runtime because the NonNull annotation is not enforced.
    if (cookieProvider == null) {
      throw new IllegalStateException(
          "BCookieProvider cannot be null. Cannot start Snoopy sdk");
    }
    YIDCookie.cookieProvider = cookieProvider;
    long startTimeMillis = SystemClock.elapsedRealtime();
    setCachedCookieData(YIDCookie.cookieProvider.getCachedCookieData());
    long endTimeMillis = SystemClock.elapsedRealtime();
    // Records how long the synchronous cached read took, in milliseconds of elapsed realtime.
    PerformanceUtil.setExtraCustomParams("getCachedCookieDataInit", endTimeMillis - startTimeMillis);

    YIDCookie.cookieProvider.refresh(new BCookieProvider.CompletionCallback() {
      @Override
      public void onCompleted(final int status, final BCookieProvider cookieProvider) {
        Log.d("YIDCookie", "BCookieProvider completion callback");

        Runnable myRunnable = new Runnable() {
          @Override
          public void run() {
            String cookie = null;
            // Only status 0 updates the cache; on any other status the cache keeps its earlier
            // data and the callback still gets a null cookie.
            if (status == 0) {
              final CookieData cookieData = cookieProvider.getCookieData();
              setCachedCookieData(cookieData);

              cookie = readCookieValue();
            }

            if (callback != null) {
              callback.onCookieResult(cookie, toCookieError(status));
            }
          }
        };
        // The cache update and callback run on the shared pool, not on the provider's completion
        // thread.
        ThreadPoolExecutorSingleton.getInstance().execute(myRunnable);
      }
    });
  }

  private static @Nullable String readCookieValue() {
    String cookie = null;
    // Reads the volatile field once into a local so the null checks and the value come from the
    // same snapshot.
    CookieData cookieData = cachedCookieData;
    if (cookieData != null) {
      HttpCookie bCookie = cookieData.bCookie;
      if (bCookie != null) {
        cookie = bCookie.getValue();
      }
    }
    return cookie;
  }

  static void fetchCookie(final YSNSnoopyGetCookieCallBack callback) {
    if (callback == null) {
      // No point in continuing if there is no callback.
      return;
    }
    String cookie = readCookieValue();
    // A null value, from an empty cache or a cache without a bCookie, triggers a full initialize
    // with the stored provider; the callback then fires after that refresh.
    if (cookie == null) {
      initialize(cookieProvider, callback);
    } else {
      // A value was just read from a non-null cache, so the status here is normally 0 and the
      // error null.
      callback.onCookieResult(cookie, toCookieError(getCookieStatusCode()));
    }
  }

  static @Nullable
  String getCookieValue() {
    return readCookieValue();
  }

  /**
   * Reports 0 when data is cached and 4 otherwise, which toCookieError maps to no error and
   * invalid format.
   */
  private static int getCookieStatusCode() {
    int statusCode;
    if (cachedCookieData != null) {
      statusCode = 0;
    } else {
      statusCode = 4;
    }
    return statusCode;
  }

  /**
   * Example: 0 gives null, 3 or 4 give invalid format, 5 gives match not found, and any other code
   * such as 1 gives the unknown error.
   */
  private static YSNSnoopyError toCookieError(final int bcookieProviderStatusCode) {
    YSNSnoopyError error;
    switch (bcookieProviderStatusCode) {
      case 0:
        error = null;
        break;
      case 3:
      case 4:
        error = YSNSnoopyError.SNOOPY_ERR_BC_INVALID_FORMAT;
        break;
      case 5:
        error = YSNSnoopyError.SNOOPY_ERR_BC_MATCH_NOTFOUND;
        break;
      default:
        error = YSNSnoopyError.SNOOPY_ERR_UNKNOWN_YI13N_ERROR;
        break;
    }
    return error;
  }

  private static synchronized void setCachedCookieData(@Nullable final CookieData cookieData) {
    cachedCookieData = cookieData;
  }

}
