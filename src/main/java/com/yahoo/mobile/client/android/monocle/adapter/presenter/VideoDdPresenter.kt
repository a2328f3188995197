/*
 * Binds a video product cell by passing each part of its VideoDdPresenterSpec to a matching
 * per-part presenter, built fresh on every bind. The title, price, bottom info, bottom actions and
 * like button are always bound. Tags and the restricted mask are bound only when the holder has
 * those views. The subtitle is bound only when the spec has a subtitle spec.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.adapter.holder.VideoDdViewHolder

/**
 * Video product Delegate presenter
 */
class VideoDdPresenter(private val spec: VideoDdPresenterSpec) {

    fun bindTo(holder: VideoDdViewHolder) {
        ProductTitlePresenter(spec.titleSpec).bindTo(holder.title)
        ProductPricePresenter(spec.priceSpec)
            .bindTo(priceView1 = holder.price1,
                priceView2 = holder.price2,
                priceHintView = holder.priceHint)
        holder.tags?.let { ProductTagListPresenter(spec.tagListSpec).bindTo(it) }
        ProductBottomInfoPresenter(spec.bottomInfoPresentSpec)
            .bindTo(bottomRightInfo = holder.bottomRightInfo,
                bottomLeftInfo = holder.bottomLeftInfo,
                bottomCenterInfo = holder.bottomCenterInfo,
                productSource = holder.productSource)
        // The like button is handed to both the bottom-action presenter and the like presenter;
        // the like presenter runs second.
        ProductBottomActionPresenter(spec.primaryActionPresentSpec).bindTo(holder.bottomRightAction,
            holder.bottomCenterAction, holder.similarButton, holder.likeButton)
        ProductLikeButtonPresenter(spec.likePresentSpec).bindTo(holder.likeButton, holder.container)
        holder.restrictedMask?.let { ProductRestrictedMaskPresenter(spec.restrictedMaskSpec).bindTo(it) }

        // When subTitleSpec is null, the subtitle view is not touched on this bind.
        spec.subTitleSpec?.let {
            ProductSubTitlePresenter(it).bindTo(holder.subTitle)
        }
    }
}
