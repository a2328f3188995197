/*
 * Fills a product card from an ECProduct, where any card view may be absent from the inflated
 * layout. Each view is looked up once by id as a nullable field. viewType decides which large- and
 * small-card rules apply. bindTo calls the show helpers in a fixed order. ActionType switches the
 * card between favorite mode, with the favorite button and ad decoration, and cart mode, with the
 * add-to-cart button and no ad decoration. The init block registers the card and the optional
 * add-to-cart button with the event hub, and isClickOnAddToCartButton lets a click handler
 * recognise that button by view id.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.ui.AddProductCollectionButton
import com.yahoo.mobile.client.android.ecstore.ui.ItemCardReviewLayout
import com.yahoo.mobile.client.android.ecstore.util.ColorUtils
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * Base class for product list view holder.
 */
abstract class ProductViewHolder(view: View, private val viewType: ECConstants.ListViewType) :
    RecyclerView.ViewHolder(view) {

    /**
     * findViewById returns null when the layout has no view with this id, so each helper checks
     * these fields before using them.
     */
    private val storeName: TextView? = view.findViewById(R.id.listitem_productlist_store_name)
    private val title: TextView? = view.findViewById(R.id.listitem_productlist_title)
    private val price: TextView? = view.findViewById(R.id.listitem_productlist_price)
    private val image: ECSuperImageView? = view.findViewById(R.id.listitem_productlist_image)
    private val restrictedMask: View? = view.findViewById(R.id.restricted_item_mask)
    private val location: TextView? = view.findViewById(R.id.listitem_productlist_location)
    private val favoriteButton: AddProductCollectionButton? = view.findViewById(R.id.favorite_button)
    private val storeNameRow: View? = view.findViewById(R.id.listitem_productlist_store_namerow)
    private val priceTag: TextView? = view.findViewById(R.id.listitem_productlist_price_tag)
    private val lowestPrice: TextView? = view.findViewById(R.id.listitem_productlist_lowest_price)
    private val adHighlightView: View? = view.findViewById(R.id.ad_highlight_background)
    private val adTagView: TextView? = view.findViewById(R.id.ad_tag)
    private val addToCartBtn: ImageButton? = view.findViewById(R.id.addtocart_button)

    private val buyers: TextView? = view.findViewById(R.id.listitem_productlist_buyers)
    private val storeRating: TextView? = view.findViewById(R.id.listitem_productlist_store_rating)

    private val itemCardReviewLayout: ItemCardReviewLayout? = view.findViewById(R.id.item_card_review_layout)

    /**
     * View types other than large and small match neither flag, so the steps that depend on them
     * are skipped for those types.
     */
    private val isLargeCard = (viewType == ECConstants.ListViewType.LIST_VIEW_TYPE_LARGE)
    private val isSmallCard = (viewType == ECConstants.ListViewType.LIST_VIEW_TYPE_SMALL)

    /**
     * Indicate the intended action type chosen by user
     */
    enum class ActionType {
        /**
         * ADD_TO_FAVORITE for default action
         */
        ADD_TO_FAVORITE,

        /**
         * ADD_TO_CART for action intended to add product to cart
         */
        ADD_TO_CART
    }

    init {
        // The whole card is always clickable and long-clickable. The add-to-cart button is
        // registered as its own click target only when the layout contains it.
        eventHub {
            if (addToCartBtn != null) {
                setClickableViews(itemView, addToCartBtn)
            } else {
                setClickableViews(itemView)
            }
            setLongClickableViews(itemView)
        }
    }

    /**
     * method to bind data to the product view
     *
     * @param product product to be bound to the components
     * @param cityDistrictCollection collection used to resolve the product location
     * @param enableStoreNameAndRatingColor boolean to change the background and font color of store rating
     * @param showStoreName to show store name & rating instead of buyers.
     * @param enableSameItemHeight enable same item height.
     */
    fun bindTo(
        product: ECProduct,
        cityDistrictCollection: ECCityDistrictCollection? = null,
        enableStoreNameAndRatingColor: Boolean = false,
        showStoreName: Boolean = false,
        enableSameItemHeight: Boolean = false,
        actionType: ActionType = ActionType.ADD_TO_FAVORITE
    ) {
        showLocation(product, cityDistrictCollection)
        showImage(product)
        showRestrictedMask(product)
        showLikeButton(product)
        showTitle(product, enableSameItemHeight)
        showPrice(product, showStoreName, enableSameItemHeight)
        showStoreNameAndRating(product, showStoreName, enableStoreNameAndRatingColor)
        showAds(product, actionType)

        // These three steps run after the product is set on the favorite button. Favorite and
        // add-to-cart visibility both depend only on actionType, so only one of the two buttons is
        // shown.
        showFavoriteButton(actionType)
        showAddToCartButton(product, actionType)
        showReviewInfo(product)
    }

    private fun showAddToCartButton(ecproduct: ECProduct, actionType: ActionType) {
        if (addToCartBtn != null) {
            // In cart mode, status 1 shows the button. Any other status makes it INVISIBLE, which
            // keeps its space. In favorite mode the button is GONE.
            val visibility = when (actionType) {
                ActionType.ADD_TO_CART -> if (ecproduct.productStatusType == 1) View.VISIBLE else View.INVISIBLE
                else -> View.GONE
            }
            addToCartBtn.visibility = visibility
        }
    }

    private fun showAds(ecproduct: ECProduct, actionType: ActionType) {
        val ads = ecproduct.ads
        val adTitle = ecproduct.ad

        val adHighlightView = adHighlightView
        val adTagView = adTagView
        // Structured ad data comes first. Failing that, a non-empty ad title produces the
        // recommend tag. Otherwise, or in cart mode, the highlight and tag are cleared, because a
        // recycled view may still show them from an earlier product.
        when {
            ads != null && actionType == ActionType.ADD_TO_FAVORITE -> {
                // The background is always set, either to the ad color or to transparent, so a
                // reused card never keeps an old highlight.
                adHighlightView?.apply {
                    val highlight = ads.needHighlightBackground()
                    setBackgroundColor(
                        if (highlight) color(R.color.sto_ad_highlight_color) else color(
                            android.R.color.transparent
                        )
                    )
                }

                adTagView?.let {
                    val showTag = ads.needDisplayTag()
                    if (showTag) {
                        val adTag = ads.adTag
                        // An empty tag leaves the tag view untouched
                        if (!adTag.isNullOrEmpty()) {
                            it.text = adTag
                            it.visibility = View.VISIBLE
                        }
                    } else {
                        it.visibility = View.GONE
                    }
                }
            }
            // This branch sets only the tag and leaves the highlight background as it is.
            !adTitle.isNullOrEmpty() && actionType == ActionType.ADD_TO_FAVORITE -> {
                adTagView?.let {
                    it.text = it.context.getString(R.string.sto_ad_tag_recommend)
                    it.visibility = View.VISIBLE
                }
            }
            else -> {
                adHighlightView?.setBackgroundColor(color(android.R.color.transparent))
                adTagView?.isVisible = false
            }
        }
    }

    private fun showFavoriteButton(actionType: ActionType) {
        // The favorite button is hidden only in cart mode.
        favoriteButton?.isVisible = actionType != ActionType.ADD_TO_CART
    }

    private fun showImage(ecproduct: ECProduct) {
        image?.apply {
            // Large cards load the large image and leave the blur settings unchanged. Other cards
            // set a blur of 8 for adult products and turn blur off with 0 for all others, so a
            // reused view does not keep an earlier blur.
            if (isLargeCard) {
                load(ecproduct.largeMainImage)
            } else {
                val isBlur = if (ecproduct.isAdult) 8 else 0
                config.enableBlur = isBlur > 0
                config.blurRadius = isBlur
                config.blurSampling = isBlur
                load(ecproduct.mainImageUponNetworkSpeed)
            }
        }
    }

    private fun showLikeButton(ecproduct: ECProduct) {
        favoriteButton?.product = ecproduct
    }

    private fun showLocation(
        ecproduct: ECProduct,
        cityDistrictCollection: ECCityDistrictCollection?
    ) {
        ViewUtils.setProductLocation(
            location,
            ecproduct,
            cityDistrictCollection
        )
    }

    private fun showPrice(
        ecproduct: ECProduct,
        showStoreName: Boolean,
        enableSameItemHeight: Boolean
    ) {
        // Price handling runs only when all three price views exist.
        if (price != null && lowestPrice != null && priceTag != null) {
            ViewUtils.setProductPrice(ecproduct, price, lowestPrice, priceTag)
            // For example, suppose setProductPrice left the price INVISIBLE on a large card,
            // showStoreName is true and enableSameItemHeight is false. Then the price becomes GONE
            // and its space collapses. With same-height enabled it stays INVISIBLE and keeps its
            // space.
            if ((isLargeCard || isSmallCard)
                && price.visibility == View.INVISIBLE
                && showStoreName
                && !enableSameItemHeight
            ) {
                price.visibility = View.GONE
            }
        }
    }

    private fun showRestrictedMask(ecproduct: ECProduct) {
        // The non-null assertion means every layout bound here must contain restricted_item_mask,
        // or binding throws.
        restrictedMask!!.visibility = if (ecproduct.isAdult) View.VISIBLE else View.GONE
    }

    private fun showReviewInfo(ecproduct: ECProduct) {
        itemCardReviewLayout?.setReviewInfo(ecproduct.rating, ecproduct.ratingCount, viewType)
    }

    private fun showStoreNameAndRating(
        ecproduct: ECProduct,
        showStoreName: Boolean,
        enableStoreNameAndRatingColor: Boolean
    ) {
        val store = ecproduct.store
        storeName?.text = store?.storeName
        // A missing store, or a missing average rating, sets null text.
        storeRating?.text = store?.ratingAvg?.toString()

        if (enableStoreNameAndRatingColor) {
            val categoryTextColor = ColorUtils.getCategoryTextColor(ecproduct.l1CategoryId)
            // A color value of 0 means no category color, and in that case the text and badge
            // colors stay unchanged.
            if (categoryTextColor != 0) {
                storeName?.setTextColor(categoryTextColor)
                storeRating?.apply {
                    // mutate() gives this badge its own drawable state, so the color filter does
                    // not spread to other views that share the same drawable resource.
                    background = background?.mutate()?.also {
                        it.colorFilter =
                            PorterDuffColorFilter(categoryTextColor, PorterDuff.Mode.SRC_ATOP)
                    }
                }
            }
        }

        if (showStoreName) {
            storeNameRow?.isVisible = true
            storeName?.isVisible = true
            storeRating?.isVisible = true
            buyers?.isVisible = false
        } else {
            storeNameRow?.isVisible = false
            storeName?.isVisible = false
            storeRating?.isVisible = false

            buyers?.let {
                // Cards that are neither large nor small leave the buyers view untouched.
                if (isLargeCard || isSmallCard) {
                    // A null or non-numeric rank parses to 0 and hides the view. A positive rank
                    // such as "1200" is formatted by getNumberStringWithComma and followed by the
                    // purchased label.
                    val saleRank = (ecproduct.scSaleRank?.toFloatOrNull() ?: 0f)
                    if (saleRank > 0) {
                        it.text = String.format("%s%s",
                            StringUtils.getNumberStringWithComma(ecproduct.scSaleRank),
                            string(R.string.sto_people_purchased)
                        )
                        it.visibility = View.VISIBLE
                    } else {
                        it.text = ""
                        it.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun showTitle(ecproduct: ECProduct, enableSameItemHeight: Boolean) {
        title?.apply {
            text = ecproduct.name
            // minLines is set to 1 only for large cards with same-height enabled, and it is never
            // reset for other binds.
            if (isLargeCard && enableSameItemHeight) {
                minLines = 1
            }
        }
    }

    /**
     * Retrieve if the viewId is corresponding to adding cart button click
     *
     * @param viewId the viewId of the view being clicked by the user
     */
    fun isClickOnAddToCartButton(@IdRes viewId: Int): Boolean {
        // This requires the layout to contain the add-to-cart button, or the non-null assertion
        // throws.
        return viewId == addToCartBtn!!.id
    }

    /**
     * Retrieve the add to cart button
     */
    fun getAddToCartButton(): View {
        // Like the check above, this throws when the layout has no add-to-cart button.
        return addToCartBtn!!
    }

    fun setOnProductCollectionEventListener(
        listener: AddProductCollectionButton.OnProductCollectionEventListener?
    ) {
        // If the layout has no favorite button, the listener is dropped.
        favoriteButton?.setOnProductCollectionEventListener(listener)
    }
}
