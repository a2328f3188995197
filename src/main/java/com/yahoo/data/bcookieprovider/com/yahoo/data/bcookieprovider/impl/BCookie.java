/*
 * Derives, caches and updates a device cookie value. A refresh loads the last cookie, ad ids and
 * device identifier from the disk cache, and fills in the device identifier and its source code on
 * first use. It then keeps the cached cookie if the ad ids it was made from still match; otherwise
 * it builds a new one by hashing an ad id or the device identifier and encoding the hash. An
 * incoming cookie replaces the current one only if it passes format, domain and expiry checks and
 * has the same prefix and an equal or higher version, at least 4.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;
import android.provider.Settings;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.internal.Constants;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.internal.ResultWrapper;
import com.yahoo.data.bcookieprovider.util.Utils;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.UUID;

public class BCookie extends Actor {
  String bCookieValue = "";
  /**
   * Holds the Amazon ad id last passed to cacheBCookie; setCookieWithCallback passes it back as
   * the Amazon id when caching an incoming cookie.
   */
  private String cachedDeviceIdentifier = "";
  private DiskCache diskCache;
  final Context context;
  String androidId = null;
  String androidIdHash = null;
  String deviceIdentifier = null;
  /**
   * Source code as set in this class: 4 from the ad id, 6 from the Amazon ad id, 2 when the device
   * identifier equals the ANDROID_ID hash, 3 otherwise, and 5 when a built source string fails to
   * parse.
   */
  int cookieSource;
  String secondaryValue = "";

  BCookie(final QueueBase queue,
           final DiskCache diskCache, final Context context) {
    super("BCookie Actor", queue);
    this.diskCache = diskCache;
    this.context = context;
  }

  /**
   * adId and amazonAdId must be non-null, since task calls equals on them; an empty string means
   * the id is not available.
   */
  private void fetchBCookie(final String adId, final String amazonAdId, final InternalCallback.BCookieForceRefreshCallback callback) {
    final ResultWrapper wrapper = new ResultWrapper();
    final Runnable task = new Runnable() {
      @Override
      public void run() {
        // Keep when a cached value exists and each given id is either empty or equal to the one
        // stored with it. For example, with a stored ad id "x", adId "" keeps the cookie, while
        // adId "y" regenerates it from "y".
        if (!Utils.isEmpty(wrapper.mBCookieValue) && (adId.equals(wrapper.mAdId) || Utils.isEmpty(adId)) &&
                (amazonAdId.equals(wrapper.mAmazonAdId) || Utils.isEmpty(amazonAdId))) {
          //If a b-cookie was cached and the ad ids still match, keep the cached bcookie
          cacheBCookie(wrapper.mBCookieValue, adId, amazonAdId, deviceIdentifier, cookieSource, androidId, androidIdHash);
        } else {
          String bCookieValue = "";

          if (!Utils.isEmpty(adId)) {
            bCookieValue = encodeSha1(Utils.toSHA1(adId));
            cookieSource = 4;
          } else if (!Utils.isEmpty(amazonAdId)) {
            bCookieValue = encodeSha1(Utils.toSHA1(amazonAdId));
            cookieSource = 6;
          } else {
            bCookieValue = encodeSha1(deviceIdentifier);
            // With no ad id, the value is encoded from the device identifier itself, which
            // buildDeviceIdParts already stores as a SHA-1 hash.
            cookieSource = androidIdHash.equals(deviceIdentifier) ? 2 : 3;
          }

          if (!Utils.isEmpty(bCookieValue)) {
            cacheBCookie(bCookieValue, adId, amazonAdId, deviceIdentifier, cookieSource, androidId, androidIdHash);
          } else {
            //That should never happen
            Logger.e("BCookieProvider", "SEVERE ERROR : FAILED TO GENERATE BCOOKIE");
          }
        }
      }
    };

    diskCache.getBCookieData(new InternalCallback.DiskCacheBCookieStuffRetrivalCallback() {
      @Override
      public void onCompleted(final int resultStatus, final String resultBCookieValue, final int resultSource,
                              final String resultDeviceIdentifier, final String resultAdId, final String resultAmazonAdId) {

        // The disk cache answer is copied into the wrapper by its own task, queued ahead of the
        // task that reads it.
        runAsync(new Runnable() {
          @Override
          public void run() {
            wrapper.mAdId = resultAdId;
            wrapper.mBCookieValue = resultBCookieValue;
            wrapper.mDI = resultDeviceIdentifier;
            wrapper.mBCookieSource = resultSource;
            wrapper.mAmazonAdId = resultAmazonAdId;
          }
        });

        runAsync(new Runnable() {
          @Override
          public void run() {
            // Identifiers are worked out once per instance and reused by later refreshes. A stored
            // device identifier and source take precedence; a new identifier is built only when
            // none is stored.
            if (androidId == null || deviceIdentifier == null) {
              androidId = getAndroidID(context);
              androidIdHash = Utils.isEmpty(androidId) ? "" : Utils.toSHA1(androidId);
              final String lastDI = wrapper.mDI;
              final int lastCookieSourceID = wrapper.mBCookieSource;
              if (Utils.isEmpty(lastDI) || Utils.isEmpty(lastCookieSourceID)) {
                final ArrayList<String> parts = buildDeviceIdParts(context);
                deviceIdentifier = parts.get(0);
                try {
                  cookieSource = Integer.parseInt(parts.get(1));
                } catch (NumberFormatException e) {
                  cookieSource = 5;
                  Logger.e("BCookieProvider", "CAN NOT PARSE BCOOKIE SOURCE VALUE : " + e.toString());
                }
              } else {
                deviceIdentifier = lastDI;
                cookieSource = lastCookieSourceID;
              }
            }

            // task runs here, after the identifiers are set, because its fallback branch reads
            // deviceIdentifier and androidIdHash.
            task.run();

            if (callback != null) {
              // Reports the field that cacheBCookie updates, not the local value inside task, so
              // an empty result leaves the previous value reported. Status is 0 in every case.
              callback.onCompleted(0, bCookieValue, deviceIdentifier, androidId, secondaryValue, cookieSource);
            }
          }
        });
      }
    });
  }

  private boolean isValidCookie(final HttpCookie cookie) {
    if (cookie == null) {
      return false;
    }
    if (!validateBCookieString(cookie.getValue())) {
      return false;
    }
    if (!Utils.checkCookieDomainAndExpiry(cookie)) {
      return false;
    }
    return true;
  }

  protected static String getAndroidID(final Context context) {
    if (context.getContentResolver() == null) {
      return "";
    }
    return Settings.Secure.getString(context.getContentResolver(),
      Settings.Secure.ANDROID_ID);
  }

  /**
   * Returns the text after "=" in the first "&"-separated part that contains "b=". For example,
   * "abc&b=5&x=1" gives "5". Returns "0" when the value is empty or has no such part.
   */
  protected static String getVersionNumber(final String bcookieVal) {
    String verNum = "0";
    if (Utils.isEmpty(bcookieVal)) {
      //The cookie is not valid, so just make version number 0
      return verNum;
    }
    String[] bcookieValueArray = bcookieVal.split("&", -1);
    for (int i = 0; i < bcookieValueArray.length; i++) {
      String paramString = bcookieValueArray[i];
      if (paramString.contains("b=")) {
        String[] paramkeyArray = paramString.split("=", -1);
        if (paramkeyArray.length >= 2) {
          verNum = paramkeyArray[1];
          break;
        }
      }
    }
    return verNum;
  }

  /**
   * Both values must be at least 13 characters long with equal first 13 characters. The new
   * version must then be at least the old one and at least 4: with old b=4, new b=5 gives true and
   * new b=3 gives false. Non-numeric versions give false, and an empty current value never counts
   * as older.
   */
  private boolean isNewerCookie(final String newCookie, final String oldCookie) {
    boolean sameCookie = false;
    if (isLongEnough(newCookie) && isLongEnough(oldCookie)
      && newCookie.substring(0, 13).equals(oldCookie.substring(0, 13))) {
      sameCookie = true;
    }
    if (sameCookie) {
      try {
        int newCookieVersion = Integer.parseInt(getVersionNumber(newCookie));
        int oldCookieVersion = Integer.parseInt(getVersionNumber(oldCookie));

        //we do not cache any version below 4
        final int LOWEST_VERSION = 4;
        if (newCookieVersion >= oldCookieVersion && newCookieVersion >= LOWEST_VERSION) {
          return true;
        }
      } catch (final NumberFormatException e) {
        //do nothing
      }
    }
    return false;
  }

  /**
   * Reads the first 16 hex characters of secret as two 32-bit numbers and writes them as 33 and 32
   * binary digits, 65 bits in all. Each of the 13 five-bit groups then picks a character from
   * Constants.ENCODE_ARRAY. The extra leading zero keeps the first group below 16. Empty or
   * non-hex input gives "".
   */
  private String encodeSha1(final String secret) {
    StringBuilder encoded = new StringBuilder();
    if (Utils.isEmpty(secret)) {
      return "";
    }
    int fiveBitsValue;
    try {
      final Long val_1_8 = Long.parseLong(secret.substring(0, 8), 16);
      final Long val_9_16 = Long.parseLong(secret.substring(8, 16), 16);
      String secretVal = padLeft(Long.toBinaryString(val_1_8).toString(), 33)
        .concat(padLeft(Long.toBinaryString(val_9_16).toString(), 32));
      for (int i = 1; i < 14; i++) {
        String substring5 = secretVal.substring((i - 1) * 5, i * 5);
        fiveBitsValue = Integer.parseInt(substring5, 2);
        encoded.append(Constants.ENCODE_ARRAY[fiveBitsValue]);
      }
    } catch (NumberFormatException e) {
      //Should NOT HAPPEN
      return "";
    }
    return encoded.toString();
  }

  protected static boolean validateBCookieString(final String bcookieValue) {
    final String match = "[\\[\\]\\w-._~:/?#@!$&'()*+,;=]*"; //allowed chars in bcookie
    // Thirteen characters is the prefix length isNewerCookie compares; the value must also use
    // only characters from the set above.
    if (!isLongEnough(bcookieValue)) {
      return false;
    }
    if (!bcookieValue.matches(match)) {
      return false;
    }
    return true;
  }

  /**
   * Returns the SHA-1 of ANDROID_ID with source "2", or, when ANDROID_ID is empty, the SHA-1 of a
   * new random UUID with source "3". A UUID fallback differs on each call.
   */
  final ArrayList<String> buildDeviceIdParts(final Context context) {
    String devid = "";
    final ArrayList<String> result = new ArrayList<String>();
    int source = 0;

    devid = getAndroidID(context);
    if (Utils.isEmpty(devid)) {
      // 3 if fell back to UUID
      devid = UUID.randomUUID().toString();
      source = 3;
    } else {
      // 2 if ANDROID_ID
      source = 2;
    }
    // hash to sha1
    devid = Utils.toSHA1(devid);
    result.add(devid);
    result.add(new Integer(source).toString());
    return result;
  }

  private static boolean isLongEnough(final String s) {
    return (!Utils.isEmpty(s) && s.length() >= 13);
  }

  /**
   * Left-pads with zeros up to length, e.g. "101" with 5 gives "00101". Empty input gives length
   * zeros; longer input is returned unchanged.
   */
  private static String padLeft(final String originalVal, final int length) {
    StringBuilder result = new StringBuilder();
    if (Utils.isEmpty(originalVal)) {
      for (int i = 0; i < length; i++) {
        result.append("0");
      }
      return result.toString();
    }
    if (originalVal.length() >= length) {
      return originalVal;
    }
    int padLen = length - originalVal.length();
    for (int i = 0; i < padLen; i++) {
      result.append("0");
    }
    result.append(originalVal);
    return result.toString();
  }

  /**
   * Memory and disk are written only when value differs from the current one, so caching the same
   * cookie with new ad ids leaves the stored ids as they were.
   */
  private void cacheBCookie(final String value, final String adId, final String amazonAdId, final String DI, final int source, final String androidID, final String androidIdHash) {
    if (!bCookieValue.equals(value)) {
      bCookieValue = value;
      cachedDeviceIdentifier = amazonAdId;
      diskCache.CacheBCookieWithAdvertiserID(value, adId, amazonAdId, DI, source, androidID, androidIdHash);
    }
  }

  protected void forceRefresh(final InternalCallback.BCookieForceRefreshCallback callback, final String AdId, final String AmazonAdId) {
    runAsync(new Runnable() {
      @Override
      public void run() {
        Logger.d("BCookieProvider", "BCookie force refresh is triggered");
        fetchBCookie(AdId, AmazonAdId, callback);
      }
    });
  }

  /**
   * Reports 0 when the cookie was applied, 5 when it was valid but not newer, and 4 when it was
   * invalid. The value reported is the current one after any change.
   */
  protected void setCookieWithCallback(final HttpCookie bCookieObj, final InternalCallback.InternalBCookieSetCallback callback, final String AdId) {
    runAsync(new Runnable() {
      @Override
      public void run() {
        boolean validCookie = isValidCookie(bCookieObj);
        boolean applyCookie = false;
        if (validCookie) {
          if (isNewerCookie(bCookieObj.getValue(), bCookieValue)) {
            cacheBCookie(bCookieObj.getValue(), AdId, cachedDeviceIdentifier, deviceIdentifier, cookieSource, androidId, androidIdHash);
            applyCookie = true;
            Logger.d("BCookieProvider", "Bcookie has been updated from " + bCookieValue + " to " + String.valueOf(bCookieObj));
          }
        } else {
          Logger.d("BCookieProvider", "Incoming bcookie is not valid. The bcookie is : " + (bCookieObj != null ? bCookieObj.getValue() : ""));
        }

        if (callback != null) {
          if (applyCookie) {
            callback.onCompleted(0, bCookieValue);
          } else if (validCookie) {
            callback.onCompleted(5, bCookieValue);
          } else {
            callback.onCompleted(4, bCookieValue);
          }
        }
      }
    });

  }

}
