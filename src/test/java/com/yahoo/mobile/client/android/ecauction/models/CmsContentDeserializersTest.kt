/*
 * Checks how the CMS models read one shared JSON body: requestId at the top, and under result a
 * module_status plus module_setting.sections. Each section holds grids whose fields carry the
 * values. The cmsBody helper builds that body from a status and raw section JSON. Each test hands
 * the body to StringUtils.fromJson, with or without a JSON pointer, or to a model's own
 * deserializer, and then checks what the model keeps and what it drops.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The CMS modules come as one body shape (status, sections, grids, fields); each model reads what
 * it needs from it, as ApiClient hands it the body or its "result" node.
 */
@RunWith(RobolectricTestRunner::class)
class CmsContentDeserializersTest {

    /**
     * status becomes module_status, and sections is pasted inside the sections braces, so it must
     * be comma-separated "id":{...} members. For example, status 1 with "m1":{...} gives
     * module_status 1 and one section, m1.
     */
    private fun cmsBody(status: Int, sections: String) =
        """{"requestId":"r1","result":{"module_status":$status,"module_setting":{"sections":{$sections}}}}"""

    @Test
    fun aCoverPageIsReadFromTheResultNodeAndIsAvailableOnlyInItsTime() {
        // startTime arrives as the string "100" and must read as 100L. The test expects the cover
        // to be available, so the current clock must lie between 100 and the given endTime.
        val body = cmsBody(1, """"m1":{"grids":{"g1":{"fields":{"startTime":"100","endTime":"4102444800",
            "coverSreenBack":"back.png","coverSreenFront":"front.png"}}}}""")
        val cover = StringUtils.fromJson(body, "/result", CmsCoverPage::class.java)!!
        assertEquals(100L, cover.startTime)
        assertEquals("front.png", cover.coverScreenFront)
        assertTrue(cover.isValidForCache)
        assertTrue(cover.isAvailable())
    }

    @Test
    fun couponsAreGroupedBySectionAndTheButtonGridIsTheMoreEntry() {
        // g2 has no listingId and is expected to be dropped. g3 carries buttonText and linkUrl and
        // becomes the more entry, not a coupon. So s1 yields the set [a] and s2 yields [b].
        val body = cmsBody(1, """
            "s1":{"grids":{
                "g1":{"fields":{"listingId":"a","couponCode":"C1","discountDescText":"10%"}},
                "g2":{"fields":{"title":"no listing id"}},
                "g3":{"fields":{"buttonText":"More","linkUrl":"https://example.com/more"}}}},
            "s2":{"grids":{"g1":{"fields":{"listingId":"b"}}}}""")
        val config = CmsCouponConfig.deserializer(body)!!
        assertTrue(config.enabled)
        assertTrue(config.isValidForCache())
        // The sets are compared as a Set because the order of the sections is not asserted.
        assertEquals(setOf(listOf("a"), listOf("b")), config.couponSet.map { set -> set.map { it.listingId } }.toSet())
        assertEquals("https://example.com/more", config.more?.linkUrl)
        // No price field is given, so currentPrice is expected to be NaN rather than 0.
        assertTrue(config.couponSet.first { it[0].listingId == "a" }[0].currentPrice.isNaN())
    }

    @Test
    fun aModuleThatIsOffGivesADisabledModel() {
        // module_status 0 should give enabled false, while the fields and the top-level requestId
        // are still read.
        val body = cmsBody(0, """"m1":{"grids":{"g1":{"fields":{"description":"event"}}}}""")
        val event = StringUtils.fromJson(body, CmsSellerEvent::class.java)!!
        assertFalse(event.enabled)
        assertEquals("event", event.description)
        assertEquals("r1", event.requestId)
    }

    @Test
    fun salesWithoutAStartTimeAndPopupsWithoutAnImageAreLeftOut() {
        // g2 has no startedEpochSeconds, and g1's second product has no merchantId. Both are
        // expected to be left out, leaving one sale with product p1.
        val sales = cmsBody(1, """"m1":{"grids":{
            "g1":{"fields":{"eventTitle":"Noon","startedEpochSeconds":"1700000000",
                "products":[{"merchantId":"p1","price":"100","salePrice":"80"},{"title":"no id"}]}},
            "g2":{"fields":{"eventTitle":"No start"}}}}""")
        val config = StringUtils.fromJson(sales, CmsFlashSalesConfig::class.java)!!
        assertEquals(1, config.sales.size)
        assertEquals(listOf("p1"), config.sales[0].products.map { it.merchantId })
        // salePrice arrives as the string "80" and is read as the Double 80.0.
        assertEquals(80.0, config.sales[0].products[0].salePrice, 0.0)

        val popup = cmsBody(1, """"m1":{"grids":{"g1":{"fields":{"buttonName":"Go"}}}}""")
        // A popup grid with a button name but no image makes fromJson return null instead of a
        // model.
        assertNull(StringUtils.fromJson(popup, "/result", CmsLandingPopup::class.java))
    }

    @Test
    fun flashNewsIsReadFromTheGridsNodeThatTheHomePageAsksFor() {
        val body = cmsBody(1, """"m1":{"grids":{
            "g1":{"fields":{"title":"Coin week","link":"yecauction://listing/100000000101"}},
            "g2":{"fields":{"title":"no link"}}}}""")
        // The pointer goes down to m1's grids node, so the model sees the grids directly; g2,
        // which has no link, is expected to be dropped.
        val news = StringUtils.fromJson(body, "/result/module_setting/sections/m1/grids", CmsFlashNewsConfig::class.java)!!
        assertEquals(listOf("Coin week"), news.newsList.map { it.title })
    }

    @Test
    fun searchConfigGridsBecomeConfigsWithTheirEpochTimes() {
        // Search config values sit on each grid itself rather than under fields, and the section
        // id picks the kind. filter grids become Filter and assist_n grids become
        // AssistWithoutKeyword. Times read as Long whether they are strings or numbers: "100"
        // gives 100L.
        val body = cmsBody(1, """"filter":{"grids":{
            "g1":{"filter_wording":"Coins","filter_condition":"refine=coin","filter_start":"100","filter_end":4102444800}}},
            "assist_n":{"grids":{"g1":{"assist_wording":"Cameras","assist_condition":"p=camera","assist_start":100,"assist_end":200}}}""")
        val config = StringUtils.fromJson(body, CmsSearchConfig::class.java)!!
        assertEquals(listOf(CmsSearchConfig.Config.Filter("Coins", "refine=coin", 100L, 4102444800L)), config.filters)
        assertEquals(listOf(CmsSearchConfig.Config.AssistWithoutKeyword("Cameras", "p=camera", 100L, 200L)), config.keywords)
    }
}
