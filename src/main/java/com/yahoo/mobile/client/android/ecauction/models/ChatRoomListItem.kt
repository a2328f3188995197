/*
 * Parcelable holder of a mutable, nullable title and photo URL.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChatRoomListItem(
        var title: String? = null,
        var photoUrl: String? = null
) : Parcelable
