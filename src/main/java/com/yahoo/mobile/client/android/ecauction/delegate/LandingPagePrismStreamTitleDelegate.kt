/*
 * Supplies the title row of the landing-page stream. It creates a full-span holder from a fixed
 * layout, and it does no binding, attach, detach or refresh work, so every title item looks the
 * same.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.internal.PrismStreamTitleUIModule

class LandingPagePrismStreamTitleDelegate :
    LandingPageAdapter.LandingPageAdapterDelegate<PrismStreamTitleUIModule> {

    override fun onCreateViewHolder(parent: ViewGroup): LandingPageAdapter.LandingPageViewHolder {
        // Inflates the view with attachToRoot false, because RecyclerView adds the item view to
        // the parent itself.
        return LandingPageAdapter.FullSpanLandingPageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.auc_landing_page_prism_stream_title, parent, false)
        )
    }

    /**
     * The ui module is ignored, because the title layout has no per-item content.
     */
    override fun onBindViewHolder(
        uiModule: PrismStreamTitleUIModule,
        holder: RecyclerView.ViewHolder
    ) {
        // no-ops
    }

    override fun onViewAttachedToWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
        // no-ops
    }

    override fun onViewDetachedFromWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
        // no-ops
    }

    override fun onDataRefreshing() {
        // no-ops
    }
}
