/*
 * Binds a whole product spec to an item view holder by running one sub-presenter per part of the
 * item, in a fixed order. Image, title, price, ads, bottom info and bottom action are bound on
 * every call. The other parts depend on the holder having the view, the spec having the part, or
 * both. When a part is skipped, its view is not touched and keeps whatever it showed before.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

class ProductPresenter (
        private val spec: MNCProductPresentSpec
) {
    fun bindTo(holder: MNCItemViewHolder) {
        ProductImagePresenter(spec.imageSpec).bindTo(holder)
        ProductTitlePresenter(spec.titleSpec).bindTo(holder.productName)
        ProductPricePresenter(spec.priceSpec).bindTo(holder.price1, holder.price2, holder.priceHint)
        // Masks, tags and similar views are nullable on the holder, so a layout without them
        // simply skips their presenter.
        holder.restrictedMask?.let {
            ProductRestrictedMaskPresenter(spec.restrictedMaskSpec).bindTo(it)
        }
        holder.soldOutMaskText?.let {
            ProductMaskPresenter(spec.maskSpec).bindTo(it)
        }
        ProductAdsPresenter(spec.adsSpec).bindTo(holder)
        holder.tags?.let {
            ProductTagListPresenter(spec.tagListSpec).bindTo(it)
        }
        // Sub-title, like button, like count, play button, rating and cross-property source
        // receive the whole holder and run only when their spec is non-null.
        spec.subTitleSpec?.let {
            ProductSubTitlePresenter(it).bindTo(holder)
        }
        // Both view and spec must be present; a null spec leaves the button as it was, while a
        // spec with a null action hides it.
        holder.moreButton?.let {
            spec.moreButtonSpec?.let { moreButtonSpec ->
                ProductMoreButtonPresenter(moreButtonSpec).bindTo(it)
            }
        }
        spec.likeButtonSpec?.let {
            ProductLikeButtonPresenter(it).bindTo(holder)
        }
        spec.likeCountSpec?.let {
            ProductLikeCountPresenter(it).bindTo(holder)
        }
        holder.topTagImg?.let {
            spec.topTagSpec?.let { topTagSpec ->
                ProductTopTagPresenter(topTagSpec).bindTo(it)
            }
        }
        holder.topPromoImg?.let {
            spec.topPromoImageSpec?.let { topPromoImageSpec ->
                ProductTopPromoImagePresenter(topPromoImageSpec).bindTo(it)
            }
        }
        spec.playButtonSpec?.let {
            ProductPlayButtonPresenter(it).bindTo(holder)
        }
        holder.sourceButton?.let {
            spec.sourceButtonSpec?.let { sourceButtonSpec ->
                ProductSourceButtonPresenter(sourceButtonSpec).bindTo(it)
            }
        }
        holder.locationTag?.let {
            spec.locationSpec?.let { locationSpecSpec ->
                ProductLocationPresenter(locationSpecSpec).bindTo(it)
            }
        }

        spec.ratingSpec?.let {
            ProductRatingPresenter(it).bindTo(holder)
        }

        holder.bidCount?.let {
            spec.bidCountSpec?.let { bidCountSpec ->
                ProductBidCountPresenter(bidCountSpec).bindTo(it)
            }
        }

        holder.timeLeft?.let {
            spec.timeLeftSpec?.let { timeLeftSpec ->
                ProductTimeLeftPresenter(timeLeftSpec).bindTo(it)
            }
        }

        spec.crossPropertySourceSpec?.let {
            ProductCrossPropertySourcePresenter(it).bindTo(holder)
        }

        // Bottom info and bottom action run last and unconditionally, each taking the whole
        // holder.
        ProductBottomInfoPresenter(spec.bottomInfoSpec).bindTo(holder)
        ProductBottomActionPresenter(spec.bottomActionSpec).bindTo(holder)
    }
}
