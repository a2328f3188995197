/*
 * A follow button whose followed state mirrors a ToggleStoreCollectionHelper for the assigned
 * store. Setting the store, attaching to a window, and helper callbacks each resync the shown
 * state. Clicks pass through a throttle and ask the helper to toggle the collection; the helper's
 * result then updates the button and is forwarded to onStoreCollectionChangedListener. The
 * listener and click wiring happen in onFinishInflate, which Android calls only when the view is
 * inflated from XML.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.listener.OnStoreCollectionChangedListener
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperFollowCapsuleButton
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle

class StoFollowCapsuleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.followCapsuleButtonStyle
) : ECSuperFollowCapsuleButton(context, attrs, defStyleAttr), View.OnClickListener,
    ToggleStoreCollectionHelper.OnToggleStoreCollectionListener {

    private val toggleStoreCollectionHelper = ToggleStoreCollectionHelper()

    var store: ECStore?
        get() {
            return toggleStoreCollectionHelper.store
        }
        set(store) {
            toggleStoreCollectionHelper.store = store
            // Refreshes the shown state right away so the button matches the new store.
            setIsFollowed(toggleStoreCollectionHelper.isFavorite)
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Marks the helper as attached, then resyncs, because the favorite state may have changed
        // while detached.
        toggleStoreCollectionHelper.setIsAttached(true)

        // update button state
        setIsFollowed(toggleStoreCollectionHelper.isFavorite)
    }

    override fun onClick(view: View) {
        toggleStoreCollectionHelper.toggleStoreCollection()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        toggleStoreCollectionHelper.setIsAttached(false)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Registers this view for helper callbacks and sends clicks through the throttle, so rapid
        // taps are filtered before onClick runs.
        toggleStoreCollectionHelper.setOnToggleStoreCollectionListener(this)
        getThrottle(this).setOnClickListener(this)
    }

    /**
     * Reflects a favorite change reported by the helper without notifying the external listener.
     */
    override fun onStoreFavoriteChanged(store: ECStore, isFavorite: Boolean) {
        setIsFollowed(isFavorite)
    }

    /**
     * After a toggle completes, updates the button, then tells the external listener; addOrRemove
     * is passed as the new followed state.
     */
    override fun onToggleStoreCollection(store: ECStore, addOrRemove: Boolean) {
        setIsFollowed(addOrRemove)
        onStoreCollectionChangedListener?.onStoreCollectionChanged(this, store, addOrRemove)
    }

    /**
     * Optional; it is only invoked from onToggleStoreCollection.
     */
    var onStoreCollectionChangedListener: OnStoreCollectionChangedListener? = null
}
