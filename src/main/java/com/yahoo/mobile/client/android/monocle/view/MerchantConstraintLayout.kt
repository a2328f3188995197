/*
 * Keeps a merchant's like button in step with the shared like state. While the layout is attached,
 * it listens for like changes for the merchant's id and shows them on the button. Button clicks
 * send the button's liked flag back to the shared state. setData only stores the merchant, so call
 * it before attachment for registration and loading to happen. registeredMerchant keeps the id
 * used at attach for the later unregister.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager
import com.yahoo.mobile.client.android.monocle.model.MNCSeller

class MerchantConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LikeStateManager.OnLikeStateChangedListener {

    private var merchant: MNCSeller? = null

    /**
     * Keeps the merchant that was registered at attach, so detach unregisters that same id even if
     * setData replaced merchant in between.
     */
    private var registeredMerchant: MNCSeller? = null

    /**
     * The button lookup and click wiring run once, on the first read of this property; the view
     * with this id must exist by then.
     */
    private val likeButton: MNCLikeButton by lazy {
        val likeButton = findViewById<MNCLikeButton>(R.id.ymnc_frp_item_like)
        likeButton.setOnClickListener {
            merchant?.run {
                LikeStateManager.updateLikeState(
                    id,
                    this,
                    likeButton.isLiked
                )
            }
        }
        likeButton
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        merchant?.run {
            LikeStateManager.registerListener(id, this@MerchantConstraintLayout)
            registeredMerchant = this
            // Registration comes before loading, so a state reported by the load already reaches
            // this listener.
            LikeStateManager.loadLikeState(id, this)
        }
    }

    override fun onDetachedFromWindow() {
        registeredMerchant?.run {
            LikeStateManager.unregisterListener(id, this@MerchantConstraintLayout)
        }
        registeredMerchant = null
        super.onDetachedFromWindow()
    }

    override fun onLikeStateChanged(stateId: String, isLiked: Boolean) {
        // This skips changes for other ids, and every change while no merchant is set, because a
        // null id never equals a String.
        if (stateId != merchant?.id) {
            return
        }
        likeButton.setLiked(isLiked)
    }

    fun setData(merchant: MNCSeller) {
        this.merchant = merchant
    }
}
