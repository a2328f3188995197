/*
 * Inflates the extra navigation item view for the current property and chooses between its
 * animated view and its static switch layout. The animation appears only when the current property
 * is also the host. For Store it appears only on the first inflation by this instance, which
 * isStoreColdStart tracks.
 */
package com.yahoo.mobile.client.android.libs.ecmix.core.switcher

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.yahoo.mobile.client.android.libs.ecmix.core.databinding.ViewAuctionEntryBinding
import com.yahoo.mobile.client.android.libs.ecmix.core.databinding.ViewStoreEntryBinding
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraNavigationItemInflater

/**
 * Responsible for inflating the layout of the extra navigation item
 * and its related logic.
 */
open class ExtraNavigationItemInflaterImpl(
    private val currentProperty: ECSuperProperty,
    private val hostProperty: ECSuperProperty,
) : ExtraNavigationItemInflater {

    /**
     * Per-instance flag, true until the first Store inflation on a Store host; a new instance
     * starts true again.
     */
    private var isStoreColdStart = true

    override fun inflate(context: Context): View {
        // Any property other than Auction or Store throws IllegalStateException.
        return when (currentProperty) {
            ECSuperProperty.Auction -> {
                ViewAuctionEntryBinding.inflate(LayoutInflater.from(context)).apply {
                    // Auction shows the animation on every inflation when the host is Auction,
                    // with no cold-start limit.
                    if (hostProperty == ECSuperProperty.Auction) {
                        propertySwitchLottieAnimationView.visibility = View.VISIBLE
                        propertySwitchLayout.visibility = View.GONE
                    } else {
                        propertySwitchLottieAnimationView.visibility = View.GONE
                        propertySwitchLayout.visibility = View.VISIBLE
                    }
                }.root
            }
            ECSuperProperty.Store -> {
                ViewStoreEntryBinding.inflate(LayoutInflater.from(context)).apply {
                    // Example: on a Store host, the first inflate shows the animation and clears
                    // the flag, and the second and later calls show the static layout.
                    if (hostProperty == ECSuperProperty.Store && isStoreColdStart) {
                        propertySwitchLottieAnimationView.visibility = View.VISIBLE
                        propertySwitchLayout.visibility = View.GONE
                        isStoreColdStart = false
                    } else {
                        propertySwitchLottieAnimationView.visibility = View.GONE
                        propertySwitchLayout.visibility = View.VISIBLE
                    }
                }.root
            }
            else -> error("Unsupported property: $currentProperty")
        }
    }
}
