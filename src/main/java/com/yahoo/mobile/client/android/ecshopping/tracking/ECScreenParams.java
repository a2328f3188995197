/*
 * Builds screen-view parameters that start with five page keys, using "na" for missing values and
 * recording the login state when the object is created.
 */
package com.yahoo.mobile.client.android.ecshopping.tracking;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;

import java.util.Map;

public class ECScreenParams extends ECFlurryParams {
  /**
   * Login state is read once here, so a later login or logout does not change an existing
   * instance.
   */
  public ECScreenParams(String cName, String cKey, String dMode, String pName) {
    put("c_name", TextUtils.isEmpty(cName) ? "na" : cName);
    put("c_key", TextUtils.isEmpty(cKey) ? "na" : cKey);
    put("d_mode", TextUtils.isEmpty(dMode) ? "na" : dMode);
    put("p_name", TextUtils.isEmpty(pName) ? "na" : pName);
    if (ECAccountUtils.isLogin()) {
      put("l_state", "login");
    } else {
      put("l_state", "no_login");
    }
  }

  public ECScreenParams() {
    this("na", "na", "na");
  }

  public ECScreenParams(String cName, String cKey, String dMode) {
    this(cName, cKey, dMode, "na");
  }

  /**
   * Removes the five keys the constructor adds, so only the other entries remain in params; a null
   * argument is ignored.
   */
  public static void removeYWAKeys(ECBaseParams params) {
    if (params == null) {
      return;
    }
    Map<String, String> map = params.getMap();
    map.remove("c_name");
    map.remove("c_key");
    map.remove("d_mode");
    map.remove("p_name");
    map.remove("l_state");
  }
}
