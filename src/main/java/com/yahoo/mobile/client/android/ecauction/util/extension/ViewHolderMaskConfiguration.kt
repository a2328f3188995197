/*
 * Keeps a mask configuration on each view holder's item view as a view tag. It is created on first
 * access and reused afterwards, and setMaskData stores the bound position and data in it.
 */
package com.yahoo.mobile.client.android.ecauction.util.extension

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.core.R

class ViewHolderMaskConfiguration(viewHolder: RecyclerView.ViewHolder) {
    var position: Int? = null
    var data: Any? = null
    val viewHolder: RecyclerView.ViewHolder = viewHolder
}

val tagForMaskConfiguration = R.id.auc_auc_item_mask_configuration

fun RecyclerView.ViewHolder.getMaskConfiguration(): ViewHolderMaskConfiguration {
    // If the tag is missing or holds another type, a new configuration is created and stored under
    // the same id.
    return (itemView.getTag(tagForMaskConfiguration) as? ViewHolderMaskConfiguration) ?: run {
        ViewHolderMaskConfiguration(this).also {
            itemView.setTag(tagForMaskConfiguration, it)
        }
    }
}

fun RecyclerView.ViewHolder.setMaskData(position: Int, data: Any) {
    getMaskConfiguration().apply {
        this.position = position
        this.data = data
    }.apply {
        viewHolder
    }
}
