/*
 * Collects tracking parameters in a concurrent string map, filled by chained put calls and read
 * back as the map itself or as JSON.
 */
package com.yahoo.mobile.client.android.ecshopping.tracking;

import android.text.TextUtils;

import com.yahoo.uda.yi13n.internal.Utils;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

import org.json.JSONObject;

public class ECBaseParams {

  private Map<String, String> map = new ConcurrentHashMap<>();

  public String get(String key) {
    return map.get(key);
  }

  public Map<String, String> getMap() {
    return map;
  }

  /**
   * Stores value.toString(), so put(k, 7) keeps "7"; a null or empty value, or a key that
   * Utils.isValidULTKey rejects, is skipped and leaves any earlier entry for that key in place.
   */
  public ECBaseParams put(String key, Object value) {
    if (!Utils.isValidULTKey(key)
        || value == null
        || TextUtils.isEmpty(value.toString())) {
      // do nothing
    } else {
      map.put(key, value.toString());
    }
    return this;
  }

  public void remove(String key) {
    map.remove(key);
  }

  public JSONObject toJSONObject() {
    return new JSONObject(getMap());
  }

  public String toJSONString() {
    return toJSONObject().toString();
  }
}
