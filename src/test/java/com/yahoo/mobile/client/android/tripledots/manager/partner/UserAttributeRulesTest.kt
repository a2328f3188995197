/*
 * Checks JuikerUserAttributeUtils: colour tags and a memo are packed into one integer of attribute
 * bits and read back, and channel-list filters are mapped to a single attribute bit or -1.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UserAttributeRulesTest {

    @Test
    fun tagsAndMemoRoundTripThroughTheChatServerBits() {
        // A non-empty memo sets the USER_ATTR_HAS_MEMO bit alongside the tag bits.
        val bits = JuikerUserAttributeUtils.calculateUserAttributes(listOf(TDSChannelTag.BLUE, TDSChannelTag.RED), "note")
        assertEquals(JuikerUserAttributeUtils.USER_ATTR_HAS_MEMO, bits and JuikerUserAttributeUtils.USER_ATTR_HAS_MEMO)
        // Tags come back as RED then BLUE whatever order they were given in, so the parser fixes
        // the order.
        assertEquals(listOf(TDSChannelTag.RED, TDSChannelTag.BLUE), JuikerUserAttributeUtils.parseUserAttributes(bits))
        // No tags and an empty memo give 0, while a null attribute value parses to null rather
        // than an empty list.
        assertEquals(0, JuikerUserAttributeUtils.calculateUserAttributes(null, ""))
        assertNull(JuikerUserAttributeUtils.parseUserAttributes(null))
    }

    @Test
    fun filtersWithoutAnAttributeApplyNone() {
        assertEquals(JuikerUserAttributeUtils.USER_ATTR_COLOR_GREEN, JuikerUserAttributeUtils.toUserAttribute(TDSChannelListFilter.TAG_GREEN))
        // UNREAD has no attribute bit, so it maps to -1.
        assertEquals(-1, JuikerUserAttributeUtils.toUserAttribute(TDSChannelListFilter.UNREAD))
    }
}
