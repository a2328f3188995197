/*
 * Checks that each available channel type survives conversion to its chat-server value and back,
 * and that an unknown name or null becomes UNKNOWN.
 */
package com.yahoo.mobile.client.android.tripledots

import org.junit.Assert.assertEquals
import org.junit.Test

class ChannelTypeTest {

    @Test
    fun channelTypesRoundTripThroughTheChatServerNamesAndOtherNamesAreUnknown() {
        TDSChannelType.AVAILABLE_TYPES.forEach {
            assertEquals(it, TDSChannelType.fromJuikerValue(it.toJuikerValue().value))
        }
        assertEquals(TDSChannelType.UNKNOWN, TDSChannelType.fromJuikerValue("single"))
        assertEquals(TDSChannelType.UNKNOWN, TDSChannelType.fromJuikerValue(null))
    }
}
