/*
 * Supplies the extra navigation item view, using a shopping entry layout when the current property
 * is Shopping and the base inflater otherwise.
 */
package com.yahoo.mobile.client.android.libs.ecmix.switcher

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.yahoo.mobile.client.android.libs.ecmix.core.switcher.ExtraNavigationItemInflaterImpl
import com.yahoo.mobile.client.android.libs.ecmix.databinding.ViewShoppingEntryBinding
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty

class ECMixExtraNavigationItemInflaterImpl(
    private val currentProperty: ECSuperProperty,
    private val hostProperty: ECSuperProperty
) : ExtraNavigationItemInflaterImpl(currentProperty, hostProperty) {

    override fun inflate(context: Context): View = if (currentProperty == ECSuperProperty.Shopping) {
        // Inflated without a parent, so the caller attaches the returned root.
        val viewBinding = ViewShoppingEntryBinding.inflate(LayoutInflater.from(context)).apply {
            // A Shopping host shows the Lottie animation and hides the switch layout; any other
            // host gets the reverse, so exactly one of the two is visible.
            when (hostProperty) {
                ECSuperProperty.Shopping -> {
                    propertySwitchLottieAnimationView.visibility = View.VISIBLE
                    propertySwitchLayout.visibility = View.GONE
                }
                else -> {
                    propertySwitchLottieAnimationView.visibility = View.GONE
                    propertySwitchLayout.visibility = View.VISIBLE
                }
            }
        }
        viewBinding.root
    } else super.inflate(context)
}
