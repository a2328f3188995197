/*
 * Makes an image button act as a favorite toggle for one store, in the same way as the product
 * button. A ToggleStoreCollectionHelper holds the store and its favorite flag, and the button's
 * selected state copies that flag. A click asks the helper to toggle. The helper's toggle callback
 * updates the heart, animates on add, and tells the outside listener. The helper's
 * favorite-changed callback only updates the heart.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.controller.findHeartAnimationController
import com.yahoo.mobile.client.android.ecstore.listener.OnStoreCollectionChangedListener
import com.yahoo.mobile.client.android.ecstore.models.ECStore

class AddStoreCollectionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageButton(context, attrs, defStyle), View.OnClickListener,
    ToggleStoreCollectionHelper.OnToggleStoreCollectionListener {

    private val toggleStoreCollectionHelper: ToggleStoreCollectionHelper = ToggleStoreCollectionHelper()
    private var onStoreCollectionChangedListener: OnStoreCollectionChangedListener? = null
    private val touchAreaEnlarger = StoTouchAreaEnlarger(this)

    /**
     * The heart is shown only when the button sits in a FragmentActivity that provides an
     * animation controller.
     */
    private fun showHeartAnimation() {
        (context as? FragmentActivity)?.findHeartAnimationController()?.showHeartAnimation(this)
    }

    init {
        touchAreaEnlarger.setSize(context, attrs, defStyle)
    }

    public var store: ECStore?
        get() = toggleStoreCollectionHelper.store
        set(store) {
            toggleStoreCollectionHelper.store = store
            // Selected state is refreshed from the helper as soon as the store is replaced, so the
            // heart matches the new store.
            setSelected(toggleStoreCollectionHelper.isFavorite)
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toggleStoreCollectionHelper.setIsAttached(true)
        setSelected(toggleStoreCollectionHelper.isFavorite)
        touchAreaEnlarger.createTouchDelegate()
    }

    public override fun onClick(view: View) {
        toggleStoreCollectionHelper.toggleStoreCollection()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        toggleStoreCollectionHelper.setIsAttached(false)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        toggleStoreCollectionHelper.setOnToggleStoreCollectionListener(this)
        setOnClickListener(this)
    }

    override fun onStoreFavoriteChanged(store: ECStore, isFavorite: Boolean) {
        setSelected(isFavorite)
    }

    override fun onToggleStoreCollection(store: ECStore, addOrRemove: Boolean) {
        setSelected(addOrRemove)
        if (addOrRemove) {
            showHeartAnimation()
        }

        // The button itself is passed as the first argument, so one listener can tell which of
        // several buttons changed.
        onStoreCollectionChangedListener?.onStoreCollectionChanged(this, store, addOrRemove)
    }

    public fun setOnStoreCollectionChangedListener(listener: OnStoreCollectionChangedListener?) {
        onStoreCollectionChangedListener = listener
    }
}
