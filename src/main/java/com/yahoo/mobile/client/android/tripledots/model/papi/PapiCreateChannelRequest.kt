/*
 * Builds a channel-creation request listing two users, the caller's id first and the peer's id
 * second.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiCreateChannelRequest(val users: List<User>) {
    class User constructor(val id: String) : Any()

    companion object {
        fun create(
                myId: String,
                peerId: String
        ) = PapiCreateChannelRequest(users = listOf(User(myId), User(peerId)))
    }
}
