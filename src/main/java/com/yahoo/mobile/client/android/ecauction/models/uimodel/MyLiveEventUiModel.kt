/*
 * Describes the rows of a list of the user's live events. Each row supplies both its integer view
 * type and a factory that inflates the matching view holder, so a caller can create a holder
 * straight from a model. Both rows are data classes, so rows with equal payloads compare equal.
 */
package com.yahoo.mobile.client.android.ecauction.models.uimodel

import android.view.LayoutInflater
import android.view.ViewGroup

import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemMyLivesLiveVideoHeaderBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemMyLivesLiveVideoItemBinding
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.ui.MyLiveEventViewHolder

sealed class MyLiveEventUiModel {
    abstract val viewType: Int
    /**
     * Inflates with attachToRoot set to false, so parent only provides the context and layout
     * params and the view is not added to it.
     */
    abstract fun createViewHolder(parent: ViewGroup): MyLiveEventViewHolder

    data class Header(val totalItemCount: Int): MyLiveEventUiModel() {
        override val viewType: Int = VIEW_TYPE_HEADER

        override fun createViewHolder(parent: ViewGroup): MyLiveEventViewHolder =
            MyLiveEventViewHolder.Header(
                AucListitemMyLivesLiveVideoHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
    }

    data class Record(val liveRoom: ECLiveRoom): MyLiveEventUiModel() {
        override val viewType: Int = VIEW_TYPE_RECORD

        override fun createViewHolder(parent: ViewGroup): MyLiveEventViewHolder =
            MyLiveEventViewHolder.Record(
                AucListitemMyLivesLiveVideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
    }

    /**
     * viewType returns these values: 0 for Header and 1 for Record.
     */
    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_RECORD = 1
    }
}
