/*
 * Inflates the property switch entry for several property and host pairs and reads which view it
 * shows. The entry should be animated only when its property is the host. A Store inflater should
 * animate only on its first inflation, while an Auction one animates every time.
 */
package com.yahoo.mobile.client.android.libs.ecmix.switcher

import android.view.View
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The tab bar's property switch entry, as ECMixApplication creates its inflater for each property. */
@RunWith(RobolectricTestRunner::class)
class ECMixExtraNavigationItemInflaterImplTest {

    private val context = RuntimeEnvironment.getApplication()

    /** Whether the inflated entry shows the animation (else the static switch). */
    private fun View.animated(): Boolean {
        // The animation being gone must go together with the static layout being visible.
        val animation = findViewById<View>(R.id.property_switch_lottie_animation_view).visibility
        assertEquals(animation == View.GONE, findViewById<View>(R.id.property_switch_layout).visibility == View.VISIBLE)
        return animation == View.VISIBLE
    }

    @Test
    fun onlyTheHostPropertysOwnEntryIsAnimated() {
        val host = ECSuperProperty.Shopping
        assertEquals(true, ECMixExtraNavigationItemInflaterImpl(ECSuperProperty.Shopping, host).inflate(context).animated())
        assertEquals(false, ECMixExtraNavigationItemInflaterImpl(ECSuperProperty.Auction, host).inflate(context).animated())
        assertEquals(false, ECMixExtraNavigationItemInflaterImpl(ECSuperProperty.Store, host).inflate(context).animated())
    }

    @Test
    fun aStoreHostAnimatesItsEntryOnlyAtColdStart() {
        // The same inflater is used twice, and only the first inflation is expected to animate.
        val inflater = ECMixExtraNavigationItemInflaterImpl(ECSuperProperty.Store, ECSuperProperty.Store)
        assertEquals(true, inflater.inflate(context).animated())
        assertEquals(false, inflater.inflate(context).animated())

        val auction = ECMixExtraNavigationItemInflaterImpl(ECSuperProperty.Auction, ECSuperProperty.Auction)
        assertEquals(true, auction.inflate(context).animated())
        assertEquals(true, auction.inflate(context).animated())
    }
}
