/*
 * Request body that lists the user ids of the members who join a channel, built from
 * TDSChannel.Member values through create.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

class PapiJoinChannelRequest(
    val members: List<Member>
) {
    class Member(
        val userId: String
    )

    companion object {
        /**
         * Members whose userId is null are dropped and duplicates are kept; for example, three
         * members with one null id give a two-entry request.
         */
        fun create(members: List<TDSChannel.Member>): PapiJoinChannelRequest {
            return PapiJoinChannelRequest(
                members
                    .asSequence()
                    .mapNotNull { it.userId }
                    .map { Member(it) }
                    .toList()
            )
        }
    }
}
