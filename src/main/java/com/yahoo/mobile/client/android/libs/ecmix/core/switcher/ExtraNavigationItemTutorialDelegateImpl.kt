/*
 * Shows a one-time feature cue, anchored to a given view, telling the user that the extra
 * navigation item switches to the other property. A persisted preference flag records that the cue
 * has been shown. showExtraNavigationItemTutorial builds the cue and sets that flag, and
 * isExtraNavigationItemTutorialDisplayed reads it back. The nested inflater builds the cue's
 * content from the host property. The host property's icon goes on the left, the other property's
 * icon on the right, and the description names the host first and the other property second.
 */
package com.yahoo.mobile.client.android.libs.ecmix.core.switcher

import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.yahoo.mobile.client.android.libs.ecmix.core.R
import com.yahoo.mobile.client.android.libs.ecmix.core.databinding.ViewAuctionXStoreFeatureCueCustomViewBinding
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraNavigationItemTutorialDelegate
import com.yahoo.mobile.client.android.libs.ecmix.preference.PreferenceUtil
import com.yahoo.mobile.client.android.libs.mango.FeatureCue
import com.yahoo.mobile.client.android.libs.mango.utils.DeviceUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * Show tutorial to the user, telling that they could switch to the other property with the extra nav item
 */
class ExtraNavigationItemTutorialDelegateImpl(
    private val hostProperty: ECSuperProperty
) : ExtraNavigationItemTutorialDelegate {

    /**
     * Only reads the flag. showExtraNavigationItemTutorial does not check it, so the cue is
     * suppressed on later calls only if callers check this method before showing it.
     */
    override fun isExtraNavigationItemTutorialDisplayed(): Boolean {
        return PreferenceUtil.isExtraNavItemTutorialDisplayed
    }

    override fun showExtraNavigationItemTutorial(anchorView: View) {
        val context = anchorView.context
        // The anchor gap is passed as a negative 8 dp value and the screen boundary as 0. The
        // content comes from FeatureCueLayoutInflater, which is built with the same anchor and
        // host property.
        FeatureCue.Builder(context, anchorView)
            .setBackgroundColor(color(R.color.auc_cross_domain_tutorial_background))
            .setAnchorGap(-getDpInt(8))
            .setScreenBoundary(0)
            .setCustomViewLayoutInflater(FeatureCueLayoutInflater(anchorView, hostProperty))
            .build()
            .show()
        // The flag is set as soon as show() returns, without waiting for the user to dismiss the
        // cue, so one call is enough to mark the tutorial as seen.
        PreferenceUtil.isExtraNavItemTutorialDisplayed = true
    }

    class FeatureCueLayoutInflater(
        private val anchorView: View,
        private val hostProperty: ECSuperProperty
    ) : FeatureCue.CustomViewLayoutInflater {
        /**
         * Called by FeatureCue to build the custom content. Inflation uses the anchor view's
         * context, so the anchor must still be attached to a usable context at this point.
         */
        override fun inflate(): View {
            val binding = ViewAuctionXStoreFeatureCueCustomViewBinding.inflate(
                LayoutInflater.from(anchorView.context)
            )

            // Any property other than Store or Auction falls into the empty else branch, which
            // leaves the layout's default icons and text in place.
            hostProperty.let { property ->
                when (property) {
                    ECSuperProperty.Store -> {
                        binding.leftAppIcon.setImageResource(R.drawable.ic_app_store)
                        binding.rightAppIcon.setImageResource(R.drawable.ic_app_auction)
                        binding.description.text = string(
                            R.string.extra_nav_item_tutorial_description,
                            string(R.string.app_name_store),
                            string(R.string.app_name_auction)
                        )
                    }
                    ECSuperProperty.Auction -> {
                        binding.leftAppIcon.setImageResource(R.drawable.ic_app_auction)
                        binding.rightAppIcon.setImageResource(R.drawable.ic_app_store)
                        binding.description.text = string(
                            R.string.extra_nav_item_tutorial_description,
                            string(R.string.app_name_auction),
                            string(R.string.app_name_store)
                        )
                    }
                    else -> {
                    }
                }
            }

            // The width is the full device width, taken from the x of getDeviceSize, and the
            // height wraps the content.
            return binding.root.apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    DeviceUtils.getDeviceSize(context).x,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }
}
