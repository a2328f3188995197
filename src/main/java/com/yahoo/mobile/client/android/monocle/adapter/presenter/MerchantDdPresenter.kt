/*
 * Applies a MerchantDdPresentSpec to the merchant row of either view holder type, setting text,
 * images, tags and visibility of each part. Both bindTo overloads do the same work, except that
 * only the first tags the like button with the merchant. When the spec has no merchant, neither
 * touches the holder, so the row keeps whatever it showed before. Each toggled part gets its
 * visibility set on both branches, so a reused holder does not keep that part's state from an
 * earlier bind.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolderV2

/**
 * This class should run on view layer
 */
class MerchantDdPresenter internal constructor(private val merchantDdSpec: MerchantDdPresentSpec) {

    fun bindTo(holder: MerchantDdViewHolder) {
        // The merchant is required; a default spec from the factory leaves the holder untouched.
        merchantDdSpec.merchant?.let { merchant ->
            holder.merchantDdView.run {
                setData(merchant)
                logoView.loadImage(merchantDdSpec.logoUrl)
                with(badgeView) {
                    // The badge needs both the flag and a resource id; with the flag on but no id
                    // it is hidden.
                    if (merchantDdSpec.showLogoBadge && merchantDdSpec.logoBadgeResId != null) {
                        setImageResource(merchantDdSpec.logoBadgeResId)
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
                nameView.text = merchantDdSpec.merchantName
                moreButtonGroup.visibility = if (merchantDdSpec.showMoreButton) View.VISIBLE else View.GONE
                // The merchant is stored as a tag on the more button even when its group is
                // hidden, so code reading that tag from the button can find it.
                moreButton.setTag(R.id.ymnc_srp_tag_merchant, merchant)
                // A null moreButtonText, as from the Store and Sas builders, falls back to the
                // generic more-merchants string; Auction supplies its own.
                moreView.text = merchantDdSpec.moreButtonText
                    ?: string(R.string.ymnc_more_merchants)
                with(ratingView) {
                    // ratingScore is shown as given, even if null, whenever showRating is set.
                    if (merchantDdSpec.showRating) {
                        text = merchantDdSpec.ratingScore
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
                flagshipBadgeView.visibility = if (merchantDdSpec.showFlagshipBadge) View.VISIBLE else View.GONE
                with(likeButton) {
                    // Tags the like button with the merchant; the V2 overload does not.
                    setTag(R.id.ymnc_srp_tag_merchant, merchant)
                    visibility = if (merchantDdSpec.showLikeButton) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Same binding as the overload above, for the V2 holder.
     */
    fun bindTo(holder: MerchantDdViewHolderV2) {
        merchantDdSpec.merchant?.let { merchant ->
            holder.merchantDdView.run {
                setData(merchant)
                logoView.loadImage(merchantDdSpec.logoUrl)
                with(badgeView) {
                    if (merchantDdSpec.showLogoBadge && merchantDdSpec.logoBadgeResId != null) {
                        setImageResource(merchantDdSpec.logoBadgeResId)
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
                nameView.text = merchantDdSpec.merchantName
                moreButtonGroup.visibility = if (merchantDdSpec.showMoreButton) View.VISIBLE else View.GONE
                moreButton.setTag(R.id.ymnc_srp_tag_merchant, merchant)
                moreView.text = merchantDdSpec.moreButtonText
                    ?: string(R.string.ymnc_more_merchants)
                with(ratingView) {
                    if (merchantDdSpec.showRating) {
                        text = merchantDdSpec.ratingScore
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
                flagshipBadgeView.visibility = if (merchantDdSpec.showFlagshipBadge) View.VISIBLE else View.GONE
                // Unlike the first overload, no merchant tag is set on the like button here.
                likeButton.visibility = if (merchantDdSpec.showLikeButton) View.VISIBLE else View.GONE
            }
        }
    }
}
