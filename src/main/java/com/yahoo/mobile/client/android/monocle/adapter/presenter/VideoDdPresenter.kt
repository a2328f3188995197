package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.adapter.holder.VideoDdViewHolder

/**
 * Video product Delegate presenter
 */
class VideoDdPresenter(private val spec: VideoDdPresenterSpec) {

    /**
     * Each part binds through its own presenter built from the matching part of the spec.
     */
    fun bindTo(holder: VideoDdViewHolder) {
        ProductTitlePresenter(spec.titleSpec).bindTo(holder.title)
        ProductPricePresenter(spec.priceSpec)
            .bindTo(priceValueView1 = holder.price1,
                priceValueView2 = holder.price2,
                priceHintView = holder.priceHint)
        // Tags bind only when the holder has a tags view.
        holder.tags?.let { ProductTagListPresenter(spec.tagListSpec).bindTo(it) }
        ProductBottomInfoPresenter(spec.bottomInfoPresetSpec)
            .bindTo(priceValuePlaceholder = holder.bottomRightInfo,
                priceHintPlaceholder1 = holder.bottomLeftInfo,
                priceHintPlaceholder2 = holder.bottomCenterInfo,
                productSource = holder.productSource)
        ProductBottomActionPresenter(spec.bottomActionSpec).bindTo(holder.bottomRightAction,
            holder.bottomCenterAction, holder.similarButton, holder.likeButton)
        // likeButton is also passed to the bottom action presenter. Running this presenter
        // afterwards means its binding is applied last.
        ProductLikeButtonPresenter(spec.likeButtonSpec).bindTo(holder.likeButton, holder.container)
        ProductRestrictedMaskPresenter(spec.restrictedMaskSpec).bindTo(holder.restrictedMask)

        // The subtitle is optional, and without a subtitle spec the subTitle view is left
        // untouched.
        spec.subTitleSpec?.let {
            ProductSubTitlePresenter(it).bindTo(holder.subTitle)
        }
    }
}
