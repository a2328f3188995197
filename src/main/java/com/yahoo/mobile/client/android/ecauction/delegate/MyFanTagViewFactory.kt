/*
 * Inflates the fan tag layout for the channel header, using the context held by the mapper.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderTagViewFactory

class MyFanTagViewFactory(
        private val mapper: ChannelHeaderConfigMapper,
        private val rootView: View?
) : TDSChannelHeaderTagViewFactory {
    override fun createTagView(): View {
        return LayoutInflater
                .from(mapper.context)
                .inflate(R.layout.auc_tag_im_my_fan, rootView as? ViewGroup, false)
    }
}
