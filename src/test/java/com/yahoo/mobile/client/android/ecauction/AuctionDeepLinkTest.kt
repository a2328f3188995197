package com.yahoo.mobile.client.android.ecauction

import android.content.Intent
import android.net.Uri
import com.yahoo.mobile.client.android.ecauction.util.DeepLinkUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The auction's links (its own scheme with any host, and the https hosts it accepts) open the auction's main
 * screen, which reads their type; other https hosts are no auction links.
 */
@RunWith(RobolectricTestRunner::class)
class AuctionDeepLinkTest {

    private fun handlerOf(uri: Uri): List<String> {
        val intent = Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE)
        return RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(intent, 0)
            .map { it.activityInfo.name }
    }

    @Test
    fun auctionLinksOpenTheAuctionScreen() {
        val listing = Uri.parse("yecauction://listing?id=100")
        assertEquals(listOf(ECAuctionActivity::class.java.name), handlerOf(listing))
        assertEquals(DeepLinkUtils.UriType.ITEM, DeepLinkUtils.getType(listing))

        val item = Uri.parse("https://shop.portal.example/item/100")
        assertEquals(listOf(ECAuctionActivity::class.java.name), handlerOf(item))
        assertEquals(DeepLinkUtils.UriType.ITEM, DeepLinkUtils.getType(item))

        val other = Uri.parse("https://elsewhere.example/item/100")
        assertEquals(emptyList<String>(), handlerOf(other))
        assertEquals(DeepLinkUtils.UriType.INVALID_DOMAIN, DeepLinkUtils.getType(other))
    }
}
