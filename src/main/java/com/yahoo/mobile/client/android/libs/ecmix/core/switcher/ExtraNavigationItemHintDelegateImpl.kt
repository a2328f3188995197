/*
 * Shows a feature hint next to the extra navigation item and records in a shared preference that
 * it was shown, so callers can check or reset that flag. The hint's colors and icon depend on the
 * host property, and only Auction and Store are accepted.
 */
package com.yahoo.mobile.client.android.libs.ecmix.core.switcher

import android.view.View
import android.view.Window
import com.yahoo.mobile.client.android.libs.ecmix.core.R
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraNavigationItemHintDelegate
import com.yahoo.mobile.client.android.libs.ecmix.preference.PreferenceUtil
import com.yahoo.mobile.client.android.libs.mango.FeatureHint

/**
 * This class is to implement ExtraNavigationItemHintDelegate to handle the hint
 * of extra navigation item.
 */
class ExtraNavigationItemHintDelegateImpl(private val hostProperty: ECSuperProperty) : ExtraNavigationItemHintDelegate {

    /**
     * Resetting the flag makes isExtraNavigationItemHintDisplayed report false again, so a caller
     * can show the hint anew.
     */
    override fun clearExtraNavigationItemHintDisplayed() {
        PreferenceUtil.isExtraNavItemHintDisplayed = false
    }

    override fun isExtraNavigationItemHintDisplayed(): Boolean {
        return PreferenceUtil.isExtraNavItemHintDisplayed
    }

    override fun showExtraNavigationItemHint(window: Window, anchorView: View) {
        val context = anchorView.context
        val title = context.getString(R.string.extra_nav_item_hint_title)
        val titleColorRes: Int
        val drawableRes: Int
        val backgroundColorRes: Int
        // An Auction host gets the store icon and a Store host gets the auction icon; any other
        // host throws IllegalStateException before any hint is built or the flag is set.
        when (hostProperty) {
            ECSuperProperty.Auction -> {
                titleColorRes = R.color.extra_nav_item_hint_title_auction
                drawableRes = R.drawable.ic_property_switch_item_store
                backgroundColorRes = R.color.extra_nav_item_hint_background_auction
            }
            ECSuperProperty.Store -> {
                titleColorRes = R.color.auc_white
                drawableRes = R.drawable.ic_property_switch_item_auction
                backgroundColorRes = R.color.extra_nav_item_hint_background_store
            }
            else -> error("core module shouldn't include others")
        }
        FeatureHint.Builder(context, window, anchorView)
            .text(title)
            .textColorRes(titleColorRes)
            .iconDrawableRes(drawableRes)
            .backgroundColorRes(backgroundColorRes)
            .listener(object : FeatureHint.FeatureHintClickListener {
                override fun onFeatureHintRemoved(featureHint: FeatureHint) {}
                // Tapping the hint removes it; removal itself triggers no further action.
                override fun onFeatureHintClick(featureHint: FeatureHint) {
                    featureHint.remove()
                }
            })
            .build()
            .show()
        // Set right after show(), so the flag is true whether or not the user ever taps the hint.
        PreferenceUtil.isExtraNavItemHintDisplayed = true
    }
}
