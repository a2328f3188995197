/*
 * Room DAO for the BidListings table: lists are inserted in pages, read back in response order
 * through a PagingSource, and refreshed per listing by update.
 */
package com.yahoo.mobile.client.android.ecauction.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.yahoo.mobile.client.android.ecauction.database.entity.BidListingEntity

@Dao
interface BidListingDao {
    /**
     * A row whose primary key already exists is replaced, so reloading a page overwrites stale
     * rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(entities: List<BidListingEntity>)

    /**
     * Rows come back in the order they were received, driven by indexInResponse.
     */
    @Query("SELECT * FROM BidListings ORDER BY indexInResponse ASC")
    fun pagingSourceByBidType(): PagingSource<Int, BidListingEntity>

    @Query("DELETE FROM BidListings")
    fun deleteAll()

    /**
     * Gives the index for the next appended batch: if stored indices are 0 to 9, this returns 10;
     * on an empty table MAX is NULL, so the SQL result is NULL.
     */
    @Query("SELECT MAX(indexInResponse) + 1 FROM BidListings")
    fun getNextIndex(): Int


    /**
     * Only rows whose listing_state_code is still -1 are changed; a listing that already has
     * another state code keeps its stored values.
     */
    @Query("""
        UPDATE BidListings 
        SET 
        end_time = :endTime, 
        bids = :totalBids, 
        price = :currentPrice, 
        my_price = :myLastBidPrice, 
        highest_bidder_ecid = :highestBidderEcid, 
        highest_bidder_nickname = :highestBidderNickname, 
        highest_bidder_rating = :highestBidderRating, 
        won_bidder_ecid = :wonBidderEcid, 
        won_bidder_nickname = :wonBidderNickname, 
        won_bidder_rating = :wonBidderRating,
        listing_state_code = :bidStatusCode, 
        listing_state_text = :bidStatusText, 
        listing_state_dueTs = :bidStatusDueTs,
        listing_state_orderId = :bidStatusOrderId 
        WHERE listing_id = :listingId AND listing_state_code = -1
        """)
    fun update(listingId: String, endTime: Long, totalBids: Int, currentPrice: Double, myLastBidPrice: Double, highestBidderEcid: String?, highestBidderNickname: String?, highestBidderRating: Int?, wonBidderEcid: String?, wonBidderNickname: String?, wonBidderRating: Int?, bidStatusCode: Int?, bidStatusText: String?, bidStatusDueTs: Long?, bidStatusOrderId: String?)
}
