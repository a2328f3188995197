/*
 * For each sample link, asks the package manager to resolve a browsable VIEW intent limited to the
 * app's own package, and checks that the manifest's intent filters send it to the store activity.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The store's links (its yecstore:// scheme and its site's https pages) open the store's main screen.
 */
@RunWith(RobolectricTestRunner::class)
class ECStoreActivityDeepLinkTest {

    @Test
    fun storeLinksResolveToTheStoreActivity() {
        val app = RuntimeEnvironment.getApplication()
        for (link in listOf("yecstore://item/123", "https://tw.shop.example/item/123", "https://tw.search.mall.yahoo.com/search?p=x")) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(app.packageName)
            // The link is the assertion message, so a failure names the link that missed; a link
            // nothing resolves gives null and fails as well.
            assertEquals(link, ECStoreActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
        }
    }
}
