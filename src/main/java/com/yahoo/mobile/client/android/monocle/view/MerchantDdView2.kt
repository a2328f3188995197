/*
 * Shows one merchant in a card with the v2 layout and an MNCTrackButton as the like button,
 * keeping that button in step with LikeStateManager's state for the merchant's id. Like
 * notifications go to a private listener object rather than to the view itself. The merchant is
 * registered only while the view is attached: setData swaps the registration when attached and
 * otherwise just stores the merchant for onAttachedToWindow. Like button clicks send the button's
 * current isLiked value to the manager.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager
import com.yahoo.mobile.client.android.monocle.model.MNCSeller

class MerchantDdView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    /**
     * Written only by setData; every register, unregister and id check reads its id from here.
     */
    var merchant: MNCSeller? = null
        private set

    val logoView: MNCUriImageView
    val badgeView: ImageView
    val nameView: TextView
    val ratingView: TextView
    val flagshipBadgeView: View
    val likeButton: MNCTrackButton
    val moreButtonGroup: Group
    val moreView: TextView
    val moreButton: View

    init {
        inflate(context, R.layout.ymnc_dd_merchant_view_v2, this)
        logoView = findViewById(R.id.ymnc_merchant_logo)
        badgeView = findViewById(R.id.ymnc_merchant_logo_badge)
        nameView = findViewById(R.id.ymnc_merchant_dd_name)
        ratingView = findViewById(R.id.ymnc_merchant_dd_rating)
        flagshipBadgeView = findViewById(R.id.ymnc_merchant_dd_flagship_badge)
        likeButton = findViewById(R.id.ymnc_merchant_dd_like_button)
        moreButtonGroup = findViewById(R.id.ymnc_merchant_dd_more_button_group)
        moreView = findViewById(R.id.ymnc_merchant_dd_more)
        // Ignored until a merchant is set, so a click before setData changes no shared state.
        likeButton.setOnClickListener {
            merchant?.let {
                LikeStateManager.updateLikeState(it.id, it, likeButton.isLiked)
            }
        }

        moreButton = findViewById(R.id.ymnc_merchant_dd_more_button)
        moreButton.setTag(R.id.ymnc_srp_tag_item_data, URL_MERCHANT_DD_SEE_MORE)
    }

    fun setData(merchant: MNCSeller) {
        // Unregistering must come before the reassignment below, since only the old merchant holds
        // the id the listener was registered under.
        if (isAttachedToWindow) {
            this.merchant?.let { LikeStateManager.unregisterListener(it.id, onLikeStateChanged) }
        }
        this.merchant = merchant
        // If the view is detached, nothing is registered here; onAttachedToWindow registers and
        // loads once the view is attached.
        if (isAttachedToWindow) {
            LikeStateManager.registerListener(merchant.id, onLikeStateChanged)
            LikeStateManager.loadLikeState(merchant.id, merchant)
        }
    }

    /**
     * The same object instance is passed to every register and unregister call, so each unregister
     * removes exactly the listener this view added.
     */
    private val onLikeStateChanged = object : LikeStateManager.OnLikeStateChangedListener {
        override fun onLikeStateChanged(stateId: String, isLiked: Boolean) {
            // The id check drops callbacks for a previous merchant: after setData moves from id
            // "a" to id "b", a late notification for "a" leaves the button unchanged.
            if (stateId == merchant?.id) likeButton.setIsLiked(isLiked)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Does nothing when no merchant has been set yet; setData then registers it directly while
        // the view is attached.
        merchant?.let {
            LikeStateManager.registerListener(it.id, onLikeStateChanged)
            LikeStateManager.loadLikeState(it.id, it)
        }
    }

    override fun onDetachedFromWindow() {
        // Uses the current merchant's id, which setData keeps in step with the registration
        // while attached.
        merchant?.let {
            LikeStateManager.unregisterListener(it.id, onLikeStateChanged)
        }
        super.onDetachedFromWindow()
    }

    companion object {
        private const val URL_MERCHANT_DD_SEE_MORE = "ymnc://flagship_dd_seemore"
    }
}
