/*
 * Copies a server random user's name and avatar into the chat's own random-user model, one field
 * for each.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.TDSRandomUser
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiRandomUser

class PapiRandomUserConverter {
    fun toRandomUser(papiRandomUser: PapiRandomUser): TDSRandomUser {
        return TDSRandomUser(
            name = papiRandomUser.name,
            avatar = papiRandomUser.avatar
        )
    }
}
