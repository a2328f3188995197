package com.yahoo.mobile.client.android.ecauction.adapters

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The base of the auction's list adapters: the items are submitted as lists and compared with the
 * given callback.
 */
abstract class BaseRecyclerListAdapter<T, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, VH>(diffCallback)
