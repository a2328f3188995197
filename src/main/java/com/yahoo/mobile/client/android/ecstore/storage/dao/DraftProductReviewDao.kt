/*
 * Room DAO for draft product reviews scoped by guid: reads one draft, several by product id or all
 * of them, inserts or replaces a draft, and deletes one draft or every draft at or past an age
 * cutoff. All methods are blocking, so callers must run them off the main thread.
 */
package com.yahoo.mobile.client.android.ecstore.storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.yahoo.mobile.client.android.ecstore.models.DraftProductReview

@Dao
interface DraftProductReviewDao {
    /**
     * There is no LIMIT, so if several rows match, the one returned depends on Room picking the
     * first result.
     */
    @Query("SELECT * FROM draftProductReview WHERE guid=:guid AND productId=:productId")
    fun getProductReview(guid: String?, productId: String?): DraftProductReview?

    @Query("SELECT * FROM draftProductReview WHERE guid=:guid AND productId IN (:productIds)")
    fun findProductReviews(guid: String?, productIds: List<String?>?): List<DraftProductReview?>?

    @Query("SELECT * FROM draftProductReview WHERE guid=:guid")
    fun getAllProductReviews(guid: String?): List<DraftProductReview?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProductReview(productReview: DraftProductReview?)

    /**
     * Removes only the named product's draft for this guid; the guid's other drafts stay.
     */
    @Query("DELETE FROM draftProductReview WHERE guid=:guid AND productId=:productId")
    fun removeProductReview(guid: String?, productId: String?)

    /**
     * The cutoff is inclusive: with expiredTime 1000, a draft with createdAt 1000 is removed but
     * one with 1001 stays.
     */
    @Query("DELETE FROM draftProductReview WHERE guid=:guid AND createdAt<=:expiredTime")
    fun removeOutdatedProductReviews(guid: String?, expiredTime: Long)
}
