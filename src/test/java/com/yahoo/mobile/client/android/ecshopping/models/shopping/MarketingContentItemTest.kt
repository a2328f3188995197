/*
 * Checks MarketingContentItem.getLowerBoundImageUrl, which picks among images 100, 300 and 600
 * wide.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MarketingContentItemTest {

    private fun image(url: String, width: Int) = ImageDimens(url).apply { this.width = width }

    private fun item(images: List<ImageDimens>?) =
        MarketingContentItem("sale", null, null, MarketingContentType.BIG_SALE, null, images, null, null, null)

    @Test
    fun theSmallestImageAtLeastTheBoundIsChosenElseTheWidest() {
        val images = listOf(image("s", 100), image("m", 300), image("l", 600))

        // Bound 250 gives m, the narrowest image at least 250 wide. Bound 600 gives l, since an
        // equal width counts. Bound 1000 is wider than every image, so the widest, l, is returned.
        // An empty or null list gives null.
        assertEquals("m", item(images).getLowerBoundImageUrl(250))
        assertEquals("l", item(images).getLowerBoundImageUrl(600))
        assertEquals("l", item(images).getLowerBoundImageUrl(1000))
        assertNull(item(emptyList()).getLowerBoundImageUrl(250))
        assertNull(item(null).getLowerBoundImageUrl(250))
    }
}
