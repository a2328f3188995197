/*
 * Wraps the product gallery layout in a RecyclerView holder and passes bound data, listeners, host
 * lifecycle events and exit or back queries straight through to that layout. The holder keeps no
 * state of its own. The gallery's state goes into and comes back from a Bundle through a callback
 * registered with the listing library in init. Both setters return the holder, so they can be
 * chained after construction.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductGalleryBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnViewPagerScrollingListener
import com.yahoo.mobile.client.android.ecstore.models.ItemPageProduct
import com.yahoo.mobile.client.android.ecstore.ui.ProductGalleryLayout
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderStateCallback
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

class ProductGalleryViewHolder(
    private val binding: StoItemProductGalleryBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Inflates without attaching to the parent, because the RecyclerView adds item views itself.
     */
    constructor(
        parent: ViewGroup
    ) : this(
        StoItemProductGalleryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    init {
        // Save and restore the gallery states with the holder
        config {
            // Saving hands the supplied Bundle to getSavedState to fill, and ignores any return
            // value. Restoring hands that kind of Bundle back to restoreState.
            setStateCallback(object : ViewHolderStateCallback {
                override fun onRestoreStates(states: Bundle) {
                    binding.productGalleryLayout.restoreState(states)
                }

                override fun onSaveStates(states: Bundle) {
                    binding.productGalleryLayout.getSavedState(states)
                }
            })
        }
    }

    /**
     * A null product is passed on unchanged, and the layout decides what to show for it.
     */
    fun bindTo(itemPageProduct: ItemPageProduct?) {
        binding.productGalleryLayout.updateItemPageProduct(itemPageProduct)
    }

    fun setOnViewPagerScrollingListener(onViewPagerScrollingListener: OnViewPagerScrollingListener?): ProductGalleryViewHolder {
        binding.productGalleryLayout.setOnViewPagerScrollingListener(onViewPagerScrollingListener)
        return this
    }

    fun setOnProductGalleryEventListener(listener: ProductGalleryLayout.OnProductGalleryEventListener?): ProductGalleryViewHolder {
        binding.productGalleryLayout.setOnProductGalleryEventListener(listener)
        return this
    }

    fun showProductDetailShortcutReminder() {
        binding.productGalleryLayout.showProductDetailShortcutReminder()
    }

    fun getCurrentImageUrl(): String? {
        return binding.productGalleryLayout.getCurrentImageUrl()
    }

    /**
     * The Boolean comes from the layout unchanged. The holder adds no logic to this answer or to
     * the one from leaveFullscreenVideo.
     */
    fun shouldBlockUserExit(): Boolean {
        return binding.productGalleryLayout.shouldBlockUserExit()
    }

    fun leaveFullscreenVideo(): Boolean {
        return binding.productGalleryLayout.leaveFullscreenVideo()
    }

    /**
     * The holder has no lifecycle of its own. The host must call these notify methods in step with
     * its fragment, or the layout never hears about start, resume, pause, stop or destroy.
     */
    fun notifyFragmentOnStart() {
        binding.productGalleryLayout.notifyFragmentOnStart()
    }

    fun notifyFragmentOnResume() {
        binding.productGalleryLayout.notifyFragmentOnResume()
    }

    fun notifyFragmentOnPause() {
        binding.productGalleryLayout.notifyFragmentOnPause()
    }

    fun notifyFragmentOnStop() {
        binding.productGalleryLayout.notifyFragmentOnStop()
    }

    /**
     * isFinishing is passed through as given, here and in notifyFragmentOnDestroyView.
     */
    fun notifyFragmentOnDestroy(isFinishing: Boolean) {
        binding.productGalleryLayout.notifyFragmentOnDestroy(isFinishing)
    }

    fun notifyFragmentOnDestroyView(isFinishing: Boolean) {
        binding.productGalleryLayout.notifyFragmentOnDestroyView(isFinishing)
    }
}
