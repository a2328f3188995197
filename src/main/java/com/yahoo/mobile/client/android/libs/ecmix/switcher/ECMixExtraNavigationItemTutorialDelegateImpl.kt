/*
 * Shows a one-time tutorial cue anchored to the extra navigation item and records in preferences
 * that it was shown. showExtraNavigationItemTutorial builds the cue with a custom view from
 * FeatureCueLayoutInflater, which fills in a description naming the host app and the other two
 * apps. isExtraNavigationItemTutorialDisplayed reads the same flag that showing sets, so callers
 * can skip repeat displays.
 */
package com.yahoo.mobile.client.android.libs.ecmix.switcher

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.yahoo.mobile.client.android.libs.ecmix.R
import com.yahoo.mobile.client.android.libs.ecmix.databinding.ViewThreeEcFeatureCueCustomViewBinding
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraNavigationItemTutorialDelegate
import com.yahoo.mobile.client.android.libs.ecmix.preference.PreferenceUtil
import com.yahoo.mobile.client.android.libs.mango.FeatureCue
import com.yahoo.mobile.client.android.libs.mango.utils.DeviceUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class ECMixExtraNavigationItemTutorialDelegateImpl(private val hostProperty: ECSuperProperty) :
    ExtraNavigationItemTutorialDelegate {

    override fun isExtraNavigationItemTutorialDisplayed(): Boolean {
        return PreferenceUtil.isExtraNavItemTutorialDisplayed
    }

    /**
     * The cue uses a negative anchor gap of 8 dp and a screen boundary of zero.
     */
    override fun showExtraNavigationItemTutorial(anchorView: View) {
        FeatureCue.Builder(anchorView.context, anchorView)
            .setBackgroundColor(
                color(
                    R.color.auc_cross_domain_tutorial_background
                )
            )
            .setAnchorGap(-8.getDpInt())
            .setScreenBoundary(0)
            .setCustomViewLayoutInflater(
                FeatureCueLayoutInflater(anchorView, hostProperty)
            )
            .build()
            .show()

        // Set right after show(), however the cue is later dismissed, so the tutorial counts as
        // seen once shown.
        PreferenceUtil.isExtraNavItemTutorialDisplayed = true
    }

    class FeatureCueLayoutInflater(
        private val anchorView: View,
        private val hostProperty: ECSuperProperty
    ) : FeatureCue.CustomViewLayoutInflater {
        override fun inflate(): View {
            val viewBinding =
                ViewThreeEcFeatureCueCustomViewBinding.inflate(LayoutInflater.from(anchorView.context))
            // The description template receives the host app name first and the other two names
            // joined by 、; any other host leaves the layout's default text.
            when (hostProperty) {
                ECSuperProperty.Auction -> viewBinding.description.text = string(
                    R.string.extra_nav_item_tutorial_description,
                    string(R.string.app_name_auction),
                    "${string(R.string.app_name_store)}、${string(R.string.app_name_shopping)}"
                )
                ECSuperProperty.Shopping -> viewBinding.description.text = string(
                    R.string.extra_nav_item_tutorial_description,
                    string(R.string.app_name_shopping),
                    "${string(R.string.app_name_store)}、${string(R.string.app_name_auction)}"
                )
                ECSuperProperty.Store -> viewBinding.description.text = string(
                    R.string.extra_nav_item_tutorial_description,
                    string(R.string.app_name_store),
                    "${string(R.string.app_name_auction)}、${string(R.string.app_name_shopping)}"
                )
            }

            viewBinding.root.apply {
                // The view is inflated without a parent, so width is set here to the device width
                // from getDeviceSize and height wraps content.
                layoutParams = ConstraintLayout.LayoutParams(
                    DeviceUtils.getDeviceSize(context).x,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            return viewBinding.root
        }
    }
}
