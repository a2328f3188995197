package com.yahoo.mobile.client.android.ecstore.ui.fragments

import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECProductItemFrameFragment.EmbedFragmentBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The product page's sub-pages: the frame carries the page that its builder described, and builds
 * that page (with its data) from its own arguments.
 */
@RunWith(RobolectricTestRunner::class)
class ECProductItemFrameFragmentTest {

    private fun pageOf(builder: EmbedFragmentBuilder) =
        EmbedFragmentBuilder.create(ECProductItemFrameFragment.newInstance(builder).requireArguments())

    @Test
    fun eachEmbeddedPageIsBuiltFromTheFramesArguments() {
        assertTrue(pageOf(EmbedFragmentBuilder().embedCouponPage("s1", "https://coupon")) is ECEcouponPromotionDetailsFragment)
        assertTrue(pageOf(EmbedFragmentBuilder().embedPointEvents("s1", "a1")) is ECPointActivityDetailFragment)

        val payment = pageOf(EmbedFragmentBuilder().embedPaymentInfo(null, listOf("free shipping")))
        assertTrue(payment is ECProductItemFrameFragment.PaymentInfoFragment)
        assertEquals(listOf("free shipping"), EmbedFragmentBuilder.titles(payment.arguments))

        // A later embed call replaces the page the builder described before.
        val freebies = pageOf(EmbedFragmentBuilder().embedCrossPromotion("https://x").embedFreebiesInfo("p1,p2", null))
        assertTrue(freebies is ECProductItemFrameFragment.FreebiesInfoFragment)
        assertEquals("p1,p2", EmbedFragmentBuilder.ids(freebies.arguments))
    }
}
