/*
 * Defines rows for a bid listing list. Each row reports an integer view type, so an adapter can
 * choose a layout per row: one header with the listing type and total item count, and records
 * wrapping a BidListingEntity split into bid, won and lost kinds.
 */
package com.yahoo.mobile.client.android.ecauction.models.uimodel

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.database.entity.BidListingEntity

sealed class BidListingUiModel {
    abstract val viewType: Int

    /**
     * These four values must stay distinct, because each concrete row returns exactly one of them
     * as its viewType.
     */
    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_RECORD_BID = 1
        const val VIEW_TYPE_RECORD_WON = 2
        const val VIEW_TYPE_RECORD_LOST = 3
    }

    data class Header(val type: ECConstants.BidListingType, val totalItemCount: Int): BidListingUiModel() {
        override val viewType: Int
            get() = VIEW_TYPE_HEADER
    }


    /**
     * Record is itself sealed, so code can match on Record to read the entity whatever the
     * outcome. Each subclass overrides entity in its constructor, so data class equality compares
     * the entity.
     */
    sealed class Record(open val entity: BidListingEntity) : BidListingUiModel() {
        data class Bid(override val entity: BidListingEntity) : Record(entity) {
            override val viewType: Int
                get() = VIEW_TYPE_RECORD_BID
        }

        data class Won(override val entity: BidListingEntity) : Record(entity) {
            override val viewType: Int
                get() = VIEW_TYPE_RECORD_WON
        }

        data class Lost(override val entity: BidListingEntity) : Record(entity) {
            override val viewType: Int
                get() = VIEW_TYPE_RECORD_LOST
        }
    }
}
