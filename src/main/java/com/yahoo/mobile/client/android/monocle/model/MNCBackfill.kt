package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * How a search with too few results was widened: its status, and whether it fell back to an
 * all-site search.
 */
@Parcelize
data class MNCBackfill(
    val status: MNCBackfillStatus? = null,
    val isAllSiteSearch: Boolean = false
) : Parcelable

enum class MNCBackfillStatus {
    /** The search dropped every filter of the cluster. */
    ClusterAll
}
