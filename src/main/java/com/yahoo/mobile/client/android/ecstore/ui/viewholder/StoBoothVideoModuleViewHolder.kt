/*
 * Binds a booth promotion row made of a title, an optional YouTube thumbnail with a play overlay,
 * and product cards in three fixed containers. The constructor creates one product item view
 * holder per container and keeps it in that container's tag, so bindTo can reuse it on every
 * rebind. bindTo fills the views from a VideoModuleItem and records which product each clickable
 * view stands for in viewProductMap. getProduct reads that map back, so a product view can only be
 * resolved after bindTo has run.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoBoothVideoModuleLayoutBinding
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.libs.ecmix.imageloader.ECSuperImageLoader
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.showLikeButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class StoBoothVideoModuleViewHolder(private val binding: StoBoothVideoModuleLayoutBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Inflater themed with the booth grid style, used both to create the product cards and to bind
     * them.
     */
    private val itemInflater: MNCItemInflater
    private val productViews: Array<FrameLayout>
    private val videoViews: Array<ImageView>
    /**
     * Maps every clickable view of a product card (card root, carousel pages, more button) to its
     * product; entries are overwritten on rebind but never removed.
     */
    private val viewProductMap: MutableMap<View, MNCProduct> = HashMap<View, MNCProduct>()
    /**
     * Holds the attach listener installed on each card's image carousel, so a rebind can remove it
     * before adding a new one; otherwise listeners would stack and keep mapping pages to an old
     * product.
     */
    private val carouselListeners: MutableMap<RecyclerView, RecyclerView.OnChildAttachStateChangeListener> =
        HashMap<RecyclerView, RecyclerView.OnChildAttachStateChangeListener>()
    private val conditionData = MNCSearchConditionData()

    init {
        val context = binding.root.context
        itemInflater = MNCItemInflater(
            ContextThemeWrapper(context, R.style.Theme_ECStore_Booth_Item_Grid),
            MNCAppProperty.Store
        )

        // The holder is stored as the container's tag because bindTo recovers it from there by
        // index, so product 0 goes to itemContainer1, product 1 to itemContainer2, and so on.
        productViews = arrayOf(binding.itemContainer1, binding.itemContainer2, binding.itemContainer3).also {
            it.forEach { container->
                itemInflater.createProductItemViewHolder(container).run {
                    container.tag = this
                    container.addView(itemView)
                }
            }
        }
        videoViews = arrayOf(binding.youtubeThumbnail, binding.play)
    }

    private var youtubeVideoId: String? = null

    /**
     * The video id from the last bind, or null when that item had none.
     */
    val ytVideoId: String?
        get() = youtubeVideoId

    fun bindTo(item: StoBoothPromotionItem.VideoModuleItem) {
        binding.title.text = item.title

        youtubeVideoId = item.youtubeVideoId
        // With an id, the thumbnail and play icon are made clickable and shown while loading, then
        // hidden again if the image fails, so a broken thumbnail leaves no lone play button.
        youtubeVideoId?.let { videoId ->
            eventHub { setClickableViews(*videoViews) }

            binding.youtubeThumbnail.imageLoadingStatusListener = object :
                ECSuperImageLoader.ImageLoadingStatusListener {
                override fun onLoadStarted(placeHolder: Drawable?) {
                    videoViews.forEach { it.isVisible = true }
                }

                override fun onResourceReady(resource: Bitmap?) {
                    videoViews.forEach { it.isVisible = true }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    videoViews.forEach { it.isVisible = false }
                }
            }
            binding.youtubeThumbnail.load(
                "https://img.youtube.com/vi/${videoId}/mqdefault.jpg"
            )
        } ?: run {
            // Without an id, both video views are hidden.
            videoViews.forEach { it.isVisible = false }
        }

        item.products?.also { products ->
            products.forEachIndexed { index, product ->
                (productViews[index].tag as? MNCItemViewHolder)?.run {
                    viewProductMap[itemView] = product
                    itemInflater.bindProductItemViewHolder(this, product, conditionData, null)
                    showLikeButton(MNCAppProperty.Store, product)
                    // Carousel pages are recycled views that can attach after this bind, so they
                    // are tracked through an attach listener as well as the one-time pass below.
                    val carousel = itemView.findViewById<RecyclerView>(com.yahoo.mobile.client.android.libs.ecmix.base.R.id.ymnc_srp_item_images)
                    carouselListeners.remove(carousel)?.let { carousel.removeOnChildAttachStateChangeListener(it) }
                    carouselListeners[carousel] = object : RecyclerView.OnChildAttachStateChangeListener {
                            override fun onChildViewAttachedToWindow(view: View) {
                                viewProductMap[view] = product
                                this@StoBoothVideoModuleViewHolder.eventHub { setClickableViews(view) }
                            }

                            override fun onChildViewDetachedFromWindow(view: View) {}
                        }.also { carousel.addOnChildAttachStateChangeListener(it) }
                    // Pages that are already attached do not trigger the listener, so they are
                    // mapped here directly.
                    for (i in 0 until carousel.childCount) {
                        viewProductMap[carousel.getChildAt(i)] = product
                    }
                    this@StoBoothVideoModuleViewHolder.eventHub { setClickableViews(itemView) }
                    moreButton?.let {
                        viewProductMap[it] = product
                        this@StoBoothVideoModuleViewHolder.eventHub { setClickableViews(it) }
                    }
                }
                productViews.forEach { it.isVisible = true }
            }
        } ?: run {
            // A null product list hides all three containers.
            productViews.forEach { it.isVisible = false }
        }
    }

    /**
     * Returns the product for a view registered in bindTo, or null for any other view.
     */
    fun getProduct(view: View): MNCProduct? {
        return viewProductMap[view]
    }

    constructor(parent: ViewGroup) : this(
        StoBoothVideoModuleLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
