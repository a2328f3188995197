/*
 * Binds a seller to a like button and keeps the button in step with LikeStateManager. While
 * attached, the view is registered as a listener for the current seller's id. setData and the
 * attach and detach callbacks move or drop that registration, and onLikeStateChanged updates the
 * button only for a matching id.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import android.util.AttributeSet

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.util.LikeStateManager
import com.yahoo.mobile.client.android.monocle.model.MNCSeller

class MNCMerchantConstraintLayout :
        ConstraintLayout,
        LikeStateManager.LikeStateListener {

    /**
     * The click handler is installed the first time this property is read, which happens in
     * onLikeStateChanged. A click passes the result of toggle as the new liked value.
     */
    private val likeButton: MNCLikeButton by lazy {
        val button = findViewById<MNCLikeButton>(R.id.ymnc_frp_item_like)
        button.setOnClickListener {
            seller?.let { LikeStateManager.getInstance().setLiked(it.id, it, button.toggle()) }
        }
        button
    }

    private var seller: MNCSeller? = null

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        seller?.let {
            with(LikeStateManager.getInstance()) {
                addListener(it.id, this@MNCMerchantConstraintLayout)
                refreshState(it.id, it)
            }
        }
    }

    override fun onDetachedFromWindow() {
        seller?.let { LikeStateManager.getInstance().removeListener(it.id, this) }
        super.onDetachedFromWindow()
    }

    override fun onLikeStateChanged(stateId: String, liked: Boolean) {
        seller?.id
                ?.takeIf { it == stateId }
                ?.let { likeButton.setLiked(liked) }
    }

    /**
     * This stores the seller. While attached, listening moves to the new seller; otherwise it
     * begins at the next attach.
     */
    fun setData(merchant: MNCSeller) {
        if (isAttachedToWindow) {
            with(LikeStateManager.getInstance()) {
                // The old seller's listener is removed before the new one is added, and seller is
                // replaced only afterwards because the removal needs the old id.
                seller?.let { removeListener(it.id, this@MNCMerchantConstraintLayout) }
                addListener(merchant.id, this@MNCMerchantConstraintLayout)
            }
        }
        this.seller = merchant
    }
}
