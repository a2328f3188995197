/*
 * Shows one image, loaded from the module's data model, as a row in the landing page list.
 * onCreateViewHolder inflates the notice layout, pads it and wraps it in the nested ViewHolder.
 * onBindViewHolder then loads the item into that image view, and the attach, detach and refresh
 * callbacks do nothing.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter.FullSpanLandingPageViewHolder
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter.LandingPageAdapterDelegate
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter.LandingPageViewHolder
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.internal.CoaPreventionUIModule
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize

class LandingPageCoaPreventionDelegate : LandingPageAdapterDelegate<CoaPreventionUIModule> {

    override fun onCreateViewHolder(parent: ViewGroup): LandingPageViewHolder {
        val view = inflate(R.layout.auc_notice_message_image_view, parent).apply {
            // The dimension is resolved to pixels once, and that value is used for all four sides
            // so the image is inset evenly.
            val rootPadding = pixelSize(R.dimen.common_space_12)
            setPadding(rootPadding, rootPadding, rootPadding, rootPadding)
        } as UriImageView
        return ViewHolder(view)
    }

    override fun onViewAttachedToWindow(holder: LandingPageViewHolder) {
        // NOP
    }

    override fun onViewDetachedFromWindow(holder: LandingPageViewHolder) {
        // NOP
    }

    override fun onDataRefreshing() {
        // NOP
    }

    override fun onBindViewHolder(item: CoaPreventionUIModule, holder: RecyclerView.ViewHolder) {
        // Holders of any other type are skipped instead of cast, so a mismatched holder binds
        // nothing.
        if (holder is ViewHolder) {
            holder.uriImageView.loadUri(item.dataModel)
        }
    }

    /**
     * Exposes the root view typed as UriImageView, so binding can call loadUri without another
     * cast.
     */
    class ViewHolder(val uriImageView: UriImageView) : FullSpanLandingPageViewHolder(uriImageView)
}
