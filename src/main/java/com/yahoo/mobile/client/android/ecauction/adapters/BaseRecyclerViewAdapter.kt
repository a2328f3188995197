package com.yahoo.mobile.client.android.ecauction.adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * The base of the auction's plain recycler view adapters, which keep their own items.
 */
abstract class BaseRecyclerViewAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>()
