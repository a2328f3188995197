/*
 * Parcelable profile of a chat user, built from a TDSImUser or as a placeholder with the default
 * avatar and an empty nickname. isOnline derives presence from the last-accessed timestamp.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.tripledots.utils.nowInSec
import com.yahoo.mobile.client.android.tripledots.utils.toEpochTimestamp
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserInfo(
    val avatar: String? = null,
    val id: String? = null,
    val nickname: String? = null,
    // Last accessed timestamp
    val lastAccessedTs: String? = null,
) : Parcelable {

    companion object {
        /**
         * Null avatar and nickname fall back to the same defaults as newDefaultInstance, and
         * lastAccessedTs stays null.
         */
        fun fromImUser(imUser: TDSImUser): UserInfo = UserInfo(
            avatar = imUser.avatarUrl ?: "https://cdn.example/avatar/default_192sq.jpg",
            nickname = imUser.nickname ?: "",
            id = imUser.userId,
        )

        fun newDefaultInstance(): UserInfo {
            return UserInfo(
                avatar = "https://cdn.example/avatar/default_192sq.jpg",
                nickname = "",
            )
        }
    }

    /**
     * A null timestamp, or a null from toEpochTimestamp, reads as offline.
     */
    fun isOnline(): Boolean = lastAccessedTs
        ?.toEpochTimestamp()
        ?.let {
            nowInSec() - it <= 5 * 60 // 5 mins
        } ?: false
}
