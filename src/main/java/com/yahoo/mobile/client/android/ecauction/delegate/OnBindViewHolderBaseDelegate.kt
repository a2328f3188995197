/*
 * Shared helpers for the group binders: loading an image URI into a UriImageView and forwarding
 * image clicks to an optional listener.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.View
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.models.ECHit

abstract class OnBindViewHolderBaseDelegate(
    private val listener: LandingPageNewArrivalsFromSellersDelegate.OnNewArrivalItemClickListener?,
) {

    fun displayImage(uriImageView: UriImageView, url: String?) {
        uriImageView.loadUri(url)
    }

    protected fun setOnClickListener(view: View, hit: ECHit, adapterPosition: Int) {
        // Clicks are ignored when the listener is null. Setting a new handler replaces the one
        // from any earlier bind of the same view.
        view.setOnClickListener { v ->
            listener?.onNewArrivalItemClicked(v, hit, adapterPosition)
        }
    }
}
