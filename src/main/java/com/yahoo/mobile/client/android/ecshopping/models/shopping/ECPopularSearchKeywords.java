/*
 * Maps the "f_link_type_query_value" field of a response's results object and splits it into
 * comma-separated keywords.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.Arrays;
import java.util.List;

public class ECPopularSearchKeywords extends GsonDataModel {
  public static final String TAG = "ECPopularSearchKeywords";

  @SerializedName(value = "f_link_type_query_value")
  public String keyword;

  /**
   * Splits the comma-separated keyword value.
   *
   * @return list of words or null
   */
  public List<String> getKeywords() {
    if (!TextUtils.isEmpty(keyword)) {
      // Parts are not trimmed, and String.split drops trailing empty parts, so "a, b," gives "a"
      // and " b"; the list from Arrays.asList cannot grow or shrink.
      return Arrays.asList(keyword.split(","));
    }

    return null;
  }

  public static ECPopularSearchKeywords parse(final String response) {
    if (TextUtils.isEmpty(response)) {
      return null;
    }
    JsonObject resultObject = getResults(response);
    if (resultObject == null) {
      return null;
    }
    return parse(resultObject.toString(), ECPopularSearchKeywords.class);
  }
}
