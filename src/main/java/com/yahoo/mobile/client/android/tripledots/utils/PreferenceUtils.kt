package com.yahoo.mobile.client.android.tripledots.utils

/**
 * Boolean flags stored in the tds_settings shared preference.
 */
internal object PreferenceUtils {

    /** sharedPreference: tds_settings ----------- */
    private const val TDS_SETTINGS = "tds_settings"

    /** Schedule Message */
    var enableScheduleMessage by BooleanValue(
        preferenceName = TDS_SETTINGS,
        key = "enable_schedule_message",
        default = false
    )

    /** Search */
    var enableSearch by BooleanValue(
        preferenceName = TDS_SETTINGS,
        key = "enable_search",
        default = false
    )

    /** Mini chatroom */
    var enableMiniChatroom by BooleanValue(
        preferenceName = TDS_SETTINGS,
        key = "enable_mini_chatroom",
        default = false
    )

    /** Custom Channel Attribute */
    var enableCustomChannelAttribute by BooleanValue(
        preferenceName = TDS_SETTINGS,
        key = "enable_custom_channel_attribute",
        default = true
    )

    /** Auto-Play */
    var enableAutoPlay by BooleanValue(
        preferenceName = TDS_SETTINGS,
        key = "enable_auto_play",
        default = true
    )

    /** Test Autoplay Option - returns the current auto-play setting */
    fun getTestAutoPlayOption() = enableAutoPlay

    /** Read count plugin. */
    var enableReadCountTest by BooleanValue(
        preferenceName = TDS_SETTINGS,
        key = "enable_read_count_test",
        default = false
    )
}
