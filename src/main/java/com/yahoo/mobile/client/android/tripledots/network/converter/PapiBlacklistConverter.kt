/*
 * Maps a blacklist response into the Blacklist model, copying each item's user id and remark and
 * wrapping its status code in a nested Status object. Nothing is filtered, and the class holds no
 * state.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.Blacklist
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlacklist
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiBlacklistItem

class PapiBlacklistConverter {

    private fun convertItems(papiBlacklist: PapiBlacklist): List<Blacklist.BlacklistItem>? {
        return papiBlacklist.items?.map {
            Blacklist.BlacklistItem(
                userId = it.userId,
                remark = it.remark,
                status = convertStatus(it)
            )
        }
    }

    /**
     * An item without a status gets a null Status rather than a Status with a null code.
     */
    private fun convertStatus(papiBlacklistItem: PapiBlacklistItem): Blacklist.BlacklistItem.Status? {
        return papiBlacklistItem.status?.let { papiStatus ->
            Blacklist.BlacklistItem.Status(
                code = papiStatus.code
            )
        }
    }

    fun toBlacklist(papiBlacklist: PapiBlacklist): Blacklist {
        return Blacklist(
            blacklist = convertItems(papiBlacklist)
        )
    }
}
