package com.quatador.mobile.analytics.partner;

import android.content.Context;
import android.provider.Settings;

/**
 * DAO to read the app keys stored in the secure settings
 */
public class AppKeyDAO {
  /** prefix for app keys in settings */
  public static final String YAHOO_APP_KEY_SETTINGS_KEY_PREFIX = "com.yahoo.applications.";
  //Key constants
  /** prefix for meta app keys in setting */
  public static final String META = "meta.";
  /** prefix for install app keys in setting */
  public static final String INSTALLATION = "installation.";
  /** app key for hspart */
  public static final String HSPART = "hspart";
  /** app key for partner id */
  public static final String PARTNER_ID = "partner_id";
  /** app key for partner name */
  public static final String PARTNER_NAME = "partner_name";
  /** app key for campaign id */
  public static final String CAMPAIGN_ID = "campaign_id";
  /** app key for preinstalled */
  public static final String PREINSTALLED = "preinstalled";
  /** Handle on the instance of the Crypto utilities */
  private static CryptoUtil cryptoUtil;

  /**
   * Package-private constructor. The class is only used through its static method.
   */
  AppKeyDAO() {}


  /**
   * The setting name is the prefix, then partnerId, then the encrypted key. This relies on encrypt
   * giving the same output for the same input. The cipher is built once, from the first context
   * passed in. Returns null when the setting is absent.
   */
  public static String readString(Context context, String partnerId, String key) {
    if (cryptoUtil == null) {
      cryptoUtil = new CryptoUtil(context);
    }
    // Values are encrypted.
    String value = Settings.Secure.getString(context.getContentResolver(), YAHOO_APP_KEY_SETTINGS_KEY_PREFIX + partnerId + cryptoUtil.encrypt(key));
    if (value == null) {
       return null;
    }
    // If decryption fails, the stored text comes back unchanged.
    return cryptoUtil.decrypt(value);
  }


}
