package com.yahoo.mobile.client.android.mbox.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.mbox.tracking.MboxSpaceType
import kotlinx.android.parcel.Parcelize

/**
 * The tracking space id of each message box screen; a screen without one gets 0.
 */
@Parcelize
data class MboxSpaceIdConfig internal constructor(private val spaceIds: Map<MboxSpaceType, Long>) : Parcelable {

    fun getSpaceId(type: MboxSpaceType): Long = spaceIds[type] ?: 0L

    class Builder {
        private val spaceIds = mutableMapOf<MboxSpaceType, Long>()

        fun setSpaceId(type: MboxSpaceType, spaceId: Long): Builder {
            spaceIds[type] = spaceId
            return this
        }

        fun build() = MboxSpaceIdConfig(spaceIds.toMap())
    }
}
