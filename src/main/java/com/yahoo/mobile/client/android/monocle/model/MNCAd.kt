package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Ads associations
 * TRUE/FALSE properties:
 *  isHighlight - indicates if search item should be highlighted
 *  isTopAD - indicates if search item is top ad
 *  isAD - indicates if search item is ad
 *  isDynamicAD - indicates if search item is dynamic ad
 */
@Parcelize
data class MNCAd(
    val isHighlight: Boolean = false,
    val isTopAD: Boolean = false,
    val isAD: Boolean = false,
    val isDynamicAD: Boolean = false
) : Parcelable {

    /**
     * True if any flag is set; with every default false, a default instance is inactive.
     */
    fun isActive() = isHighlight || isTopAD || isAD || isDynamicAD

    /**
     * Every flag starts false, matching the constructor defaults, so build() with no setters
     * equals MNCAd().
     */
    class Builder {
        private var isHighlight = false
        private var isTopAD = false
        private var isAD = false
        private var isDynamicAD = false

        fun setIsHighlight(isHighlight: Boolean) = apply { this.isHighlight = isHighlight }
        fun setIsTopAd(isTopAd: Boolean) = apply { this.isTopAD = isTopAd }
        fun setIsAd(isAd: Boolean) = apply { this.isAD = isAd }
        fun setIsDynamicAD(isDynamicAD: Boolean) = apply { this.isDynamicAD = isDynamicAD }
        fun build() = MNCAd(
            isHighlight = isHighlight,
            isTopAD = isTopAD,
            isAD = isAD,
            isDynamicAD = isDynamicAD
        )
    }
}
