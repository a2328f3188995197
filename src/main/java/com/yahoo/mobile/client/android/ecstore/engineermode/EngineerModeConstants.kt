/*
 * Collects the preference keys used by the engineering mode settings, plus the name of their
 * shared preferences file. The first keys are compile-time strings. The later keys are looked up
 * from string resource ids through string() on every access, so they stay equal to the keys
 * defined in resources.
 */
package com.yahoo.mobile.client.android.ecstore.engineermode

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * Constants for engineering mode feature.
 */
internal const val SHARED_PREFERENCES_NAME = "engineer_mode"
internal const val PREF_DEVICE_INFO = "device_info"
internal const val PREF_FIREBASE_TOKEN = "firebase_token"
internal const val PREF_GUID = "guid"
internal const val PREF_COOKIES_INFO = "cookies_info"
internal const val PREF_SEND_NOTIFICATION = "send_notification"
internal const val PREF_RESET_REMINDERS = "reset_reminders"
internal const val PREF_DEBUG_SETTING = "debug_setting"
internal const val PREF_TEST_DEEP_LINK = "test_deep_link"
internal const val PREF_RESET_TO_DEFAULT = "reset_to_default"
/**
 * As getters, these are resolved at each read rather than once, and they cannot be used where a
 * const value is required.
 */
internal val PREF_API_SERVER: String get() = string(R.string.sto_pref_key_dev_api_server)
internal val PREF_IM_API: String get() = string(R.string.sto_pref_key_dev_im_api)
internal val PREF_ENABLE_ALL_BUCKETS: String get() = string(R.string.sto_pref_key_dev_enable_all_buckets)
internal val PREF_PIXEL_FRAME_API: String get() = string(R.string.sto_pref_key_dev_pixelframe_api)
internal val PREF_CHAT_ENABLE_MODE: String get() = string(R.string.sto_pref_key_dev_chat_enable_mode)
internal val PREF_ENABLE_NEW_BOOTH: String get() = string(R.string.sto_pref_key_dev_enable_new_booth)
internal val PREF_WEB_VIEW_HOST: String get() = string(R.string.sto_pref_key_dev_webview_host)
internal val PREF_MONOCLE_PRISM_HOST: String get() = string(R.string.sto_pref_key_dev_monocle_prism_host)
internal val PREF_MONOCLE_UTHER_HOST: String get() = string(R.string.sto_perf_key_dev_monocle_uther_host)
