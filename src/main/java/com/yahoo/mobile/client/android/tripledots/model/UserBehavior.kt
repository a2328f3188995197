/*
 * Two channel presence events, each mapped one-to-one onto the matching JuikerUserBehavior
 * constant.
 */
package com.yahoo.mobile.client.android.tripledots.model

import org.pribeno.sdk.message.JuikerUserBehavior

enum class UserBehavior {
    EnterChannel,
    ExitChannel;

    fun toJuikerUserBehavior(): JuikerUserBehavior = when (this) {
        EnterChannel -> JuikerUserBehavior.ENTER_CHANNEL
        ExitChannel -> JuikerUserBehavior.EXIT_CHANNEL
    }
}
