/*
 * Builds the official-seller header tag as an ImageView made in code with the official tag
 * drawable; unlike the other factories, it inflates no layout and takes no root view.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.View
import android.widget.ImageView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderTagViewFactory

class OfficialTagViewFactory(
        private val mapper: ChannelHeaderConfigMapper
) : TDSChannelHeaderTagViewFactory {
    override fun createTagView(): View {
        return ImageView(mapper.context).apply {
            setImageResource(R.drawable.auc_vt_ic_official_tag)
        }
    }
}
