package com.yahoo.mobile.client.android.ecauction.ui

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemMyLivesLiveVideoHeaderBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemMyLivesLiveVideoItemBinding

/**
 * The rows of the user's live events: the header with the count, and one row per live room.
 */
sealed class MyLiveEventViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {

    class Header(val binding: AucListitemMyLivesLiveVideoHeaderBinding) : MyLiveEventViewHolder(binding.root)

    class Record(val binding: AucListitemMyLivesLiveVideoItemBinding) : MyLiveEventViewHolder(binding.root)
}
