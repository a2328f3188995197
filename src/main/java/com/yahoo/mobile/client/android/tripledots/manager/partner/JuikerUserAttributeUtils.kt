/*
 * Packs a channel's memo flag and colour tags into one Int bitmask, and reads the colours back
 * out. Bit 0 marks a non-empty memo, and bits 8 to 11 each mark one colour.
 * calculateUserAttributes ORs the memo bit with one bit per tag. parseUserAttributes reads only
 * the colour bits, in a fixed red, yellow, blue, green order. The deprecated pair does the same
 * for a single tag, and toUserAttribute maps a list filter to its one bit.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag

internal object JuikerUserAttributeUtils {

    // we use bitwise operation to get the correct value for each setting.
    // To check the HAS_MEMO: userAttribute & USER_ATTR_HAS_MEMO > 0
    // To check a color: userAttribute & USER_ATTR_COLOR_XX > 0, each color has its own bit

    const val USER_ATTR_HAS_MEMO = 1
    const val USER_ATTR_COLOR_RED    = 1 shl 8     // 00000000 00000000 00000001 00000000
    const val USER_ATTR_COLOR_YELLOW = 1 shl 9     // 00000000 00000000 00000010 00000000
    const val USER_ATTR_COLOR_BLUE   = 1 shl 10    // 00000000 00000000 00000100 00000000
    const val USER_ATTR_COLOR_GREEN  = 1 shl 11    // 00000000 00000000 00001000 00000000

    private const val USER_ATTR_COLOR_BITS_SHIFT = 8

    /**
     * @return mapped the color and the memo to the USER_ATTR_***
     */
    @Deprecated("please use calculateUserAttributes() instead")
    fun calculateUserAttribute(tag: TDSChannelTag?, memo: String?): Int {

        // set the memo filter
        var userAttr = if (!memo.isNullOrEmpty()) {
            USER_ATTR_HAS_MEMO
        } else {
            0
        }

        // set the color filter, the color is saved as USER_ATTR_COLOR_XX
        if (tag != null) {
            // A tag other than the four colours ORs in 0, so it leaves the value unchanged.
            userAttr = userAttr or when(tag) {
                TDSChannelTag.RED    -> USER_ATTR_COLOR_RED
                TDSChannelTag.YELLOW -> USER_ATTR_COLOR_YELLOW
                TDSChannelTag.BLUE   -> USER_ATTR_COLOR_BLUE
                TDSChannelTag.GREEN  -> USER_ATTR_COLOR_GREEN
                else -> 0
            }
        }

        return userAttr
    }

    /**
     * Duplicate tags set the same bit only once. For example, tags [RED, GREEN, RED] with memo "x"
     * give 1 or 256 or 2048 = 2305. Null or empty tags with a null or empty memo give 0.
     */
    fun calculateUserAttributes(tags: List<TDSChannelTag>?, memo: String?): Int {
        // set the memo filter
        var userAttr = if (!memo.isNullOrEmpty()) {
            USER_ATTR_HAS_MEMO
        } else {
            0
        }

        // set the color filter, the color is saved as USER_ATTR_COLOR_XX
        tags?.forEach { tag ->
            userAttr = userAttr or when(tag) {
                TDSChannelTag.RED    -> USER_ATTR_COLOR_RED
                TDSChannelTag.YELLOW -> USER_ATTR_COLOR_YELLOW
                TDSChannelTag.BLUE   -> USER_ATTR_COLOR_BLUE
                TDSChannelTag.GREEN  -> USER_ATTR_COLOR_GREEN
                else -> 0
            }
        }

        return userAttr
    }

    /**
     * The bits are tested in red, yellow, blue, green order and only the first set one is
     * returned, so 256 or 1024 = 1280 yields RED and BLUE is lost.
     */
    @Deprecated("please use parseUserAttributes() instead")
    fun parseUserAttribute(userAttr: Int?) = if (userAttr != null) {
        when {
            userAttr and USER_ATTR_COLOR_RED > 0  -> TDSChannelTag.RED
            userAttr and USER_ATTR_COLOR_YELLOW > 0  -> TDSChannelTag.YELLOW
            userAttr and USER_ATTR_COLOR_BLUE > 0  -> TDSChannelTag.BLUE
            userAttr and USER_ATTR_COLOR_GREEN > 0  -> TDSChannelTag.GREEN
            else ->  null
        }
    } else {
        null
    }

    /**
     * A null input gives null, but a value with no colour bits gives an empty list. The memo bit
     * is ignored, so 2305 yields [RED, GREEN].
     */
    fun parseUserAttributes(userAttr: Int?): List<TDSChannelTag>? {
        val ret = userAttr?.let { attr ->
            mutableListOf<TDSChannelTag>().apply {
                if (attr and USER_ATTR_COLOR_RED > 0) {
                    add(TDSChannelTag.RED)
                }

                if (attr and USER_ATTR_COLOR_YELLOW > 0) {
                    add(TDSChannelTag.YELLOW)
                }

                if (attr and USER_ATTR_COLOR_BLUE > 0) {
                    add(TDSChannelTag.BLUE)
                }

                if (attr and USER_ATTR_COLOR_GREEN > 0) {
                    add(TDSChannelTag.GREEN)
                }
            }
        }
        return ret
    }

    /**
     * Any filter not listed here yields -1, which matches none of the single-bit values above.
     */
    internal fun toUserAttribute(filter: TDSChannelListFilter) = when(filter) {
        TDSChannelListFilter.HAS_MEMO    -> USER_ATTR_HAS_MEMO
        TDSChannelListFilter.TAG_RED    -> USER_ATTR_COLOR_RED
        TDSChannelListFilter.TAG_YELLOW -> USER_ATTR_COLOR_YELLOW
        TDSChannelListFilter.TAG_BLUE   -> USER_ATTR_COLOR_BLUE
        TDSChannelListFilter.TAG_GREEN -> USER_ATTR_COLOR_GREEN
        else -> -1 // Do not apply any userAttribute operation
    }

}
