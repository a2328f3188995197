/*
 * Binds one product's like button to LikeStateManager inside a ConstraintLayout. setData supplies
 * the product, and attaching to a window registers this layout as the listener for that product's
 * id and loads its like state. Detaching unregisters it. A click sends the product and the
 * button's isLiked value to LikeStateManager. Change callbacks for the matching id update the
 * button.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class ProductConstraintLayout @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), LikeStateManager.OnLikeStateChangedListener {

    private var product: MNCProduct? = null

    private val likeButtonId: Int

    /**
     * Resolved on first access, which happens only in onLikeStateChanged, so the click listener is
     * installed once the first matching callback arrives.
     */
    private val likeButton: MNCLikeButton? by lazy {
        findViewById<MNCLikeButton>(likeButtonId)?.apply {
            this.setOnClickListener({
                product?.let { product ->
                    LikeStateManager.updateLikeState(product.id, product, isLiked)
                }
            })

        }
    }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ProductConstraintLayout)
        try {
            this.likeButtonId =
                    array.getResourceId(R.styleable.ProductConstraintLayout_productLikeButtonId, 0)

            // The attribute is required: a layout without it fails during inflation.
            if (likeButtonId == 0) {
                throw IllegalStateException("productLikeButtonId is invalid")
            }

        } finally {
            array.recycle()
        }
    }

    /**
     * Only stores the product; registering its id waits for the next attach.
     */
    fun setData(product: MNCProduct) {
        this.product = product
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        product?.let { product ->
            LikeStateManager.registerListener(product.id, this)
            LikeStateManager.loadLikeState(product.id, product)
        }
    }

    override fun onDetachedFromWindow() {
        product?.let { product ->
            LikeStateManager.unregisterListener(product.id, this)
        }
        super.onDetachedFromWindow()
    }

    override fun onLikeStateChanged(stateId: String, isLiked: Boolean) {
        // A null product never matches, so every callback is ignored until setData runs.
        if (stateId != product?.id) {
            return
        }

        likeButton?.setLiked(isLiked)
    }
}
