package com.yahoo.mobile.client.android.tripledots.model

import java.util.Locale

/**
 * Basic profile of the current user.
 *
 * @property cookie User session cookie.
 * @property entity Optional entity whose id, when present, is used as the register id.
 */
data class TDSUserProfile(
    val cookie: String,
    val entity: TDSEntity? = null,
) {

    val imUserId: String?
        get() = token?.imUserId

    /**
     * Entity id wins over imUserId; uppercased with ENGLISH so the result doesn't depend on device
     * locale.
     */
    val registerId: String?
        get() = (entity?.id ?: imUserId)?.uppercase(Locale.ENGLISH)

    // Session token
    internal var token: Token? = null
}
