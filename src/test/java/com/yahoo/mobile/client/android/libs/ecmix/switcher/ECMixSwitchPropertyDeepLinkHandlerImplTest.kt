/*
 * Checks ECMixSwitchPropertyDeepLinkHandlerImpl, which is given an activity, a link string and an
 * optional callback, and returns whether the link was handled. A link with another property's
 * scheme starts that property's activity and returns true. The handler's own property's link
 * returns false and starts nothing. When a callback is given and returns true, the call returns
 * true and nothing is started. The environment is set to a Release build before the handlers are
 * made.
 */
package com.yahoo.mobile.client.android.libs.ecmix.switcher

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECStoreActivity
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A link of another property's scheme, met in one property, opens that property's screen (ECMixApplication's handlers). */
@RunWith(RobolectricTestRunner::class)
class ECMixSwitchPropertyDeepLinkHandlerImplTest {

    /**
     * A new test instance, and so a new activity, is made for each test method.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Pops the next recorded activity start, or returns null when nothing was started since the
     * last call.
     */
    private fun next(): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun eachPropertysLinkOpensItsScreenUnlessItIsTheCurrentOneOrItsOwnHandlerTookIt() {
        ECSuperEnvironment.setup(ECSuperConfig().apply { buildType = ECSuperBuildType.Release })
        val shopping = ECMixSwitchPropertyDeepLinkHandlerImpl(ECSuperProperty.Shopping)
        assertTrue(shopping.handleSwitchPropertyDeepLink(activity, "yecauction://item/a1", null))
        assertEquals(ECAuctionActivity::class.java.name, next()!!.component!!.className)
        assertTrue(shopping.handleSwitchPropertyDeepLink(activity, "yecstore://store/s1", null))
        val store = next()!!
        assertEquals(ECStoreActivity::class.java.name, store.component!!.className)
        // A store screen opened this way carries is_from_internal_link set to true.
        assertTrue(store.getBooleanExtra("is_from_internal_link", false))

        // A shopping link inside the shopping handler is left to the caller: false, and no
        // activity is started.
        assertFalse(shopping.handleSwitchPropertyDeepLink(activity, "yecshopping://home", null))
        // The callback answers true, so the auction link counts as handled with no activity start,
        // as the following null shows.
        assertTrue(shopping.handleSwitchPropertyDeepLink(activity, "yecauction://item/a1") { true })
        assertNull(next())

        val auction = ECMixSwitchPropertyDeepLinkHandlerImpl(ECSuperProperty.Auction)
        // From the auction side, a shopping link opens the shopping activity as an ACTION_VIEW
        // whose data is the link itself, unchanged.
        assertTrue(auction.handleSwitchPropertyDeepLink(activity, "yecshopping://home", null))
        val home = next()!!
        assertEquals(ECShoppingActivity::class.java.name, home.component!!.className)
        assertEquals(Intent.ACTION_VIEW, home.action)
        assertEquals("yecshopping://home", home.dataString)
    }
}
