/*
 * Lays out a product cell whose like button is named by the required XML attribute
 * productLikeButtonId. That button is kept in step with the shared LikeStateManager. While the
 * layout is attached, it is registered under the current product's id and the product is put into
 * the manager. setData moves that registration when the product changes, and detach removes it. A
 * like click stores the button's state for the product, and onLikeStateChanged copies state
 * changes for that id back to the button.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import android.util.AttributeSet
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class MNCProductConstraintLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LikeStateManager.LikeStateListener {

    private val productLikeButtonId: Int

    /**
     * The button is found lazily, after the children exist. If there is no child with that id, the
     * result is null and every like action becomes a no-op. The first read also installs the click
     * handler.
     */
    private val likeButton: MNCLikeButton? by lazy {
        findViewById<MNCLikeButton>(productLikeButtonId)?.also { likeButton ->
            likeButton.setOnClickListener {
                product?.let {
                    // The button's isLiked value at click time is stored for this product. If no
                    // product is set, the click does nothing.
                    LikeStateManager.instance.setLiked(it.id, it, likeButton.isLiked)
                }
            }
        }
    }

    private var product: MNCProduct? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MNCProductConstraintLayout)

        try {
            productLikeButtonId = typedArray.getResourceId(
                    R.styleable.MNCProductConstraintLayout_productLikeButtonId,
                    0)
            // A value of 0 means the attribute is missing, so the constructor fails. Every use of
            // this layout in XML must set the attribute.
            if(productLikeButtonId == 0) {
                throw IllegalStateException("productLikeButtonId is invalid")
            }
        } finally {
            // finally recycles the array even when the check above throws.
            typedArray.recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reading the lazy button installs its click listener.
        likeButton
        // Registration happens here and again in setData when the product changes while attached.
        product?.let {
            LikeStateManager.instance.apply {
                addListener(it.id, this@MNCProductConstraintLayout)
                putItem(it.id, it)
            }
        }
    }

    override fun onDetachedFromWindow() {
        product?.let {
            LikeStateManager.instance.removeListener(it.id, this)
        }
        super.onDetachedFromWindow()
    }

    // LikeStateManager.LikeStateListener
    override fun onLikeStateChanged(stateId: String, liked: Boolean) {
        // Updates for any id other than the current product's are ignored.
        if (stateId != product?.id) {
            return
        }

        likeButton?.setLiked(liked)
    }

    fun setData(product: MNCProduct) {
        // The old id is unregistered before the field changes, and the new id is registered after.
        // A detached view just stores the product until onAttachedToWindow runs.
        if (isAttachedToWindow) {
            this.product?.let { LikeStateManager.instance.removeListener(it.id, this) }
        }
        this.product = product
        if (isAttachedToWindow) {
            LikeStateManager.instance.apply {
                addListener(product.id, this@MNCProductConstraintLayout)
                putItem(product.id, product)
            }
        }
    }
}
