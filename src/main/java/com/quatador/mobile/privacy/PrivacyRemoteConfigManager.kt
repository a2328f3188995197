/*
 * Copies two link texts from a remote config JSON into PrivacyCache and reads them back. Reads
 * default to an empty string when nothing is cached.
 */
package com.quatador.mobile.privacy

import android.content.Context
import org.json.JSONObject

object PrivacyRemoteConfigManager {
  const val KEY_DO_NOT_SELL_LINK_TEXT: String = "do_not_sell_link_text"
  const val KEY_PRIVACY_DASHBOARD_LINK_TEXT: String = "privacy_dashboard_link_text"

  private fun storeLinkTexts(
    context: Context?,
    config: JSONObject,
  ) {
    // With a null context nothing is stored. A key missing from config is passed on as an empty
    // string.
    if (context != null) {
      PrivacyCache.putString(context, KEY_DO_NOT_SELL_LINK_TEXT, config.optString(KEY_DO_NOT_SELL_LINK_TEXT))
      PrivacyCache.putString(context, KEY_PRIVACY_DASHBOARD_LINK_TEXT, config.optString(KEY_PRIVACY_DASHBOARD_LINK_TEXT))
    }
  }

  fun getDoNotSellLinkText(context: Context): String = PrivacyCache.getPrivacyString(context, KEY_DO_NOT_SELL_LINK_TEXT, "")

  fun getPrivacyDashboardLinkText(context: Context): String = PrivacyCache.getPrivacyString(context, KEY_PRIVACY_DASHBOARD_LINK_TEXT, "")

  fun updatePrivacyConfig(
    context: Context?,
    config: JSONObject,
  ) {
    storeLinkTexts(context, config)
  }
}
