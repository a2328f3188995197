package com.yahoo.mobile.client.android.libs.planeswalker.listing

import androidx.recyclerview.widget.RecyclerView

/**
 * Tells which holders an AdapterEventHub listener is for.
 */
fun interface ViewHolderMatcher {
    fun matches(holder: RecyclerView.ViewHolder): Boolean
}

/**
 * Matches holders of [viewHolderClass] and of every class that extends it.
 */
fun AdapterEventHub.childOf(viewHolderClass: Class<out RecyclerView.ViewHolder>): ViewHolderMatcher =
    ViewHolderMatcher { viewHolderClass.isInstance(it) }
