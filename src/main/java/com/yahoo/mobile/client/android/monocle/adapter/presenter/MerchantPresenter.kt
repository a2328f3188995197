/*
 * Binds an MNCMerchantPresentSpec onto either merchant item view holder and returns the same
 * holder so calls can be chained. Binding runs on every call with no merchant check, and rating
 * and badge visibility are set on both branches so reused holders are reset. The two overloads
 * match except that only the first tags the like button.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolderV2

/**
 * This class should run on view layer
 */
class MerchantPresenter internal constructor(private val spec: MNCMerchantPresentSpec) {

    fun bindTo(holder: MerchantItemViewHolder): MerchantItemViewHolder {
        with(holder) {
            nameView.text = spec.name

            with(ratingView) {
                // Null and empty ratings both hide the rating view; any other text shows it.
                if (spec.rating.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    text = spec.rating
                    visibility = View.VISIBLE
                }
            }

            iconView.loadImage(spec.logo)

            with(badgeView) {
                // The badge needs both showBadge and a non-null resource id; otherwise it is
                // hidden.
                if (spec.showBadge && spec.badgeIconResId !== null) {
                    setImageResource(spec.badgeIconResId)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            counterView.text = spec.productCount
            container.setData(spec.merchant)
            // Tags the like button with the merchant; the V2 overload leaves its like button
            // untouched.
            likeButton.setTag(R.id.ymnc_srp_tag_merchant, spec.merchant)
        }
        return holder
    }

    fun bindTo(holder: MerchantItemViewHolderV2): MerchantItemViewHolderV2 {
        with(holder) {
            nameView.text = spec.name
            with(ratingView) {
                if (spec.rating.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    text = spec.rating
                    visibility = View.VISIBLE
                }
            }
            iconView.loadImage(spec.logo)
            with(badgeView) {
                if (spec.showBadge && spec.badgeIconResId !== null) {
                    setImageResource(spec.badgeIconResId)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
            // productCount is set as given, with no hiding when it is empty or null.
            counterView.text = spec.productCount
            container.setData(spec.merchant)
        }
        return holder
    }
}
