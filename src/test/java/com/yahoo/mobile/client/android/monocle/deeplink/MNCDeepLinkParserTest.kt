/*
 * Parses deep-link URLs with MNCDeepLinkParser for a given app property and checks the search
 * condition data it returns. setUp registers the application context and sets the global property
 * to Store; each parse call also passes its property explicitly.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MNCDeepLinkParserTest {

    @Before
    fun setUp() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        MonocleEnvironment.setAppProperty(MNCAppProperty.Store)
    }

    @Test
    fun storeLinkGivesKeywordCategoryAndShipmentBits() {
        val data = MNCDeepLinkParser()
            .parse("yecstore://search?q=shoes&dlv=6&cid=123&clv=2", MNCAppProperty.Store)
            .conditionData

        // Store reads the keyword from its alternative key q; dlv 6 = bits 2 (family) and 4 (hilife).
        assertEquals("shoes", data.keyword)
        // cid becomes the category id and clv becomes its level: "123" at level 2.
        assertEquals("123", data.category?.id)
        assertEquals(2, data.category?.level)
        assertEquals(
            setOf(R.id.ymnc_filter_shipment_family, R.id.ymnc_filter_shipment_hilife),
            data.filterSet.shipments.map { it.id }.toSet()
        )
    }

    @Test
    fun auctionCategoryNeedsNoLevelButOthersDo() {
        // The same cid=55 link with no clv is parsed once for Auction and once for Store.
        val auction = MNCDeepLinkParser().parse("yecauction://srp?cid=55", MNCAppProperty.Auction).conditionData
        val store = MNCDeepLinkParser().parse("yecstore://search?cid=55", MNCAppProperty.Store).conditionData

        // Auction builds the category from cid alone.
        assertEquals("55", auction.category?.id)
        // Store needs clv as well, so without it no category is produced at all.
        assertEquals(null, store.category)
    }
}
