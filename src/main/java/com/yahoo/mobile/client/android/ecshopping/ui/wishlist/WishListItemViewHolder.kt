/*
 * Renders one wish-list product as a small product card in a RecyclerView row. The constructor
 * inflates the card layout and caches its child views through view binding. It also wires click
 * and long-click to the event listener and hands the three add-to-cart listeners to the card's
 * AddToCartView. bind() stores the current item so the click handlers report it, then draws either
 * a deleted-product placeholder or the full product: store, title, price, status mask, cart
 * button, fast-delivery tag and image. Because holders are recycled, each branch resets the
 * backgrounds, visibility and image state that a previously bound item may have left.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.wishlist

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemProductlistSmallCardBinding
import com.yahoo.mobile.client.android.ecshopping.ui.StrikeoutTextView
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartNavigationListener
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartOnViewClickListener
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartSpecChooserListener
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartView
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs

class WishListItemViewHolder(
    parent: ViewGroup,
    private val eventListener: WishProductEventListener,
    addToCartOnViewClickListener: AddToCartOnViewClickListener,
    addToCartSpecChooserListener: AddToCartSpecChooserListener,
    addToCartNavigationListener: AddToCartNavigationListener
) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.shp_listitem_productlist_small_card,
            parent,
            false
        )
    ) {

    /**
     * The binding is attached to the already inflated itemView, and the view fields below are
     * aliases for its children.
     */
    private val binding = ShpListitemProductlistSmallCardBinding.bind(itemView)
    private val storeNameView: TextView = binding.listitemProductlistMerchant
    private val titleView: TextView = binding.listitemProductlistTitle
    private val priceView: TextView = binding.listitemProductlistPrice
    private val originalPriceView: StrikeoutTextView = binding.listitemProductlistOriginalPrice
    private val imageView: URLImageView = binding.listitemProductlistImage
    private val maskView: TextView = binding.listitemProductlistImageMask
    private val addToCartView: AddToCartView = binding.listitemProductlistCart
    /**
     * Assigned in bind(). While it is null (before the first bind), clicks and long presses report
     * nothing.
     */
    private var wishItemUiModel: WishListUiModel.Item? = null

    @ColorInt
    val deleteColor: Int

    init {
        val context = parent.context

        // Resolved once per holder from the current theme attribute. bind() uses it as the image
        // background for deleted products.
        deleteColor = context.getStyledAttrs().getColor(R.attr.shpBackgroundLevel5)

        itemView.setOnClickListener {
            wishItemUiModel?.let {
                eventListener.onClick(it)
            }
        }

        itemView.setOnLongClickListener {
            wishItemUiModel?.let {
                eventListener.onLongClick(it)
            }
            // Returning true consumes the long press even when no item is bound, so it is not also
            // handled as a plain click.
            true
        }

        // These listeners are set once per holder, not per bind, because the same AddToCartView is
        // reused for every item this holder shows.
        addToCartView.setOnViewClickListener(addToCartOnViewClickListener)
        addToCartView.setSpecChooserListener(addToCartSpecChooserListener)
        addToCartView.setNavigationListener(addToCartNavigationListener)
    }

    fun bind(uiModel: WishListUiModel.Item) {
        wishItemUiModel = uiModel

        val product = uiModel.product

        // A deleted product keeps only a status message in the price slot. Store and title become
        // empty capsule placeholders, and the original price, mask, cart and fast-delivery tag are
        // hidden.
        if ("DELETE" == product.status) {
            storeNameView.text = ""
            storeNameView.visibility = View.VISIBLE
            storeNameView.setBackgroundResource(R.drawable.shp_bg_level_5_rounded_capsule)
            titleView.text = ""
            titleView.setBackgroundResource(R.drawable.shp_bg_level_5_rounded_capsule)
            priceView.setText(R.string.shp_product_status_wishlist_delete)
            originalPriceView.visibility = View.GONE
            imageView.setImageResource(R.drawable.shp_ic_placeholder)
            imageView.setBackgroundColor(deleteColor)
            maskView.visibility = View.GONE
            addToCartView.visibility = View.GONE
            binding.ivCategoryTagFastDelv.visibility = View.GONE
        } else {
            // 如果是debug或dogfood模式 且store不为空 就显示store, 否则不显示
            val store = product.store
            if (ECShoppingApplication.isDebugOrDogfood() && store != null) {
                storeNameView.text = store.title
                storeNameView.visibility = View.VISIBLE
            } else {
                storeNameView.visibility = View.GONE
            }
            // Clears the capsule background that a deleted item bound earlier to this recycled
            // holder may have left.
            storeNameView.setBackgroundResource(0)

            titleView.text = product.title
            titleView.setBackgroundResource(0)
            // With a promotion, the promotion price is shown as the main price and the regular
            // price moves to the strike-out view.
            if (product.hasPromotion()) {
                priceView.text = StringUtils.getPrice(product.promotionPrice)
                originalPriceView.text = StringUtils.getPrice(product.price)
                originalPriceView.visibility = View.VISIBLE
            } else {
                priceView.text = StringUtils.getPrice(product.price)
                originalPriceView.visibility = View.GONE
            }

            // Only these four status values set the mask. Any other value, including null, leaves
            // maskView's text and visibility as they were before this bind.
            when (product.status) {
                "NORMAL" -> maskView.visibility = View.GONE
                "NOT_YET_SOLD" -> {
                    maskView.setText(R.string.shp_product_status_wishlist_not_yet_start)
                    maskView.visibility = View.VISIBLE
                }
                "OUT_OF_STOCK" -> {
                    maskView.setText(R.string.shp_product_status_wishlist_replenish)
                    maskView.visibility = View.VISIBLE
                }
                "OFFLINE" -> {
                    maskView.setText(R.string.shp_product_status_wishlist_out_of_stock)
                    maskView.visibility = View.VISIBLE
                }
            }

            // A null id is bound as an empty string. The cart view is then hidden by the check
            // below, because the id is empty.
            addToCartView.bindProductId(product.id ?: "")
            addToCartView.setData(product)
            // Example: status "NORMAL" with id "123" shows the cart. Status "OUT_OF_STOCK" with id
            // "123", or "NORMAL" with a null id, hides it.
            addToCartView.visibility =
                if (product.status == "NORMAL" && !product.id.isNullOrEmpty()) View.VISIBLE else View.GONE
            binding.ivCategoryTagFastDelv.visibility =
                if (product.isFastDelivery()) View.VISIBLE else View.GONE

            val imageUrl = product.getSuitableImageUrl(SCREEN_WIDTH)
            imageView.loadURL(imageUrl)
            // Replaces the deleteColor background that a deleted item may have set on this
            // recycled image view.
            imageView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    companion object {
        /**
         * The screen width is read once when the companion is initialized, and all holders share
         * it when picking image URLs.
         */
        private val SCREEN_WIDTH = ViewUtils.getScreenWidth()
    }
}
