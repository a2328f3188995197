/*
 * Maps the SDK's three channel visibility options one-to-one onto UserSetting values through an
 * exhaustive when.
 */
package com.yahoo.mobile.client.android.tripledots

import org.pribeno.sdk.message.UserSetting

internal enum class TDSChannelVisibility {
    ALL,
    VISIBLE,
    HIDDEN;

    fun toJuikerValue(): UserSetting {
        return when (this) {
            ALL -> UserSetting.USER_SETTING_ALL
            VISIBLE -> UserSetting.USER_SETTING_SHOW
            HIDDEN -> UserSetting.USER_SETTING_HIDDEN
        }
    }
}
