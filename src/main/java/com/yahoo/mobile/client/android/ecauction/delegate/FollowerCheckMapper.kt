/*
 * Gives true when the peer user id appears among the followers list, and false otherwise.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.android.ecauction.models.Followers
import io.reactivex.functions.Function

internal class FollowerCheckMapper(private val peerUserId: String) : Function<Followers, Boolean> {

    override fun apply(it: Followers): Boolean = peerUserId in it.followers
}
