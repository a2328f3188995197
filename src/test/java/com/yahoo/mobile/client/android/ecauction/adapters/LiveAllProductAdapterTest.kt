/*
 * Builds a LiveAllProductAdapter for a buyer and for a host over three listings, then reads the
 * action button in each bound row. Each row is created and bound by hand using the adapter's own
 * view type for that position, with a bare FrameLayout as parent. UriImageView's client image
 * loader is static state. setUp installs it before rows are inflated, and tearDown clears it so it
 * does not stay set for other tests.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.View
import android.widget.TextView
import android.widget.FrameLayout
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.AucImageLoaderImpl
import com.yahoo.mobile.client.android.libs.live.LiveStreamManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The live room's product drawer: a viewer's action button reads sold out (disabled), almost sold
 * out (5 or fewer left) or buy now by the stock; a host sees no action on a listing that cannot be
 * closed.
 */
@RunWith(RobolectricTestRunner::class)
class LiveAllProductAdapterTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The app sets its image loader at start (InitImageLoaderTask).
        UriImageView.setClientImageLoader(AucImageLoaderImpl())
    }

    @After
    fun tearDown() {
        UriImageView.setClientImageLoader(null)
    }

    /**
     * Only the id and the stock are set; the labels checked below depend on the stock.
     */
    private fun listing(id: String, stock: Int) = ECLiveListing().apply {
        setAppListingId(id)
        setStock(stock)
    }

    /**
     * The view type comes from getItemViewType so each position gets the row layout it would get
     * in a list; the row is then bound and its btn_action view returned.
     */
    private fun actionOf(adapter: LiveAllProductAdapter, position: Int): TextView {
        val holder = adapter.onCreateViewHolder(FrameLayout(context), adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        return holder.itemView.findViewById(R.id.btn_action)
    }

    @Test
    fun actionLabelsFollowTheStockAndTheRole() {
        val listings = listOf(listing("a", 0), listing("b", 3), listing("c", 10))
        val viewer = LiveAllProductAdapter(LiveStreamManager.ViewerRole.BUYER, listings, null, null)
        // Three listings give four items. Position 0 is not a listing row, so listing i sits at
        // position i + 1.
        assertEquals(4, viewer.itemCount)

        // Listing a, with stock 0, shows sold out and is disabled.
        val soldOut = actionOf(viewer, 1)
        assertEquals(context.getString(R.string.auc_live_product_module_sold_out), soldOut.text.toString())
        assertFalse(soldOut.isEnabled)
        // Listing b, with stock 3, is within 5 and shows almost sold out.
        assertEquals(context.getString(R.string.auc_live_product_module_almost_sold_out), actionOf(viewer, 2).text.toString())
        // Listing c, with stock 10, shows buy now and stays enabled.
        val buyNow = actionOf(viewer, 3)
        assertEquals(context.getString(R.string.auc_live_product_module_buy_now), buyNow.text.toString())
        assertTrue(buyNow.isEnabled)

        val host = LiveAllProductAdapter(LiveStreamManager.ViewerRole.HOST, listings, null, null)
        // For the host, the row of listing c has its action hidden.
        assertEquals(View.GONE, actionOf(host, 3).visibility)
    }
}
