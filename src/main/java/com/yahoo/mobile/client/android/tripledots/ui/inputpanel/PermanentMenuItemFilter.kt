/*
 * A predicate object, private to this file, that accepts a RecyclerView holder only when it is a
 * PermanentMenuContentViewHolder.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.tripledots.holder.PermanentMenuContentViewHolder

private object PermanentMenuItemFilter : (RecyclerView.ViewHolder) -> Boolean {

    override operator fun invoke(holder: RecyclerView.ViewHolder): Boolean {
        return holder is PermanentMenuContentViewHolder
    }
}
