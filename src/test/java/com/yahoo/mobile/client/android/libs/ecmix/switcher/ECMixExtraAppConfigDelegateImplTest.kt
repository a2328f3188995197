/*
 * With each of the three properties as host, ECMixExtraAppConfigDelegateImpl should list the
 * config domains of the other two, in a fixed order.
 */
package com.yahoo.mobile.client.android.libs.ecmix.switcher

import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import org.junit.Assert.assertEquals
import org.junit.Test

class ECMixExtraAppConfigDelegateImplTest {

    /**
     * Gives null if the delegate has no configs, which fails the list comparison.
     */
    private fun domainsFor(host: ECSuperProperty) =
        ECMixExtraAppConfigDelegateImpl(host).configs?.map { it.configDomain }

    @Test
    fun eachHostRegistersTheConfigsOfTheOtherTwoProperties() {
        assertEquals(
            listOf("com.yahoo.mobile.client.android.ecstore", "com.yahoo.mobile.client.android.ecshopping"),
            domainsFor(ECSuperProperty.Auction)
        )
        assertEquals(
            listOf("com.yahoo.mobile.client.android.ecauction", "com.yahoo.mobile.client.android.ecshopping"),
            domainsFor(ECSuperProperty.Store)
        )
        assertEquals(
            listOf("com.yahoo.mobile.client.android.ecstore", "com.yahoo.mobile.client.android.ecauction"),
            domainsFor(ECSuperProperty.Shopping)
        )
    }
}
