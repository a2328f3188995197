package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.view.View
import android.view.ViewStub
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.DsCampaign
import com.yahoo.mobile.client.android.ecstore.ui.FlashingImageLayout
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid

/**
 * Shows the discovery tab's landing campaign: while the loaded campaign is active, its image flashes over
 * the stream (the tab's campaign layout, inflated on first use) and a tap opens its link; otherwise the
 * campaign layout is hidden.
 */
internal class DsCampaignLoadedListener(
    private val fragment: ECDiscoveryTabFragment
) : OnTaskCompletedListener<DsCampaign> {

    override fun onTaskCompleted(result: DsCampaign?) {
        if (!fragment.isValid) {
            return
        }
        val view = fragment.view ?: return
        if (result == null || !result.isActive(System.currentTimeMillis())) {
            fragment.flashingImageLayout?.let {
                it.cancelAnimation()
                it.isVisible = false
            }
            return
        }
        val layout = fragment.flashingImageLayout
            ?: (view.findViewById<ViewStub>(R.id.ds_flashing_image_activity)?.inflate() as? FlashingImageLayout)
                ?.also { fragment.flashingImageLayout = it }
            ?: return
        layout.setImage(result.imgSrc)
        layout.setOnClickListener {
            UriUtils.pushFragmentByUri(result.url, fragment.activity, false, null)
        }
        // The campaign takes the survey entry's place, as when the tab comes back.
        fragment.hideNPS()
        layout.visibility = View.VISIBLE
        layout.startAnimation()
    }
}
