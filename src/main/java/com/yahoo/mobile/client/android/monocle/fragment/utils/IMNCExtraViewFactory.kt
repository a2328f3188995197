package com.yahoo.mobile.client.android.monocle.fragment.utils

import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * A view that a search item decorator adds to each product item: made once per item view, in the
 * given container, then bound to each product the item shows.
 */
interface IMNCExtraViewFactory {
    fun createView(container: ViewGroup): View

    fun bindView(view: View, product: MNCProduct)
}
