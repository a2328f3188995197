/*
 * Shows a product's picture and video pager inside an overscroll container, plus a cross-promotion
 * banner and the store name and rating, and reports user actions to the host through
 * OnProductGalleryEventListener. updateItemPageProduct is the entry point: it rebuilds the pager
 * adapter, banner and store row from the product, and showProductGallery applies lastSelectedPage
 * as the current page. restoreState therefore has to run before the product is delivered for a
 * saved page to take effect. isScrolling is shared by the touch listener and the overscroll
 * listener so the scrolling listener sees one true and one false per gesture. The host must
 * forward its lifecycle callbacks to the notify methods, which pass them straight to the adapter.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.annotation.AttrRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoProductGalleryLayoutBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnViewPagerScrollingListener
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.ECPromotion
import com.yahoo.mobile.client.android.ecstore.models.ItemPageProduct
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ProductGalleryPagerAdapter
import com.yahoo.mobile.client.android.ecstore.util.ColorUtils
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * The suppression covers the pager touch listener below, which watches gestures but never calls
 * performClick.
 */
@SuppressLint("ClickableViewAccessibility")
class ProductGalleryLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
)
    : CoordinatorLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Passed to showReminder whenever showProductDetailShortcutReminder runs.
         */
        private const val IMAGE_REMINDER_DURATION = 1500L
    }

    /**
     * All three callbacks come from click or overscroll handlers inside this class; nothing fires
     * if no listener is set.
     */
    interface OnProductGalleryEventListener {
        fun onOpenProductDetailFromShortcut()
        fun onProductStoreNameClicked()
        fun onCrossPromotionClicked(crossPromotion: ECPromotion)
    }

    private val galleryAdapter = ProductGalleryPagerAdapter()
    private val binding: StoProductGalleryLayoutBinding
    /**
     * Built once and applied to the banner tag in init, so every banner shows the same white tag
     * text.
     */
    private val tagSpec = Tag.SpecBuilder(context)
            .setTextColor(color(R.color.sto_bg_white))
            .setText(string(R.string.sto_product_item_cross_promotions_tag))
            .build()
    /**
     * Serves two roles: the page to select on the next gallery build, and the previous page used
     * to tell swipe direction in onPageSelected. Starts at 0.
     */
    private var lastSelectedPage: Int = 0
    /**
     * Compared by equality in updateItemPageProduct, so passing an equal product again skips the
     * rebuild.
     */
    private var itemPageProduct: ItemPageProduct? = null
    /**
     * True between onStartTemporaryDetach and onFinishTemporaryDetach; onAttachedToWindow
     * refreshes the adapter when it is still set.
     */
    private var isTemporaryDetach = false
    private var onViewPagerScrollingListener: OnViewPagerScrollingListener? = null
    /**
     * Guards the scrolling listener so repeated ACTION_MOVE events report true only once per
     * gesture.
     */
    private var isScrolling = false
    private var eventListener: OnProductGalleryEventListener? = null

    init {
        binding = StoProductGalleryLayoutBinding.inflate(LayoutInflater.from(context), this)

        // The overscroll container's child must be a ProductGalleryViewPager, otherwise this cast
        // throws; the same cast is repeated in several methods below.
        val pager = binding.productGalleryWrapper.overscrollView as ProductGalleryViewPager
        pager.id = R.id.sto_product_gallery_pager
        pager.enableSelectionIndicator(true)
        pager.adapter = galleryAdapter
        pager.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // While the reminder is showing the touch is consumed, so the pager neither
                // scrolls nor reports scrolling.
                if (binding.productGalleryWrapper.isReminderShowing) {
                    return true
                }
                when (event?.action) {
                    MotionEvent.ACTION_MOVE -> {
                        if (!isScrolling) {
                            isScrolling = true
                            onViewPagerScrollingListener?.onViewPagerScrolling(true)
                        }
                    }
                    // ACTION_UP or ACTION_CANCEL ends the scroll here; onResetOverScrollView also clears it
                    // when an overscroll is released below the threshold.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (isScrolling) {
                            onViewPagerScrollingListener?.onViewPagerScrolling(false)
                            isScrolling = false
                        }
                    }
                }
                // Returning false leaves the event to the pager's own handling, so paging still
                // works.
                return false
            }
        })

        binding.productitemCrossPromotion.crossPromotionAction.visibility = View.GONE
        binding.productitemCrossPromotion.crossPromotionTag.setSpec(tagSpec)
        binding.productitemStoreNameContainer.throttle.setOnClickListener {
            eventListener?.onProductStoreNameClicked()
        }
    }

    /**
     * Writes into the caller's bundle rather than returning one; the two keys must match those
     * read in restoreState.
     */
    fun getSavedState(states: Bundle) {
        val pager = binding.productGalleryWrapper.overscrollView as ProductGalleryViewPager
        states.run {
            putInt("view_pager_current_item", pager.currentItem)
            putBundle("product_gallery_state", galleryAdapter.getSavedState())
        }
    }

    fun leaveFullscreenVideo(): Boolean {
        return galleryAdapter.leaveFullscreenVideo()
    }

    fun notifyFragmentOnDestroy(isFinishing: Boolean) {
        galleryAdapter.notifyFragmentOnDestroy(isFinishing)
    }

    fun notifyFragmentOnDestroyView(isFinishing: Boolean) {
        galleryAdapter.notifyFragmentOnDestroyView(isFinishing)
    }

    fun notifyFragmentOnPause() {
        galleryAdapter.notifyFragmentOnPause()
    }

    fun notifyFragmentOnResume() {
        galleryAdapter.notifyFragmentOnResume()
    }

    fun notifyFragmentOnStart() {
        galleryAdapter.notifyFragmentOnStart()
    }

    fun notifyFragmentOnStop() {
        galleryAdapter.notifyFragmentOnStop()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only a temporary detach triggers the refresh; a normal attach relies on the adapter's
        // existing state.
        if (isTemporaryDetach) {
            galleryAdapter.notifyDataSetChanged()
        }
    }

    override fun onDetachedFromWindow() {
        // The adapter is told before the framework detach runs.
        galleryAdapter.notifyDetachedFromWindow()
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Listeners are registered here, which the framework calls after this view is inflated
        // from XML, not in init.
        binding.productGalleryWrapper.setOnOverScrollEventListener(onOverScrollEventListener)
        val pager = binding.productGalleryWrapper.overscrollView as ProductGalleryViewPager
        pager.addOnPageChangeListener(onPageChangeListener)
    }

    override fun onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach()
        isTemporaryDetach = false
    }

    override fun onStartTemporaryDetach() {
        super.onStartTemporaryDetach()
        isTemporaryDetach = true
    }

    /**
     * A missing page key yields 0 and a missing gallery bundle yields an empty one; the page is
     * applied only on the next showProductGallery.
     */
    fun restoreState(state: Bundle) {
        lastSelectedPage = state.getInt("view_pager_current_item")
        galleryAdapter.restoreState(state.getBundle("product_gallery_state") ?: Bundle())
    }

    fun setOnProductGalleryEventListener(listener: OnProductGalleryEventListener?) {
        eventListener = listener
    }

    fun setOnViewPagerScrollingListener(listener: OnViewPagerScrollingListener?) {
        onViewPagerScrollingListener = listener
    }

    fun shouldBlockUserExit(): Boolean {
        return galleryAdapter.shouldBlockUserExit()
    }

    fun showProductDetailShortcutReminder() {
        binding.productGalleryWrapper.showReminder(IMAGE_REMINDER_DURATION)
    }

    /**
     * Returns null when the adapter has no image for the current item or that image has no url.
     */
    fun getCurrentImageUrl(): String? {
        val pager = binding.productGalleryWrapper.overscrollView as ProductGalleryViewPager
        return galleryAdapter.getImage(pager.currentItem)?.url
    }

    fun updateItemPageProduct(itemPageProduct: ItemPageProduct?) {
        // Stores the new value before checking the product, so a null product is remembered while
        // the views keep their previous content.
        if (this@ProductGalleryLayout.itemPageProduct != itemPageProduct) {
            this@ProductGalleryLayout.itemPageProduct = itemPageProduct
            itemPageProduct?.product?.let {
                showProductGallery(it)
                showCrossPromotion(itemPageProduct.promotions)
                showStoreInfo(it)
            }
        }
    }

    private fun showCrossPromotion(promotions: ECPromotion.ECPromotions?) {
        // A null promotions object and a missing crossPromotion both end in the else branch and
        // hide the banner.
        promotions?.crossPromotion.let { crossPromotion ->
            binding.productitemCrossPromotion.apply {
                if (crossPromotion != null) {
                    crossPromotionImage.load(crossPromotion.promotionPic)
                    crossPromotionTitle.text = crossPromotion.title
                    crossPromotionActivityTime.text = string(
                            R.string.sto_product_item_cross_promotions_activity_duration,
                            StringUtils.getDurationString(
                                    crossPromotion.startTime,
                                    crossPromotion.endTime))
                    root.visibility = View.VISIBLE
                    root.throttle.setOnClickListener { eventListener?.onCrossPromotionClicked(crossPromotion) }

                    // Logged every time a banner is bound, which includes each product change that
                    // carries a promotion.
                    FlurryTracker.logFlurryEvent("item_banner_display", ECFlurryParams())
                } else {
                    root.visibility = View.GONE
                }
            }
        }
    }

    private fun showProductGallery(productDetails: ECProductDetails) {
        val images = mutableListOf<ProductGalleryPagerAdapter.ProductImage>()
        val imageList = productDetails.images?.image
        val mainImageUrl = productDetails.largeMainImageUrl

        // Gallery pictures take precedence; the main image is used only when the gallery list is
        // null or empty. For example, three gallery entries with one null largeImageUrl give two
        // pages, and a video adds a third.
        if (imageList?.isNotEmpty() == true) {
            val imageUrls = imageList.mapNotNull { it.largeImageUrl }
                    .map { ProductGalleryPagerAdapter.ProductImage(it, false) }
            images += imageUrls

            // Logged whenever the gallery list is non-empty, even if every entry lacks a large url
            // and no page is added.
            YI13NTracker.logEvent("display_module",
                    ECEventParams("item_pics", "items", null, null, null, 0, 0, null))
        } else if (mainImageUrl?.isNotEmpty() == true) {
            images += ProductGalleryPagerAdapter.ProductImage(mainImageUrl, false)
        }

        // The video goes after all pictures, which onPageSelected relies on when it treats the
        // last position as the video.
        val youtubeVideoId = StringUtils.getYoutubeVideoId(productDetails.videoPath)
        if (youtubeVideoId?.isNotEmpty() == true) {
            images += ProductGalleryPagerAdapter.ProductImage(youtubeVideoId, true)
        }

        // Replaces the whole list, then notifies so the pager drops pages from the previous
        // product.
        galleryAdapter.clear()
        galleryAdapter.addAll(images)
        galleryAdapter.notifyDataSetChanged()

        val totalCount = galleryAdapter.count
        val overscrollContainer = binding.productGalleryWrapper.overscrollView
        val pager = overscrollContainer as ProductGalleryViewPager

        // One extra indicator slot for the shortcut reminder after the last item
        pager.indicatorMinimumCount = totalCount + 1
        // With three pages totalCount is 3, the indicator shows four dots, and the reminder
        // drawable sits at index 3.
        pager.setIndicatorDrawableAtPosition(totalCount,
                drawable(R.drawable.sto_pager_reminder_indicator))

        val categoryColor = ColorUtils.getCategoryTextColor(productDetails.levelOneCategoryId)
        // A 0 result is treated as no category color and falls back to the default blue.
        if (categoryColor != 0) {
            pager.setIndicatorColor(categoryColor)
        } else {
            pager.setIndicatorColor(color(R.color.sto_blue))
        }
        // Selects the restored or previously viewed page; an index beyond the new list is left to
        // the pager to handle.
        pager.currentItem = lastSelectedPage
    }

    private fun showStoreInfo(productDetails: ECProductDetails?) {
        val storeInfo = productDetails?.store
        if (storeInfo != null) {
            binding.productitemStoreName.apply {
                visibility = View.VISIBLE
                text = storeInfo.storeName
            }
            binding.productitemStoreRate.apply {
                visibility = View.VISIBLE
                text = storeInfo.ratingAvg.toString()
            }
        } else {
            // INVISIBLE keeps the row's space in the layout so the surrounding views do not shift
            // when store data is missing.
            binding.productitemStoreName.visibility = View.INVISIBLE
            binding.productitemStoreRate.visibility = View.INVISIBLE
        }
    }

    private val onOverScrollEventListener = object : StoProductGalleryOverScrollContainer.OnOverScrollEventListener {

        // Lets the adapter react while the user drags past the last page.
        override fun onDragOverScrollView(dragging: Boolean) {
            galleryAdapter.notifyDragOverScrollView(dragging)
        }

        override fun onMoveOverScrollView(isOverThreshold: Boolean) {
            val pager = binding.productGalleryWrapper.overscrollView as ProductGalleryViewPager
            if (isOverThreshold) {
                // indicatorMinimumCount - 1 is the reminder slot set in showProductGallery, for
                // example index 3 when there are three pages; -1 clears the forced highlight.
                pager.setIndicatorForceHighlightPosition(pager.indicatorMinimumCount - 1)
            } else {
                pager.setIndicatorForceHighlightPosition(-1)
            }
            // Redraws the indicator at once so the highlight follows the drag.
            pager.invalidate()
        }

        // Releasing past the threshold opens the product detail; isScrolling is left unchanged in
        // that branch.
        override fun onResetOverScrollView(isOverThreshold: Boolean) {
            if (isOverThreshold) {
                eventListener?.onOpenProductDetailFromShortcut()
            } else {
                // Covers a release below the threshold, ending the scroll state just as ACTION_UP
                // or ACTION_CANCEL does.
                if (onViewPagerScrollingListener != null && isScrolling) {
                    onViewPagerScrollingListener!!.onViewPagerScrolling(false)
                    isScrolling = false
                }
            }
        }
    }

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageSelected(position: Int) {
            // Reselecting the same page, including the restore in showProductGallery, logs
            // nothing.
            if (lastSelectedPage == position) {
                return
            }

            // A lower new position means the user moved back, reported as right_swipe, while a
            // higher one is left_swipe; both carry the page being left.
            if (lastSelectedPage > position) {
                YI13NTracker.logEvent("right_swipe",
                        ECEventParams("item_pics", "picture", null, null, null, lastSelectedPage, 0, null))
            } else {
                YI13NTracker.logEvent("left_swipe",
                        ECEventParams("item_pics", "picture", null, null, null, lastSelectedPage, 0, null))
            }

            // Logs the swipe direction
            if (lastSelectedPage > position) {
                FlurryTracker.logFlurryEvent("item_picture_swipe",
                        ECFlurryParams().apply { setTargetType("previous") })
            } else {
                FlurryTracker.logFlurryEvent("item_picture_swipe",
                        ECFlurryParams().apply { setTargetType("next") })
            }

            // Checks if we're on the last page, and if it is, logs the event for video display
            if (galleryAdapter.hasVideoItem() && position == galleryAdapter.count - 1) {
                FlurryTracker.logFlurryEvent("item_video_display", ECFlurryParams())
            }

            // Updated only after logging, so the comparisons above use the page being left.
            lastSelectedPage = position
        }
    }

}
