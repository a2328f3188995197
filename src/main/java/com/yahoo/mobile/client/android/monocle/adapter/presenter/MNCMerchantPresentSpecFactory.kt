/*
 * Builds the display spec for one merchant row, choosing a builder by the app property fixed at
 * construction. Store and Sas specs carry the badge flag and the injected badge icon, and differ
 * only in rating: Store always formats ratingAvg, while Sas drops it unless it is positive.
 * Auction puts a like count in the rating slot and sets no badge. Any other property gets only
 * name, logo and product count.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.annotation.DrawableRes

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.shouldShowBadge

class MNCMerchantPresentSpecFactory(
    private val property: MNCAppProperty,
    @DrawableRes private val storeBadgeIcon: Int
) {

    /**
     * A new nested builder is made on each call, and only Store and Sas receive the badge icon, so
     * Auction and fallback specs keep the defaults showBadge false and badgeIconResId null.
     */
    fun create(merchant: MNCSeller): MNCMerchantPresentSpec {
        return when (property) {
            MNCAppProperty.Sas -> {
                SasSpecFactory(merchant, storeBadgeIcon).create()
            }
            MNCAppProperty.Store -> {
                StoreSpecFactory(merchant, storeBadgeIcon).create()
            }
            MNCAppProperty.Auction -> {
                AuctionSpecFactory(merchant).create()
            }
            else -> {
                // Name and logo are passed by position, and rating is left at its null default, so
                // the spec carries no rating text.
                MNCMerchantPresentSpec(
                    merchant, merchant.storeName, merchant.logoUrl,
                    productCount = merchant.productCount.formatProductCount()
                )
            }
        }
    }

    class StoreSpecFactory(private val merchant: MNCSeller,
                           @DrawableRes private val storeBadgeIcon: Int) {

        /**
         * The rating string is built from ratingAvg even when it is zero, unlike the Sas builder.
         */
        fun create(): MNCMerchantPresentSpec {
            return MNCMerchantPresentSpec(
                merchant,
                name = merchant.storeName,
                logo = merchant.logoUrl,
                showBadge = merchant.shouldShowBadge(),
                badgeIconResId = storeBadgeIcon,
                productCount = merchant.productCount.formatProductCount(),
                rating = string(R.string.ymnc_store_rating, merchant.ratingAvg)
            )
        }
    }

    class SasSpecFactory(private val merchant: MNCSeller,
                         @DrawableRes private val storeBadgeIcon: Int) {

        fun create(): MNCMerchantPresentSpec {
            return MNCMerchantPresentSpec(
                merchant,
                name = merchant.storeName,
                logo = merchant.logoUrl,
                showBadge = merchant.shouldShowBadge(),
                badgeIconResId = storeBadgeIcon,
                productCount = merchant.productCount.formatProductCount(),
                rating = if (merchant.ratingAvg > 0) {
                    // With ratingAvg at 0 or below, rating becomes null, so an unrated seller's
                    // spec carries no rating text instead of a zero score.
                    string(R.string.ymnc_store_rating, merchant.ratingAvg)
                } else {
                    null
                }
            )
        }
    }

    class AuctionSpecFactory(private val merchant: MNCSeller) {
        /**
         * The rating field holds ratingCount formatted through the like-count string rather than
         * an average.
         */
        fun create(): MNCMerchantPresentSpec {
            return MNCMerchantPresentSpec(
                merchant,
                name = merchant.storeName,
                logo = merchant.logoUrl,
                productCount = merchant.productCount.formatProductCount(),
                rating = string(R.string.ymnc_store_like_count, merchant.ratingCount)
            )
        }

    }
}

/** The merchant's product count as the counter view shows it, digits grouped: 12345 gives "12,345". */
private fun Int.formatProductCount(): String = java.text.NumberFormat.getIntegerInstance().format(this)
