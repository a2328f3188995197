package com.yahoo.mobile.client.android.ecauction.notification

import com.flurry.android.marketing.messaging.FlurryMessaging
import com.google.firebase.messaging.RemoteMessage

// region Private Fields

private const val RIVENDELL_META = "rmeta"

// endregion

fun RemoteMessage.getSourceType() = when {
    // Flurry is tested first, so a message that passes both checks is classed as Flurry.
    isFlurryMessage(this) -> RemoteMessageSourceType.Flurry(this)
    isRivendellMessage(this) -> RemoteMessageSourceType.Rivendell(this)
    else -> RemoteMessageSourceType.Unknown(this)
}

// region Private Functions

/**
 * Detect if the [message] comes from Flurry backend
 *
 * @param message the message to be inspected
 * @return true if this [message] comes from Flurry backend, false otherwise.
 */
private fun isFlurryMessage(message: RemoteMessage) : Boolean {
    return FlurryMessaging.isFlurryMessage(message)
}

/**
 * Detect if the [message] comes from Rivendell backend
 *
 * @param message the message to be inspected
 * @return true if this [message] comes from Rivendell backend, false otherwise.
 */
private fun isRivendellMessage(message: RemoteMessage) : Boolean {
    // Only the presence of the "rmeta" key is checked, not its value; a null data map counts as
    // not Rivendell.
    return message.data?.containsKey(RIVENDELL_META) == true
}

// endregion
