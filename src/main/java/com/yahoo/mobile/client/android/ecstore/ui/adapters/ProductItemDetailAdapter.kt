/*
 * Drives a fixed nine-row RecyclerView for one product page, where each row's position is also its
 * view type, so the INDEX constants set the row order. onCreateViewHolder builds a holder per type
 * and wires it to private delegate objects, which pass events on to caller-supplied listeners held
 * through weak references. onBindViewHolder gives every holder the single ItemPageProduct plus
 * side data; setItemPageProduct refreshes all rows, while updateAddon and notifyUserCouponChanged
 * refresh one row each. Holder state is applied at creation, saved on detach and recycle, and
 * restored after bind through the delegated AdapterConfiguration. Fragment lifecycle calls reach
 * only the gallery holder.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.listener.OnMatchedPromotionClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnProductInfoClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnProductRelatedInfoClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnRelatedCategoryClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnViewPagerScrollingListener
import com.yahoo.mobile.client.android.ecstore.models.Coupon
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECPointActivity
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.ECPromotion
import com.yahoo.mobile.client.android.ecstore.models.ItemPageProduct
import com.yahoo.mobile.client.android.ecstore.models.SearchSdkProduct
import com.yahoo.mobile.client.android.ecstore.models.StorePromotionCodes
import com.yahoo.mobile.client.android.ecstore.ui.ProductGalleryLayout
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DummySpaceViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductGalleryViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductInfoViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductMatchedPromotionsViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductPoliciesViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductRecommendsViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductRelatedCategoriesViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductRelatedInfoViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductReviewViewHolder
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseDataAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

import java.lang.ref.WeakReference

class ProductItemDetailAdapter : BaseDataAdapter(), ConfigurableAdapter {
    /**
     * Each constant is both the adapter position and the view type of its row, because
     * getItemViewType returns the position unchanged. Changing a value therefore moves that row on
     * the page, and the values must stay within 0..8 to match getItemCount.
     */
    companion object {
        private const val INDEX_PRODUCT_GALLERY = 0
        private const val INDEX_PRODUCT_INFO = 1
        private const val INDEX_MATCHED_PROMOTIONS = 2
        private const val INDEX_RELATED_INFO = 3
        private const val INDEX_REVIEW = 4
        private const val INDEX_RELATED_CATEGORIES = 5
        private const val INDEX_RECOMMENDED_PRODUCTS = 6
        private const val INDEX_POLICY_ANNOUNCEMENT = 7
        private const val INDEX_DUMMY_SPACE = 8
    }

    /**
     * Source of the AdapterConfiguration that the configuration getter returns, and so of every
     * applyTo, saveState and restoreState call below.
     */
    private val configurableDelegate = DefaultConfigurableAdapter()

    /***
     * Gallery event listener
     */
    private val viewPagerScrollingDelegate = object : OnViewPagerScrollingListener {
        override fun onViewPagerScrolling(inScrolling: Boolean) {
            viewPagerScrollingListenerRef?.get()?.onViewPagerScrolling(inScrolling)
        }
    }
    /**
     * Held weakly, so the adapter does not keep the listener alive. It is null until
     * setOnViewPagerScrollingListener is called, and while it is null or its target has been
     * collected, the delegate above drops the event.
     */
    private var viewPagerScrollingListenerRef: WeakReference<OnViewPagerScrollingListener>? = null

    /**
     * Holders get this delegate rather than the caller's listener, so a later setter call
     * retargets holders that already exist without wiring them again.
     */
    private val productGalleryEventDelegate = object : ProductGalleryLayout.OnProductGalleryEventListener {
        override fun onProductStoreNameClicked() {
            productGalleryEventListenerRef?.get()?.onProductStoreNameClicked()
        }

        override fun onCrossPromotionClicked(promotion: ECPromotion) {
            productGalleryEventListenerRef?.get()?.onCrossPromotionClicked(promotion)
        }

        override fun onOpenProductDetailFromShortcut() {
            productGalleryEventListenerRef?.get()?.onOpenProductDetailFromShortcut()
        }
    }
    private var productGalleryEventListenerRef: WeakReference<ProductGalleryLayout.OnProductGalleryEventListener>? = null

    /**
     * Forwards each product-info click unchanged, passing along the holder that raised it.
     */
    private val productInfoClickDelegate = object : OnProductInfoClickListener {
        override fun onCardPromotionClicked(holder: ProductInfoViewHolder) {
            productInfoClickListenerRef?.get()?.onCardPromotionClicked(holder)
        }

        override fun onProductPromotionTitleClicked(holder: ProductInfoViewHolder) {
            productInfoClickListenerRef?.get()?.onProductPromotionTitleClicked(holder)
        }

        override fun onProductSpecClicked(holder: ProductInfoViewHolder) {
            productInfoClickListenerRef?.get()?.onProductSpecClicked(holder)
        }

        override fun onProductDeliverClicked(holder: ProductInfoViewHolder) {
            productInfoClickListenerRef?.get()?.onProductDeliverClicked(holder)
        }

        override fun onProductRatingClicked(holder: ProductInfoViewHolder) {
            productInfoClickListenerRef?.get()?.onProductRatingClicked(holder)
        }
    }
    /**
     * Same weak-reference rule as the other listener refs: a listener with no strong reference
     * elsewhere stops receiving clicks once it is collected.
     */
    private var productInfoClickListenerRef: WeakReference<OnProductInfoClickListener>? = null

    /**
     * Forwards each related-info click to the current weak listener, passing along the originating
     * holder.
     */
    private val productRelatedInfoClickDelegate = object : OnProductRelatedInfoClickListener {
        override fun onRelatedInfoVoucherInstructionClicked(viewHolder: ProductRelatedInfoViewHolder) {
            productRelatedInfoClickListenerRef?.get()?.onRelatedInfoVoucherInstructionClicked(viewHolder)
        }

        override fun onRelatedInfoPayTypeClicked(viewHolder: ProductRelatedInfoViewHolder) {
            productRelatedInfoClickListenerRef?.get()?.onRelatedInfoPayTypeClicked(viewHolder)
        }

        override fun onRelatedInfoFreebiesClicked(viewHolder: ProductRelatedInfoViewHolder) {
            productRelatedInfoClickListenerRef?.get()?.onRelatedInfoFreebiesClicked(viewHolder)
        }

        override fun onRelatedInfoShoppingGuideClicked(viewHolder: ProductRelatedInfoViewHolder) {
            productRelatedInfoClickListenerRef?.get()?.onRelatedInfoShoppingGuideClicked(viewHolder)
        }

        override fun onRelatedInfoAddonClicked(viewHolder: ProductRelatedInfoViewHolder) {
            productRelatedInfoClickListenerRef?.get()?.onRelatedInfoAddonClicked(viewHolder)
        }

        override fun onRelatedInfoProductDetailsClicked(viewHolder: ProductRelatedInfoViewHolder) {
            productRelatedInfoClickListenerRef?.get()?.onRelatedInfoProductDetailsClicked(viewHolder)
        }

        override fun onRelatedInfoProductQnaClicked(viewHolder: ProductRelatedInfoViewHolder) {
            productRelatedInfoClickListenerRef?.get()?.onRelatedInfoProductQnaClicked(viewHolder)
        }

        override fun onRelatedInfoShareClicked(viewHolder: ProductRelatedInfoViewHolder) {
            productRelatedInfoClickListenerRef?.get()?.onRelatedInfoShareClicked(viewHolder)
        }

        override fun onRelatedInfoStoreQnaClicked(viewHolder: ProductRelatedInfoViewHolder) {
            productRelatedInfoClickListenerRef?.get()?.onRelatedInfoStoreQnaClicked(viewHolder)
        }
    }
    private var productRelatedInfoClickListenerRef: WeakReference<OnProductRelatedInfoClickListener>? = null

    /**
     * Forwards matched-promotion clicks; each argument is nullable and is passed on unchanged.
     */
    private val matchedPromotionClickDelegate = object : OnMatchedPromotionClickListener {
        override fun onClickMatchedPromotion(promotion: ECPromotion?) {
            matchedPromotionClickListenerRef?.get()?.onClickMatchedPromotion(promotion)
        }

        override fun onClickMatchedShipCode(campaign: StorePromotionCodes.Campaign?) {
            matchedPromotionClickListenerRef?.get()?.onClickMatchedShipCode(campaign)
        }

        override fun onClickMatchedPromotionCode(promotionCode: ECProductDetails.OngoingPromotionCode?) {
            matchedPromotionClickListenerRef?.get()?.onClickMatchedPromotionCode(promotionCode)
        }

        override fun onClickMatchedCoupon(coupon: Coupon?, isReceived: Boolean) {
            matchedPromotionClickListenerRef?.get()?.onClickMatchedCoupon(coupon, isReceived)
        }

        override fun onClickMatchedPointActivity(pointActivity: ECPointActivity?) {
            matchedPromotionClickListenerRef?.get()?.onClickMatchedPointActivity(pointActivity)
        }
    }
    private var matchedPromotionClickListenerRef: WeakReference<OnMatchedPromotionClickListener>? = null

    /***
     * ViewHolder adapter events
     */
    private val relatedCategoryClickDelegate = object : OnRelatedCategoryClickListener {
        // Forwards the store id, and for a single category also its id, to the weak listener.
        override fun onRelatedAllCategoriesClicked(storeId: String) {
            relatedCategoryClickListenerRef?.get()?.onRelatedAllCategoriesClicked(storeId)
        }

        override fun onRelatedCategoryClicked(storeId: String, storeCategoryId: String) {
            relatedCategoryClickListenerRef?.get()?.onRelatedCategoryClicked(storeId, storeCategoryId)
        }
    }
    private var relatedCategoryClickListenerRef: WeakReference<OnRelatedCategoryClickListener>? = null

    /***
     * Content data
     */
    private var itemPageProduct: ItemPageProduct? = null
    /**
     * Its setter does not notify, so a new value only reaches the product info row the next time
     * that row binds.
     */
    private var cityDistrictCollection: ECCityDistrictCollection? = null

    /**
     * Also set without a notify; it appears only when the recommended-products row next binds.
     */
    private var recommendedProducts: List<SearchSdkProduct>? = null
    /**
     * Replaced through updateAddon, which rebinds the related-info row straight away.
     */
    private var addonIdSet: Set<String>? = null

    /**
     * Reassigned each time a gallery holder is created. Because it is weak, every
     * gallery-forwarding method below becomes a no-op once that holder is collected.
     */
    private var galleryViewHolderRef: WeakReference<ProductGalleryViewHolder>? = null
    /**
     * Set by skipLogForResumeState() and passed to the review and recommended-products binds. Only
     * the recommended-products bind clears it.
     */
    private var skipLogForResumeState: Boolean = false

    /**
     * Returns null when no gallery holder is reachable.
     */
    fun getCurrentImageUrl(): String? {
        return galleryViewHolderRef?.get()?.getCurrentImageUrl()
    }

    /***
     * Data accessor
     */
    override fun getData(position: Int): Any? {
        // Ignores the position, so every row receives the same product. When the product is null,
        // no row binds at all.
        return itemPageProduct
    }

    /***
     * Forwarded to the gallery view holder
     */
    fun leaveFullscreenVideo(): Boolean {
        // Reports false when the gallery holder is gone, as if nothing had been left.
        return galleryViewHolderRef?.get()?.leaveFullscreenVideo() ?: false
    }

    /**
     * Lifecycle forwards such as this one reach only the gallery holder and do nothing when it is
     * not reachable.
     */
    fun notifyFragmentOnDestroy(isFinishing: Boolean) {
        galleryViewHolderRef?.get()?.notifyFragmentOnDestroy(isFinishing)
    }

    fun notifyFragmentOnDestroyView(isFinishing: Boolean) {
        galleryViewHolderRef?.get()?.notifyFragmentOnDestroyView(isFinishing);
    }

    fun notifyFragmentOnPause() {
        galleryViewHolderRef?.get()?.notifyFragmentOnPause()
    }

    fun notifyFragmentOnResume() {
        galleryViewHolderRef?.get()?.notifyFragmentOnResume()
    }

    fun notifyFragmentOnStart() {
        galleryViewHolderRef?.get()?.notifyFragmentOnStart()
    }

    fun notifyFragmentOnStop() {
        galleryViewHolderRef?.get()?.notifyFragmentOnStop()
    }

    fun notifyUserCouponChanged() {
        // Rebinds only position 2, the matched-promotions row, which reads its data again from
        // itemPageProduct.
        notifyItemChanged(INDEX_MATCHED_PROMOTIONS)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Runs the base adapter's bind before the type-specific binding below.
        super.onBindViewHolder(holder, position)

        val data = getData(position)

        // With a null product, holders keep whatever they showed last and no saved state is
        // restored.
        if (data != null) {
            holder.setData(position, data)

            // A DummySpaceViewHolder matches no branch, so it only gets setData and restoreState.
            when (holder) {
                is ProductGalleryViewHolder -> {
                    holder.bindTo(itemPageProduct)
                }

                is ProductInfoViewHolder -> {
                    holder.bindTo(itemPageProduct, cityDistrictCollection)
                }

                is ProductRelatedInfoViewHolder -> {
                    holder.bindTo(itemPageProduct, addonIdSet)
                }

                is ProductMatchedPromotionsViewHolder -> {
                    holder.bindTo(itemPageProduct)
                }

                is ProductReviewViewHolder -> {
                    // The review row reads the flag but leaves it set. If the review row rebinds
                    // after the recommended row, it gets false.
                    holder.bindTo(itemPageProduct, skipLogForResumeState)
                }

                is ProductRelatedCategoriesViewHolder -> {
                    holder.bindTo(itemPageProduct)
                }

                is ProductRecommendsViewHolder -> {
                    // Example: after skipLogForResumeState() and setItemPageProduct, this bind
                    // gets true and then clears the flag, so later binds of either row get false.
                    // If this row never binds, the flag stays true.
                    holder.bindTo(itemPageProduct, recommendedProducts, skipLogForResumeState)
                    if (skipLogForResumeState) {
                        skipLogForResumeState = false
                    }
                }

                is ProductPoliciesViewHolder -> {
                    // The chained safe calls pass null when the product or its product field is
                    // missing.
                    holder.bindTo(itemPageProduct?.product?.policies)
                }
            }

            // Runs after bindTo, so the restored state is applied over what the bind just set.
            configuration.restoreState(holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // The viewType equals the position, so each case builds the holder for one fixed row. Any
        // value outside 0..8 throws IllegalStateException through error().
        when (viewType) {
            INDEX_PRODUCT_GALLERY -> {
                // The gallery holder is the only one that gets two delegates, and the only one the
                // adapter keeps a reference to.
                holder = ProductGalleryViewHolder(parent).apply {
                    setOnProductGalleryEventListener(productGalleryEventDelegate)
                    setOnViewPagerScrollingListener(viewPagerScrollingDelegate)
                    // Captured here, so the lifecycle and query forwards reach whichever gallery
                    // holder was created most recently.
                    galleryViewHolderRef = WeakReference(this)
                }
            }

            INDEX_PRODUCT_INFO -> {
                holder = ProductInfoViewHolder(parent).apply {
                    setOnProductInfoClickListener(productInfoClickDelegate)
                }
            }

            INDEX_MATCHED_PROMOTIONS -> {
                holder = ProductMatchedPromotionsViewHolder(parent).apply {
                    setOnMatchedPromotionClickListener(matchedPromotionClickDelegate)
                }
            }

            INDEX_RELATED_INFO -> {
                holder = ProductRelatedInfoViewHolder(parent).apply {
                    setOnProductRelatedInfoClickListener(productRelatedInfoClickDelegate)
                }
            }

            INDEX_REVIEW -> {
                holder = ProductReviewViewHolder(parent)
            }

            INDEX_RELATED_CATEGORIES -> {
                // The holder is the setter's return value, not an apply block, so that setter has
                // to return the holder.
                holder = ProductRelatedCategoriesViewHolder(parent)
                        .setOnRelatedCategoryClickListener(relatedCategoryClickDelegate)
            }

            INDEX_RECOMMENDED_PRODUCTS -> {
                holder = ProductRecommendsViewHolder(parent)
            }

            INDEX_POLICY_ANNOUNCEMENT -> {
                holder = ProductPoliciesViewHolder(parent)
            }

            INDEX_DUMMY_SPACE -> {
                holder = DummySpaceViewHolder(parent)
            }

            else -> error("Unsupported viewType $viewType")
        }

        // Applies the configuration once to each new holder, whatever its type.
        configuration.applyTo(holder)
        return holder
    }

    override fun onViewDetachedFromWindow(baseHolder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(baseHolder)
        // State is saved when a view is detached and again if the holder is recycled, so the later
        // save is the one that lasts.
        configuration.saveState(baseHolder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        configuration.saveState(holder)
    }

    fun saveGalleryState() {
        // Saves the gallery's state on demand, without waiting for detach or recycle. Does nothing
        // if the holder is gone.
        galleryViewHolderRef?.get()?.let {
            saveViewHolderState(it)
        }
    }

    fun setCityDistrictCollection(cityDistrictCollection: ECCityDistrictCollection?) {
        // No notify here; callers that need an immediate refresh must trigger a rebind themselves.
        this.cityDistrictCollection = cityDistrictCollection
    }

    fun setItemPageProduct(itemPageProduct: ItemPageProduct?) {
        this.itemPageProduct = itemPageProduct
        // Rebinds all nine rows; that is also where the side data set earlier without a notify
        // takes effect.
        notifyDataSetChanged()
    }

    fun setOnMatchedPromotionClickListener(listener: OnMatchedPromotionClickListener) {
        // Replaces any earlier listener. Only a weak reference is kept, so the caller must hold a
        // strong one for clicks to keep arriving.
        this.matchedPromotionClickListenerRef = WeakReference(listener)
    }

    fun setOnProductGalleryEventListener(listener: ProductGalleryLayout.OnProductGalleryEventListener) {
        this.productGalleryEventListenerRef = WeakReference(listener)
    }

    fun setOnProductInfoClickListener(listener: OnProductInfoClickListener) {
        this.productInfoClickListenerRef = WeakReference(listener)
    }

    fun setOnProductRelatedInfoClickListener(listener: OnProductRelatedInfoClickListener) {
        this.productRelatedInfoClickListenerRef = WeakReference(listener)
    }

    fun setOnRelatedCategoryClickListener(listener: OnRelatedCategoryClickListener) {
        this.relatedCategoryClickListenerRef = WeakReference(listener)
    }

    fun setOnViewPagerScrollingListener(listener: OnViewPagerScrollingListener) {
        this.viewPagerScrollingListenerRef = WeakReference(listener)
    }

    fun setRecommendedProducts(recommendedProducts: List<SearchSdkProduct>?) {
        this.recommendedProducts = recommendedProducts
    }

    fun shouldBlockUserExit(): Boolean {
        // Reports false, meaning exit is not blocked, when no gallery holder is reachable.
        return galleryViewHolderRef?.get()?.shouldBlockUserExit() ?: false
    }

    fun showProductDetailShortcutReminder() {
        galleryViewHolderRef?.get()?.showProductDetailShortcutReminder()
    }

    // Cleared again after the next bind of the recommended products
    fun skipLogForResumeState() {
        skipLogForResumeState = true
    }

    fun updateAddon(addonIdSet: Set<String>?) {
        this.addonIdSet = addonIdSet
        // Rebinds only position 3, the related-info row, which takes the new set through bindTo.
        notifyItemChanged(INDEX_RELATED_INFO)
    }

    override val configuration: AdapterConfiguration get() {
        // Read through the delegate on each access rather than cached.
        return configurableDelegate.configuration;
    }

    override fun getItemCount(): Int {
        // The count is fixed, so all nine rows exist even before a product is set. They are
        // created but left unbound until data arrives.
        return 9
    }

    override fun getItemViewType(position: Int): Int {
        // Identity mapping: each position has its own view type, so holders are never reused
        // across rows of different kinds.
        return position
    }
}
