/*
 * Shows one merchant as a card with a logo, name, rating, flagship badge, like button and a
 * see-more control, and keeps the like button in step with the shared LikeStateManager. The view
 * registers for the current merchant's id in two places: in onAttachedToWindow, and in setData
 * when the merchant changes while the view is attached. It unregisters in onDetachedFromWindow. A
 * like click writes the button's state into the manager, and the manager reports changes back
 * through onLikeStateChanged. The FilterSectionListener receives like and see-more clicks, but it
 * is cleared on detach, so it must be set again after the view is reattached.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import androidx.constraintlayout.widget.Group
import androidx.core.widget.ImageViewCompat
import androidx.cardview.widget.CardView
import android.util.AttributeSet
import android.util.StateSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yahoo.mobile.client.android.monocle.MonocleApp
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.ui.style.CheckboxStyleBuilder
import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionListener

class MNCMerchantDDView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), LikeStateManager.LikeStateListener {

    internal val logoView: MNCMerchantLogoView
    internal val nameView: TextView
    internal val ratingView: TextView
    internal val flagshipBadgeView: View
    internal val likeButton: MNCLikeButton

    internal val moreButtonGroup: Group
    internal val moreView: TextView
    internal val moreButton: View

    private var listener: FilterSectionListener? = null
    internal var merchant: MNCSeller? = null
        private set

    init {

        View.inflate(context, R.layout.ymnc_view_merchant_dd, this)

        logoView = findViewById(R.id.ymnc_merchant_dd_logo)
        nameView = findViewById(R.id.ymnc_merchant_dd_name)
        ratingView = findViewById(R.id.ymnc_merchant_dd_rating)
        flagshipBadgeView = findViewById(R.id.ymnc_merchant_dd_flagship_badge)

        likeButton = findViewById(R.id.ymnc_merchant_dd_like_button)
        // The button's current isLiked value is written to the manager before the section listener
        // is told. If there is no merchant or the merchant has no id, only the listener is
        // notified.
        likeButton.setOnClickListener {
            merchant?.id?.let { itemId ->
                LikeStateManager.instance.setLiked(itemId, merchant!!, likeButton.isLiked)
            }
            listener?.onLikeButtonClick(it)
        }

        moreButtonGroup = findViewById(R.id.ymnc_merchant_dd_more_button_group)
        moreView = findViewById(R.id.ymnc_merchant_dd_more)
        moreButton = findViewById(R.id.ymnc_merchant_dd_more_button)
        // The tag carries the see-more URL, so whoever handles the click can read it from the
        // clicked view.
        moreButton.setTag(R.id.ymnc_srp_tag_item_data, MONOCLE_URL_MERCHANT_DD_SEEMORE)
        moreButton.setOnClickListener {
            listener?.onSeeMoreClick(it)
        }
        //Change more arrow to theme tint color
        val moreArrowView = findViewById<ImageView>(R.id.ymnc_merchant_dd_more_arrow)
        val moncleApp = MonocleApp.getInstance()
        val customProperty = moncleApp.params.property
        // The arrow takes the icon color from the checkbox style scheme built from the app's
        // custom property, which keeps it in line with the themed controls.
        val colorScheme = CheckboxStyleBuilder().build(context, customProperty)
        tintImageView(moreArrowView, colorScheme.iconColor)
    }

    fun setData(merchant: MNCSeller) {
        // A detached view only stores the merchant, and onAttachedToWindow registers it later.
        // This avoids holding a listener for a view that is not on screen.
        if (isAttachedToWindow) {
            // The old id is dropped first, so the manager does not keep this view registered under
            // a merchant it no longer shows.
            this.merchant?.id?.let { oldId ->
                LikeStateManager.instance.removeListener(oldId, this)
            }
            merchant.id?.let { itemId ->
                LikeStateManager.instance.addListener(itemId, this)
                LikeStateManager.instance.putItem(itemId, merchant)
            }
        }
        this.merchant = merchant
    }

    /**
     * This overload takes a FilterSectionListener, not a View.OnClickListener. It only stores the
     * listener and is reached from the like and more button handlers.
     */
    fun setOnClickListener(l: FilterSectionListener?) {
        this.listener = l
    }

    private fun tintImageView(imageView: ImageView, color: Int) {
        // WILD_CARD matches every state, so the single color applies whether the arrow is pressed,
        // disabled or idle.
        val states = arrayOf(StateSet.WILD_CARD)
        val colors = intArrayOf(color)
        ImageViewCompat.setImageTintMode(imageView, PorterDuff.Mode.SRC_ATOP)
        ImageViewCompat.setImageTintList(imageView, ColorStateList(states, colors))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration happens here, and in setData when a merchant is set while attached.
        merchant?.id?.let { itemId ->
            LikeStateManager.instance.addListener(itemId, this)
            LikeStateManager.instance.putItem(itemId, merchant!!)
        }
    }

    override fun onDetachedFromWindow() {
        merchant?.id?.let { itemId ->
            LikeStateManager.instance.removeListener(itemId, this)
        }
        // The listener is cleared on detach, so a reattached view sends no clicks until
        // setOnClickListener is called again.
        listener = null
        super.onDetachedFromWindow()
    }

    // LikeStateManager.LikeStateListener
    override fun onLikeStateChanged(stateId: String, liked: Boolean) {
        // One listener can receive updates for other ids, so changes for any id other than the
        // shown merchant's are ignored.
        if (stateId != merchant?.id) {
            return
        }
        likeButton.setLiked(liked)
    }

    companion object {
        private const val MONOCLE_URL_MERCHANT_DD_SEEMORE = "ymnc://flagship_dd_seemore"
    }
}
