package com.yahoo.mobile.client.android.libs.planeswalker.listing

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A click or long click on one of a holder's clickable views. For a holder inside a nested
 * RecyclerView, [containerHolders] lists the holders that contain it, the nearest first.
 */
data class ViewHolderEvent(
    val holder: RecyclerView.ViewHolder,
    val view: View,
    val containerHolders: List<RecyclerView.ViewHolder> = emptyList()
)

fun interface OnViewHolderClickListener {
    fun onClicked(event: ViewHolderEvent)
}

fun interface OnViewHolderLongClickListener {
    fun onLongClicked(event: ViewHolderEvent): Boolean
}
