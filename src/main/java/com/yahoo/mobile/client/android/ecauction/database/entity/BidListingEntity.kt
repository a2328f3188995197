package com.yahoo.mobile.client.android.ecauction.database.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Database table [TABLE_NAME] for [BidListingEntity].
 */
@Entity(
    tableName = BidListingEntity.TABLE_NAME,
    indices = [Index(unique = true, value = ["id", "listing_id"])]
)
/**
 * indexInResponse is declared in the body, so equals, hashCode, copy and the generated component
 * functions ignore it, and it stays -1 until set.
 */
data class BidListingEntity(
    /** Auto-generated unique id for each bid listing entity */
    @PrimaryKey(autoGenerate = true) val id: Int,

    /** Bid listing id used to identify this bid listing entity */
    @ColumnInfo(name = "listing_id") var bidListingId: String,
    /** The title of this item */
    @ColumnInfo(name = "title") var title: String,
    /** The end time of bidding on this item */
    @ColumnInfo(name = "end_time") var endTime: Long,

    /** The total number of bids of this item */
    @ColumnInfo(name = "bids") var totalBids: Int,
    /** The current price of this item */
    @ColumnInfo(name = "price") var currentPrice: Double,
    /** Image url */
    @ColumnInfo(name = "img_url") var imageUrl: String?,

    /** The quantity */
    @ColumnInfo(name = "qty") var quantity: Int,
    /** The price of my last bid */
    @ColumnInfo(name = "my_price") var myLastBidPrice: Double,

    /** Seller */
    @Embedded(prefix = "seller_")
    var seller: Seller?,

    /** Highest bidder */
    @Embedded(prefix = "highest_bidder_")
    var highestBidder: Bidder?,

    /** Winning bidder */
    @Embedded(prefix = "won_bidder_")
    var wonBidder: Bidder?,

    /** Embedded listing status */
    @Embedded(prefix = "listing_state_")
    var status: BidListingStatus?
) {
    // Index in the response array.
    var indexInResponse = -1

    /**
     * True only when a status is embedded and its code lies in 0..9; a missing status or the
     * default code -1 gives false.
     */
    fun hasValidStatusCode(): Boolean {
        val validCodeRange = 0..9
        // A null code from the safe call is never in the range, so no null check is needed.
        return this.status?.code in validCodeRange
    }

    companion object {
        const val TABLE_NAME = "BidListings"
    }

    /**
     * Seller info, embedded into [BidListingEntity].
     */
    data class Seller(var ecid: String, @ColumnInfo(name = "screen_name") var screenName: String)

    /**
     * Bidder info, embedded into [BidListingEntity].
     */
    data class Bidder(
        var ecid: String,
        var nickname: String?,
        /** Bidder rating value. */
        var rating: Int = 0
    )

    /**
     * Listing status, embedded into [BidListingEntity].
     */
    data class BidListingStatus(var code: Int = DEFAULT_STATUS_CODE, var text: String? = null, var dueTs: Long? = null, var orderId: String? = null) {
        /**
         * Kept outside 0..9 so an unset status never passes hasValidStatusCode.
         */
        companion object {
            // Code used when no status code is set
            const val DEFAULT_STATUS_CODE = -1
        }
    }
}
