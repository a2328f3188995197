/*
 * Builds the adapter on a set-up activity with no order, which makes it report failure to the
 * listener. Products and store reviews are then appended, and the test reads what the adapter
 * offers next. The listener writes the failed field, which the test reads.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.models.OrderProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The order rating list: without an order there is nothing to load (failure shown); a rated product
 * or store is not offered as the next one to rate, and a store that is rated leaves the offer.
 */
@RunWith(RobolectricTestRunner::class)
class ECOrderRatingListAdapterTest {

    private var failed = false

    private val listener = object : ECOrderRatingListAdapter.OnOrderRatingListLoadedListener {
        override fun onOrderRatingListLoadingSucceed() {}
        override fun onOrderRatingListNoResult() {}
        override fun onOrderRatingListLoadingFailed() { failed = true }
    }

    @Test
    fun onlyUnratedItemsAreOfferedNext() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = ECOrderRatingListAdapter(activity, null, null, listener)
        // The two nulls leave nothing to load, so the failure callback has already run by the time
        // the constructor returns.
        assertTrue(failed)

        val a = OrderProduct(productId = "a", orderStage = 30, reviewable = true)
        val b = OrderProduct(productId = "b", orderStage = 30, reviewable = true)
        adapter.append(a)
        adapter.append(b)
        // c carries a review, so it is never offered; a and b are reviewable at stage 30.
        adapter.append(OrderProduct(productId = "c", review = MyReview()))
        assertEquals(listOf("a", "b"), adapter.getNextRatableItems(null).map { it.productId })
        // Passing a skips it, leaving only b.
        assertEquals(listOf("b"), adapter.getNextRatableItems(a).map { it.productId })

        val store = MyReview().apply { storeId = "s" }
        adapter.append(store)
        assertSame(store, adapter.nextRatableStore)
        adapter.removeByStoreId("s")
        // The store comes back with a review modified once, and now no store is offered next.
        adapter.append(MyReview().apply { storeId = "s"; modifyTimes = 1 })
        assertNull(adapter.nextRatableStore)
        adapter.removeByProductId("a")
        assertEquals(listOf("b"), adapter.getNextRatableItems(null).map { it.productId })
    }
}
