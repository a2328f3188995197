/*
 * A closed set of ways to name a scroll destination: by position, by message id, the last read
 * message, or the bottom. Each data variant can also ask for a highlight animation.
 */
package com.yahoo.mobile.client.android.tripledots.ui

sealed class ScrollTarget {

    data class IndexWithOffset(
        val index: Int,
        val offsetFromTop: Int = 0,
        val animateHighlight: Boolean = false
    ) : ScrollTarget()

    /**
     * percentageFromTop is a fraction that defaults to the companion constant 0.3f.
     */
    data class Index(
        val index: Int,
        val percentageFromTop: Float = DEFAULT_SCROLL_INDEX_OFFSET_PERCENTAGE,
        val animateHighlight: Boolean = false
    ) : ScrollTarget()

    data class MessageId(
        val id: String,
        val offsetFromTop: Int = 0,
        val animateHighlight: Boolean = false
    ) : ScrollTarget()

    data class LastReadMessage(
        val animateHighlight: Boolean = false
    ) : ScrollTarget()

    object Bottom : ScrollTarget()

    companion object {
        private const val DEFAULT_SCROLL_INDEX_OFFSET_PERCENTAGE = 0.3f
    }
}
