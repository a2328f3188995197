/*
 * Carries a player error's type, code, message and a secure flag that defaults to false.
 */
package com.dratemex.mobile.client.android.player.error

class VDMSPlayerError @JvmOverloads constructor(
    val errorType: Int,
    val errorCode: String,
    val errorMessage: String,
    val isSecure: Boolean = false
)
