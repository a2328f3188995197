/*
 * Builds tracking event names from a postfix by one of two rules: prepending the prefix held in
 * MNCTrackingParams, or prepending a fixed no-result string plus a per-property suffix.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.MNCAppProperty

internal sealed class MNCTrackEventNameRule {

    abstract fun getEventName(postfix: String): String

    class ByPrefix(private val trackingParams: MNCTrackingParams) : MNCTrackEventNameRule() {

        override fun getEventName(postfix: String) = "${trackingParams.eventPrefix}$postfix"
    }

    class CrossProperty(private val crossProperty: MNCAppProperty) : MNCTrackEventNameRule() {

        /**
         * For example, Store with postfix "click" gives "ssdk_searchnoresult_mall_click".
         */
        override fun getEventName(postfix: String) = "ssdk_searchnoresult_${crossProperty.getSuffix()}_$postfix"

        /**
         * Any other property throws IllegalStateException, and only when getEventName is called,
         * not at construction.
         */
        private fun MNCAppProperty.getSuffix(): String {
            return when (this) {
                MNCAppProperty.Sas -> "buy"
                MNCAppProperty.Store -> "mall"
                MNCAppProperty.Auction -> "bid"
                else -> throw IllegalStateException("Unsupported property: ${crossProperty.name}")
            }
        }
    }
}
