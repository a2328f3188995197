package com.yahoo.mobile.client.android.monocle.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A cell of a table (header, section, row title or row item), inflated from its layout into the
 * table's list.
 */
abstract class TableViewHolder(parent: ViewGroup, @LayoutRes layoutId: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {
    /** The index of the row that holds this cell, set on each bind; -1 until then. */
    var rowPosition: Int = -1
}
