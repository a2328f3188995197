/*
 * Turns an image view into a heart toggle for one product. It keeps no favorite state of its own:
 * a ToggleProductCollectionHelper owns the product, and the view copies the helper's isFavorite
 * into its selected state. Clicks go to the helper, and the helper reports back through the two
 * listener callbacks below. The helper listener and the click listener are wired in
 * onFinishInflate, and attach and detach are passed on to the helper.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.controller.findHeartAnimationController
import com.yahoo.mobile.client.android.ecstore.models.ECProduct

class AddProductCollectionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr),
    View.OnClickListener,
    ToggleProductCollectionHelper.OnToggleProductCollectionListener {

    private val toggleProductCollectionHelper = ToggleProductCollectionHelper()
    private var onProductCollectionEventListener: OnProductCollectionEventListener? = null
    private val touchAreaEnlarger = StoTouchAreaEnlarger(this)

    /**
     * Any context that is not a FragmentActivity, or a missing controller, skips the animation
     * without error.
     */
    private fun showHeartAnimation() {
        (context as? FragmentActivity)?.findHeartAnimationController()?.showHeartAnimation(this)
    }

    init {
        touchAreaEnlarger.setSize(context, attrs, defStyleAttr)
    }

    var product: ECProduct?
        get() = toggleProductCollectionHelper.product
        set(p) {
            toggleProductCollectionHelper.product = p
            // Selected state is read back from the helper right after the product changes, so a
            // reused button shows the new product's heart rather than the previous one's.
            isSelected = toggleProductCollectionHelper.isFavorite
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toggleProductCollectionHelper.setIsAttached(true)
        // Selected state is synced again on every attach, as well as whenever product is set.
        isSelected = toggleProductCollectionHelper.isFavorite
        touchAreaEnlarger.createTouchDelegate()
    }

    override fun onClick(v: View?) {
        toggleProductCollectionHelper.toggleProductCollection()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        toggleProductCollectionHelper.setIsAttached(false)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        toggleProductCollectionHelper.setOnToggleProductCollectionListener(this)
        setOnClickListener(this)
    }

    override fun onProductFavoriteChanged(product: ECProduct, isFavorite: Boolean) {
        // Only the selected state follows this change; no animation plays and the outside listener
        // is not told.
        isSelected = isFavorite
    }

    override fun onToggleProductCollection(product: ECProduct, addOrRemove: Boolean) {
        isSelected = addOrRemove

        // Only adding a favorite plays the heart animation; a removal just clears the selected
        // state.
        if (addOrRemove) {
            showHeartAnimation()
        }

        onProductCollectionEventListener?.onProductCollectionChanged(product, addOrRemove)
    }

    fun setOnProductCollectionEventListener(listener: OnProductCollectionEventListener?) {
        onProductCollectionEventListener = listener
    }

    interface OnProductCollectionEventListener {
        /**
         * 商品喜愛狀態更新監聽器.
         *
         * Notice: 只有在使用者手動來源頁面裡點選愛心的時機才會觸發.
         */
        fun onProductCollectionChanged(
            product: ECProduct,
            isFavorite: Boolean
        )
    }
}
