/*
 * Header cell for one product in a comparison table: it shows the image, title, price and mask
 * text, and keeps the like button in step with LikeStateManager. The manager is registered only in
 * onAttachedToWindow, using whichever product is set then. So a product set after attachment gets
 * no state updates until the view is attached again. Detach unregisters the same id.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresenter
import com.yahoo.mobile.client.android.monocle.fragment.ProductCompareHeader
import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class MNCProductCompareTableHeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), LikeStateManager.OnLikeStateChangedListener{
    /**
     * This init block runs before the property initializers below, so the layout exists when
     * findViewById looks up its children.
     */
    init {
        inflate(context, R.layout.ymnc_view_product_compare_table_header, this)
    }

    private val imageView: MNCUriImageView = findViewById(R.id.ymnc_table_header_product_image)
    private val maskView: TextView = findViewById(R.id.ymnc_table_header_product_mask)
    private val titleView: TextView = findViewById(R.id.ymnc_table_header_product_title)
    private val priceView: TextView = findViewById(R.id.ymnc_table_header_product_price)
    private val closeButton: MaterialButton = findViewById(R.id.ymnc_table_header_close_button)
    private val likeButton: MNCLikeButton = findViewById(R.id.ymnc_table_header_like_button)
    private var product: MNCProduct? = null

    init {
        // Passes the button's current isLiked value to the manager; a click before setData does
        // nothing.
        likeButton.setOnClickListener {
            product?.let { p ->
                LikeStateManager.updateLikeState(p.id, p, likeButton.isLiked)
            }
        }
    }

    fun getClickableViews(): Array<View> =
            arrayOf(closeButton, likeButton)

    fun isLiked(): Boolean = likeButton.isLiked

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Listens under the product id first, then asks the manager to load that product's state.
        product?.let { p ->
            LikeStateManager.registerListener(p.id, this)
            LikeStateManager.loadLikeState(p.id, p)
        }
    }

    override fun onDetachedFromWindow() {
        product?.let { p ->
            LikeStateManager.unregisterListener(p.id, this)
        }
        super.onDetachedFromWindow()
    }
    override fun onLikeStateChanged(stateId: String, isLiked: Boolean) {
        // Updates for any other id are ignored.
        if (product?.id != stateId) return
        likeButton.setLiked(isLiked)
    }

    fun setData(data: ProductCompareHeader) {
        // The property is what the click and attach callbacks read; the local val shadows it as
        // non-null for the bindings below.
        product = data.product
        val product = data.product
        imageView.loadImage(product.defaultImageUrl)
        titleView.text = product.title
        // Price and mask text are formatted by presenters that come with the data.
        data.pricePresenter.bindTo(priceView)
        data.maskPresenter.bindTo(maskView)
    }



}
