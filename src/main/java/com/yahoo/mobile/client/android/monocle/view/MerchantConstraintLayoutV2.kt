/*
 * Does the same like-button syncing as MerchantConstraintLayout, through a separate held listener
 * object. The button is found once in onFinishInflate. Register, load and unregister each use the
 * merchant current at that moment, and setData alone never triggers them. Clicks send the button's
 * isLiked for the current merchant.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager
import com.yahoo.mobile.client.android.monocle.model.MNCSeller

class MerchantConstraintLayoutV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var merchant: MNCSeller? = null

    /**
     * One listener instance is held so the very object registered at attach is the one
     * unregistered at detach.
     */
    private val onLikeStateChanged = object : LikeStateManager.OnLikeStateChangedListener {
        override fun onLikeStateChanged(stateId: String, isLiked: Boolean) {
            if (stateId != merchant?.id) {
                return
            }
            likeButton.setIsLiked(isLiked)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        merchant?.let {
            LikeStateManager.registerListener(it.id, onLikeStateChanged)
            LikeStateManager.loadLikeState(it.id, it)
        }
    }

    override fun onDetachedFromWindow() {
        merchant?.let {
            LikeStateManager.unregisterListener(it.id, onLikeStateChanged)
        }
        super.onDetachedFromWindow()
    }

    /**
     * This is set in onFinishInflate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var likeButton: MNCTrackButton

    override fun onFinishInflate() {
        super.onFinishInflate()
        likeButton = findViewById(R.id.ymnc_frp_item_like)
        likeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                merchant?.let {
                    LikeStateManager.updateLikeState(it.id, it, likeButton.isLiked)
                }
            }
        })
    }

    /**
     * Only stores the merchant; registration happens on the next attach.
     */
    fun setData(merchant: MNCSeller) {
        this.merchant = merchant
    }
}
