package com.quatador.mobile.privacy;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PrivacyUtils {

  PrivacyUtils() {
    throw new UnsupportedOperationException("Cannot instantiate");
  }

  static String hashKey(String key) {
    return Fnv1aHash.hash(key);
  }

  static boolean isDebuggable(Context context) {
    return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }

  /**
   * Returns false when the UI mode service is unavailable. That makes a device without it behave
   * as non-TV for verifier, consent and legal-links choices.
   */
  static boolean isTvMode(Context context) {
    UiModeManager uiModeManager =
        (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
    return null != uiModeManager
        && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
  }

  static boolean jsonEquals(@NonNull JSONObject json1, @NonNull JSONObject json2) throws JSONException {
    // The inputs are re-parsed from their string form, so the comparison works on copies and
    // leaves the caller's objects untouched.
    JSONObject clone1 = new JSONObject(json1.toString());
    JSONObject clone2 = new JSONObject(json2.toString());

    // Equal key counts plus every key of the first object matching in the second means both hold
    // the same key set. The reverse direction needs no separate pass.
    if (clone1.length() != clone2.length()) {
      return false;
    }

    Iterator<String> keys = clone1.keys();

    while (keys.hasNext()) {
      String key = keys.next();
      Object value1 = clone1.get(key);

      // If the key-value pair doesn't exist in json2, then they're not equal
      if (value1 == null || !valuesEqual(value1, clone2.opt(key))) {
        return false;
      }
    }

    // All key-value pairs were equal
    return true;
  }

  private static boolean valuesEqual(Object a, Object b) throws JSONException {
    if (a instanceof JSONObject && b instanceof JSONObject) {
      return jsonEquals((JSONObject) a, (JSONObject) b);
    }
    if (a instanceof JSONArray && b instanceof JSONArray) {
      JSONArray array1 = (JSONArray) a;
      JSONArray array2 = (JSONArray) b;
      if (array1.length() != array2.length()) {
        return false;
      }
      for (int i = 0; i < array1.length(); i++) {
        if (!valuesEqual(array1.get(i), array2.get(i))) {
          return false;
        }
      }
      return true;
    }
    return a.equals(b);
  }

  /**
   * Passes the exception on to {@link #logTaggedException(String, Exception)} with the default tag.
   *
   * @param e Exception object to log
   */
  public static void logException(Exception e) {
    logTaggedException("PrivacyUtils", e);
  }

  /**
   * Exception logging hook; it currently does nothing.
   *
   * @param tag Optional log tag associated with the exception being logged
   * @param e   Exception object to log
   */
  public static void logTaggedException(String tag, Exception e) {
  }
}
