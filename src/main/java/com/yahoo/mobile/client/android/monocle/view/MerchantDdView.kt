/*
 * Shows one merchant in a card whose like button follows a shared like state kept by
 * LikeStateManager under the merchant's id. The init block inflates the layout and binds the child
 * views. setData stores the merchant, and the view registers itself as a listener and loads the
 * state only while it is attached to a window. It unregisters on detach or when the merchant
 * changes. Like button clicks push the button's state to the manager, and matching notifications
 * set the button.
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

class MerchantDdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), LikeStateManager.OnLikeStateChangedListener {
    /**
     * Changed only through setData, so registration, unregistration and notification filtering all
     * read their id from this field.
     */
    var merchant: MNCSeller? = null
        private set

    val logoView: MNCUriImageView
    val badgeView: ImageView
    val nameView: TextView
    val ratingView: TextView
    val flagshipBadgeView: View
    val likeButton: MNCLikeButton
    val moreButtonGroup: Group
    val moreView: TextView
    val moreButton: View

    init {
        inflate(context, R.layout.ymnc_dd_merchant_view, this)
        logoView = findViewById(R.id.ymnc_merchant_logo)
        badgeView = findViewById(R.id.ymnc_merchant_logo_badge)
        nameView = findViewById(R.id.ymnc_merchant_dd_name)
        ratingView = findViewById(R.id.ymnc_merchant_dd_rating)
        flagshipBadgeView = findViewById(R.id.ymnc_merchant_dd_flagship_badge)
        likeButton = findViewById(R.id.ymnc_merchant_dd_like_button)
        moreButtonGroup = findViewById(R.id.ymnc_merchant_dd_more_button_group)
        moreView = findViewById(R.id.ymnc_merchant_dd_more)
        // Does nothing until setData has supplied a merchant; after that it sends the button's
        // isLiked value under the merchant's id.
        likeButton.setOnClickListener {
            merchant?.let {
                LikeStateManager.updateLikeState(it.id, it, likeButton.isLiked)
            }
        }

        moreButton = findViewById(R.id.ymnc_merchant_dd_more_button)
        moreButton.setTag(R.id.ymnc_srp_tag_item_data, URL_MERCHANT_DD_SEE_MORE)
    }

    override fun onLikeStateChanged(stateId: String, isLiked: Boolean) {
        // Notifications for other ids are ignored: after switching from a merchant with id "a" to
        // one with id "b", a late callback for "a" leaves the button unchanged.
        if (stateId == merchant?.id) likeButton.setLiked(isLiked)
    }

    fun setData(merchant: MNCSeller) {
        // The old id is reachable only through this.merchant, so it must be unregistered before
        // the field is reassigned; otherwise the view would keep listening under an id it no
        // longer shows.
        if (isAttachedToWindow) this.merchant?.let { LikeStateManager.unregisterListener(it.id, this) }
        this.merchant = merchant
        // When the view is detached, the merchant is only stored, and onAttachedToWindow registers
        // and loads later.
        if (isAttachedToWindow) {
            LikeStateManager.registerListener(merchant.id, this)
            LikeStateManager.loadLikeState(merchant.id, merchant)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A view attached before any setData call stays unregistered until setData runs.
        merchant?.let {
            LikeStateManager.registerListener(it.id, this)
            LikeStateManager.loadLikeState(it.id, it)
        }
    }

    /**
     * Unregisters under the current merchant's id, which setData keeps in step with the
     * registration while attached.
     */
    override fun onDetachedFromWindow() {
        merchant?.let {
            LikeStateManager.unregisterListener(it.id, this)
        }
        super.onDetachedFromWindow()
    }

    companion object {
        private const val URL_MERCHANT_DD_SEE_MORE = "ymnc://flagship_dd_seemore"
    }
}
