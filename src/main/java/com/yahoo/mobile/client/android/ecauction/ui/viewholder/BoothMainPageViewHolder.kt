/*
 * Provides the RecyclerView view holders for a booth main page, with one subclass per
 * BoothMainPageUiModel.Type. Each subclass either inflates its own binding or wraps a holder from
 * a shared library, and reuses that holder's itemView as its own. Creation-time setup (background
 * colours, click registration, nested-list state handling) is done once in init blocks, while the
 * bind methods only push data and may run many times as views are recycled. Holders that contain a
 * scrolling child list register it through config and save or restore its layout manager state
 * under the key "layoutManagerState". LiveProducts tags views with product data so that clicks
 * passed through eventHub can be matched to a product.
 */
package com.yahoo.mobile.client.android.ecauction.ui.viewholder

import android.graphics.Color
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import androidx.annotation.StringRes
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemBoothMainPageCustomHtmlBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemBoothMainPageLiveBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemBoothMainPageLiveListingsBinding
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.uimodel.BoothMainPageUiModel
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperViewProductLeaderboardHeaderBinding
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperViewholderBoothThemedSeparatorBinding
import com.yahoo.mobile.client.android.libs.ecmix.screen.booth.ECSuperBoothProductsThemedSeparatorViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.screen.booth.ECSuperBoothProductsThemedViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.ui.BoothAnnouncement
import com.yahoo.mobile.client.android.libs.ecmix.ui.BoothBanner
import com.yahoo.mobile.client.android.libs.ecmix.ui.productleaderboard.ProductLeaderboardLayout
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.isLightColor
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.showLikeButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderStateCallback
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * Stores the Type that each subclass either fixes or receives. Because the constructor is private,
 * only classes nested in this one can extend it.
 */
abstract class BoothMainPageViewHolder private constructor(
    val type: BoothMainPageUiModel.Type,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Header and Item extend BoothMainPageViewHolder directly rather than SellingCharts, so
     * SellingCharts only groups them by nesting. Its own private constructor is never called in
     * this file.
     */
    abstract class SellingCharts private constructor(
        type: BoothMainPageUiModel.Type,
        itemView: View
    ) : BoothMainPageViewHolder(type, itemView){
        class Header(private val binding: EcsuperViewProductLeaderboardHeaderBinding) :
            BoothMainPageViewHolder(
                BoothMainPageUiModel.Type.SystemHotSaleHeader,
                binding.root
            ) {

            /**
             * The white background is set once at creation, not in bind, because it never changes
             * between bindings.
             */
            init {
                binding.root.setBackgroundColor(
                    color(
                        com.yahoo.mobile.client.android.ecauction.core.R.color.auc_white
                    )
                )
            }
            fun bind(title: String) {
                binding.title.text = title
            }
            /**
             * Inflates with attachToRoot false because RecyclerView attaches item views itself.
             */
            constructor(parent: ViewGroup) : this(
                EcsuperViewProductLeaderboardHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        /**
         * The wrapped MNCItemViewHolder and this holder share one itemView, so anything set on
         * either view affects both.
         */
        class Item(private val wrappedViewHolder: MNCItemViewHolder) :
            BoothMainPageViewHolder(
                BoothMainPageUiModel.Type.SystemHotSaleGridItem,
                wrappedViewHolder.itemView
            ) {

            init {
                wrappedViewHolder.itemView.setBackgroundColor(
                    color(
                        com.yahoo.mobile.client.android.ecauction.core.R.color.auc_white
                    )
                )
            }

            fun bind(
                itemInflater: ProductLeaderboardLayout.ItemInflater,
                product: MNCProduct,
                position: Int
            ) {
                // The position is passed through unchanged, so the caller decides which index the
                // leaderboard inflater sees for this product.
                itemInflater.bindViewHolder(wrappedViewHolder, product, position)
            }
        }
    }

    class Carousel(private val boothBanner: BoothBanner) :
        BoothMainPageViewHolder(
            BoothMainPageUiModel.Type.Carousel,
            boothBanner
        ) {

        init {
            // Registers vpBanner as a nested list and hooks state save and restore into the config
            // callbacks, so the banner's scroll state can be saved and restored.
            config {
                setNestedRecyclerViews(listOf(boothBanner.vpBanner))
                setStateCallback(object : ViewHolderStateCallback {
                    override fun onRestoreStates(states: Bundle) {
                        // When the layout manager is still null, nothing is restored. A missing
                        // key makes getParcelable return null, which is what gets passed on.
                        boothBanner.vpBanner.layoutManager?.onRestoreInstanceState(
                            states.getParcelable(
                                "layoutManagerState"
                            )
                        )
                    }

                    override fun onSaveStates(states: Bundle) {
                        // The key is written only when a layout manager exists. Otherwise the
                        // bundle has no entry and the restore side receives null.
                        boothBanner.vpBanner.layoutManager?.let {
                            states.putParcelable(
                                "layoutManagerState", it.onSaveInstanceState()
                            )
                        }
                    }
                })
            }

            // The ratio is applied once at creation because it is the same for every banner list.
            boothBanner.setDimensionRatio("H,388:176")
        }

        fun bind(banner: List<BoothBanner.BannerConfig>) {
            // Replaces the whole set of banner configs on every bind.
            boothBanner.setBannerConfigs(banner)
        }
    }

    abstract class Separator private constructor(
        protected val binding: EcsuperViewholderBoothThemedSeparatorBinding
    ) : BoothMainPageViewHolder(
        BoothMainPageUiModel.Type.Separator,
        binding.root
    ) {

        /**
         * Inflates the themed separator layout for Basic, which has no wrapped holder to borrow a
         * binding from.
         */
        private constructor(parent: ViewGroup) : this(
            EcsuperViewholderBoothThemedSeparatorBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
        /**
         * Make color backgrounds: blends this color over white by [alpha] and makes it opaque.
         */
        @ColorInt
        fun @receiver:ColorInt Int.toBackgroundColor(
            @FloatRange(from = 0.0, to = 1.0) alpha: Float
        ): Int {
            // Blends each channel as white*(1-alpha)+color*alpha, truncating the result, and then
            // forces alpha to 255. Example: red 0xFFFF0000 at 0.15 gives G = B = 216, which
            // produces 0xFFFFD8D8. At alpha 1f the colour comes back unchanged apart from being
            // made fully opaque.
            return ColorUtils.blendARGB(Color.WHITE, this, alpha)
                .run { ColorUtils.setAlphaComponent(this, 255) }
        }

        /**
         * The icon and theme colour may be null. Each subclass decides what a null value means.
         */
        abstract fun bind(
            @StringRes titleResId: Int,
            @DrawableRes iconResId: Int?,
            @ColorInt themeColor: Int?
        )

        /**
         * iconResId is ignored here. Only the title text, its colour and, when one is given, its
         * background are set.
         */
        class Basic(parent: ViewGroup) : Separator(parent) {

            // Resolved from the item's theme the first time bind runs, then reused for every later
            // bind of this holder.
            private val colorTextPrimary: Int by lazy {
                itemView.context
                    .getStyledAttrs()
                    .getColor(com.yahoo.mobile.client.android.ecauction.core.R.attr.aucTextPrimary)
            }

            override fun bind(titleResId: Int, iconResId: Int?, themeColor: Int?) {
                with(binding.title) {
                    setText(titleResId)
                    setTextColor(colorTextPrimary)
                    // A null themeColor leaves the title background untouched.
                    // toBackgroundColor(1f) only makes the colour fully opaque.
                    themeColor?.run { setBackgroundColor(this.toBackgroundColor(1f)) }
                }
            }
        }

        /**
         * Shares the wrapped holder's binding, so the base class's binding and the wrapped holder
         * point at the same views.
         */
        class Themed(
            private val wrappedViewHolder: ECSuperBoothProductsThemedSeparatorViewHolder
        ) : Separator(wrappedViewHolder.binding) {

            constructor(parent: ViewGroup) : this(
                ECSuperBoothProductsThemedSeparatorViewHolder(parent)
            )

            override fun bind(titleResId: Int, iconResId: Int?, themeColor: Int?) {
                // When there is no theme colour, nothing is bound at all, so the title and icon
                // keep their previous content.
                themeColor ?: return

                with(wrappedViewHolder) {
                    // When the colour is light, the foreground becomes the fixed batcave colour
                    // and the background is the theme colour itself. When it is dark, the
                    // foreground is the theme colour over a 15% blend. Example: 0xFF800000 gives
                    // the background 0xFFEBD8D8.
                    bind(
                        titleResId,
                        iconResId,
                        themeColor = if (themeColor.isLightColor()) color(
                            com.yahoo.mobile.client.android.ecauction.core.R.color.ecsuper_fuji_batcave
                        ) else themeColor,
                        backgroundColor = if (themeColor.isLightColor()) {
                            themeColor
                        } else {
                            themeColor.toBackgroundColor(0.15f)
                        }
                    )
                }
            }
        }
    }

    class Live(private val binding: AucListitemBoothMainPageLiveBinding) :
        BoothMainPageViewHolder(
            BoothMainPageUiModel.Type.Live,
            binding.root
        ) {

        init {
            eventHub {
                // The whole card is registered as clickable once, at creation.
                setClickableViews(binding.root)
            }
        }

        fun bind(liveRoom: ECLiveRoom) {
            // Called before the card is bound, using the holder's current absoluteAdapterPosition.
            // That value is valid while the holder is being bound by its adapter.
            setData(absoluteAdapterPosition, liveRoom)

            binding.liveRoomCardView.bindTo(liveRoom)
        }

        constructor(parent: ViewGroup) : this(
            AucListitemBoothMainPageLiveBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Shows products in the FrameLayout slots that the layout already contains. The number of
     * slots is fixed by the layout, not by the data.
     */
    class LiveProducts(private val binding: AucListitemBoothMainPageLiveListingsBinding) :
        BoothMainPageViewHolder(
            BoothMainPageUiModel.Type.LiveProducts,
            binding.root
        ) {

        /**
         * The themed wrapper makes the product item views inflate with the booth live Monocle
         * style instead of the parent's theme.
         */
        private val itemInflater = MNCItemInflater(
            ContextThemeWrapper(
                itemView.context,
                com.yahoo.mobile.client.android.ecauction.core.R.style.Theme_ECAuction_Monocle_Light_Booth_Live
            ),
            property = MNCAppProperty.Auction
        )
        /**
         * A single default condition object is shared by every product bind in this holder.
         */
        private val conditionData = MNCSearchConditionData()
        /**
         * Keyed by the images RecyclerView, so rebinding can find and remove the listener it added
         * earlier instead of stacking a new one each time.
         */
        private val imageAttachListeners =
            mutableMapOf<RecyclerView, RecyclerView.OnChildAttachStateChangeListener>()

        /**
         * Runs once per holder. Children that are not FrameLayouts get no product holder and are
         * skipped by bind.
         */
        init {
            // Put a product item view holder into every FrameLayout child and keep it as the tag
            binding.root.children
                .mapNotNull { it as? FrameLayout }
                .forEach { liveProducts ->
                    itemInflater.createProductItemViewHolder(liveProducts)
                        .also { liveProducts.tag = it }
                        .run { liveProducts.addView(this.itemView) }
                }
        }

        fun bind(liveProducts: List<MNCProduct>) {
            // Every slot is reset first. INVISIBLE keeps each slot's space, so the row layout does
            // not shift when fewer products arrive.
            binding.root.children
                .mapNotNull { it as? FrameLayout }
                .forEach { it.visibility = View.INVISIBLE }
            // Slots are matched by child index. getChildAt returns null past the last child, so
            // extra products are dropped. Example: 5 products and 3 slots show only the first 3.
            liveProducts.indices
                .mapNotNull { index ->
                    binding.root.getChildAt(index) as? FrameLayout
                }
                .forEachIndexed { index, liveProductLayout ->
                    val product = liveProducts[index]
                    (liveProductLayout.tag as? MNCItemViewHolder)
                        ?.let { productItemViewHolder ->
                            itemInflater.bindProductItemViewHolder(
                                productItemViewHolder, product, conditionData, null
                            )
                            productItemViewHolder.showLikeButton(
                                MNCAppProperty.Auction,
                                product
                            )

                            // Handling user clicks of according nested RecyclerViews
                            val imagesView = productItemViewHolder.itemView.findViewById<RecyclerView>(
                                com.yahoo.mobile.client.android.ecauction.core.R.id.ymnc_srp_item_images
                            )
                            // Removing the earlier listener first ensures each images list carries
                            // at most one listener from here, and that its closure captures the
                            // current product rather than an earlier one.
                            imageAttachListeners.remove(imagesView)?.let {
                                imagesView.removeOnChildAttachStateChangeListener(it)
                            }
                            val imagesListener = object :
                                RecyclerView.OnChildAttachStateChangeListener {
                                // Runs for each image view as it attaches, including recycled
                                // ones, so every visible image gets the current product tag and
                                // click registration.
                                override fun onChildViewAttachedToWindow(view: View) {
                                    view.setTag(
                                        com.yahoo.mobile.client.android.ecauction.core.R.id.auc_booth_main_page_live_product_data,
                                        product
                                    )
                                    eventHub {
                                        setClickableViews(view)
                                    }
                                }

                                override fun onChildViewDetachedFromWindow(view: View) {
                                    // do nothing
                                }
                            }
                            imagesView.addOnChildAttachStateChangeListener(imagesListener)
                            // Remembered so that the next bind of this slot can remove this
                            // listener.
                            imageAttachListeners[imagesView] = imagesListener

                            // The outer item view gets the same product tag, so clicks outside the
                            // image list resolve to the same product.
                            productItemViewHolder.itemView.setTag(
                                com.yahoo.mobile.client.android.ecauction.core.R.id.auc_booth_main_page_live_product_data,
                                product
                            )
                            eventHub {
                                setClickableViews(productItemViewHolder.itemView)
                            }
                            // Shown only after binding succeeds. Children that receive no product
                            // stay hidden.
                            liveProductLayout.visibility = View.VISIBLE
                        }
                }
        }

        constructor(parent: ViewGroup) : this(
            AucListitemBoothMainPageLiveListingsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * ViewHolder for HTML page.
     */
    class CustomHtml(
        type: BoothMainPageUiModel.Type,
        private val binding: AucListitemBoothMainPageCustomHtmlBinding,
        listener: ECWebView.OnECWebViewEventListener?
    ) : BoothMainPageViewHolder(type, binding.root) {
        /**
         * Inflates the HTML layout without attaching it. The type and listener are passed straight
         * through to the primary constructor.
         */
        constructor(
            type: BoothMainPageUiModel.Type,
            parent: ViewGroup,
            listener: ECWebView.OnECWebViewEventListener?
        ) : this(
            type,
            AucListitemBoothMainPageCustomHtmlBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            listener
        )

        init {
            // The listener is set once at creation and may be null. Later binds only reload
            // content.
            binding.webView.setOnECWebViewEventListener(listener)
        }

        fun bind(html: String) {
            // Loads the HTML on every bind, so recycling a holder replaces any page it showed
            // before.
            binding.webView.loadHtmlData(html)
        }
    }

    class Announcement(private val boothAnnouncement: BoothAnnouncement) :
        BoothMainPageViewHolder(BoothMainPageUiModel.Type.Announcement, boothAnnouncement) {

        init {
            config {
                // Makes the whole announcement clickable, once, at creation.
                eventHub.setClickableViews(itemView)
            }
        }

        fun bind(announcement: String) {
            boothAnnouncement.setAnnouncement(announcement)
        }

        /**
         * Only the first payload is read, and only when it is an Int. Example: [1, "x"] sets state
         * 1, while ["x", 1] or an empty list changes nothing.
         */
        fun bindPartialChange(payloads: List<Any>) {
            (payloads.firstOrNull() as? Int)?.let {
                boothAnnouncement.setExpandedState(it)
            }
        }

        /**
         * Read from the announcement view on every access, so it reflects the view's state at that
         * moment.
         */
        val toggleExpandState: Int
            get() = boothAnnouncement.toggleExpandedState
    }

    /**
     * Wraps [ECSuperBoothProductsThemedViewHolder] and populates it with [MNCProduct] data.
     */
    class ThemeModule(
        type: BoothMainPageUiModel.Type,
        private val wrappedViewHolder: ECSuperBoothProductsThemedViewHolder
    ) : BoothMainPageViewHolder(type, wrappedViewHolder.itemView) {
        /**
         * Builds the wrapped themed holder with an Auction-property inflater whose context uses
         * the booth Monocle light style.
         */
        constructor(
            type: BoothMainPageUiModel.Type,
            parent: ViewGroup
        ) : this(
            type,
            ECSuperBoothProductsThemedViewHolder(
                parent = parent,
                property = MNCAppProperty.Auction,
                mncItemInflater = MNCItemInflater(
                    context = ContextThemeWrapper(
                        parent.context,
                        com.yahoo.mobile.client.android.ecauction.core.R.style.Theme_ECAuction_Monocle_Light_Booth
                    ),
                    property = MNCAppProperty.Auction
                )
            )
        )

        init {
            config {
                // Registers the wrapped product list as nested and saves or restores its layout
                // manager state under the same key as Carousel.
                setNestedRecyclerViews(listOf(wrappedViewHolder.recyclerView))
                setStateCallback(object : ViewHolderStateCallback {
                    override fun onRestoreStates(states: Bundle) {
                        wrappedViewHolder.recyclerView.layoutManager?.onRestoreInstanceState(
                            states.getParcelable(
                                "layoutManagerState"
                            )
                        )
                    }

                    override fun onSaveStates(states: Bundle) {
                        wrappedViewHolder.recyclerView.layoutManager?.let {
                            states.putParcelable(
                                "layoutManagerState", it.onSaveInstanceState()
                            )
                        }
                    }
                })
            }
        }

        fun bind(products: List<MNCProduct>, @ColorInt themeColor: Int) {
            with(wrappedViewHolder) {
                // Always passes 0.1f as the third argument, so callers cannot vary it through this
                // method.
                bind(products, themeColor, 0.1f)
            }
        }

    }
}
