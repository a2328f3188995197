/*
 * Builds a channel update request body from channel members, flattening each one into the Member
 * shape with a non-null userId and subscription flag.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

class PapiUpdateChannelRequest(val members: List<Member>) {

    class Member(val userId: String,
                               val avatar: String?,
                               val nickname: String?,
                               val role: String?,
                               val subscription: Boolean,
                               val status: String?)

    companion object {
        fun create(members: List<TDSChannel.Member>): PapiUpdateChannelRequest {
            // The mapNotNull and let pair drops members whose userId is null and keeps the order
            // of the rest, so three members with one missing id give two entries.
            val toSend = members.mapNotNull { member ->
                member.userId?.let {
                    // A null subscription is sent as false, while avatar, nickname, role and
                    // status pass through even when null.
                    Member(it,
                            member.avatar,
                            member.nickname,
                            member.role,
                            member.subscription ?: false,
                            member.status)
                }
            }
            return PapiUpdateChannelRequest(toSend)
        }
    }
}
