/*
 * Maps a product's status string and an integer styled attribute onto monocle enums. It then uses
 * them to decide whether an item view holder puts its like button into the bottom-right action
 * slot.
 */
package com.yahoo.mobile.client.android.libs.ecmix.utils.extension

import android.content.res.TypedArray
import androidx.annotation.StyleableRes
import androidx.core.content.res.getIntOrThrow
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus
import java.util.Locale

/**
 * The status is uppercased with an English locale so matching does not depend on the device
 * locale. A null or unmatched status gives null.
 */
private fun MNCProduct.getProductStatus(): MNCProductStatus? {
    val statusName = this.status?.uppercase(Locale.ENGLISH)
    return MNCProductStatus.values().firstOrNull { statusName == it.value }
}

fun TypedArray.getProperty(@StyleableRes index: Int): MNCAppProperty {
    // 0, 1 and 2 map to Sas, Store and Auction. Any other value throws IllegalStateException, and
    // an absent attribute throws from getIntOrThrow.
    return when (val enumId = getIntOrThrow(index)) {
        0 -> MNCAppProperty.Sas
        1 -> MNCAppProperty.Store
        2 -> MNCAppProperty.Auction
        else -> error("Unsupported value: $enumId")
    }
}

fun MNCItemViewHolder.showLikeButton(property: MNCAppProperty, product: MNCProduct) {
    // A holder without a like button is left unchanged. Sas products never get the button.
    val likeButton = this.likeButton ?: return
    when (property) {
        MNCAppProperty.Store -> if (product.getProductStatus() == MNCProductStatus.Online) {
            bottomRightAction.setContentId(likeButton.id)
        }
        MNCAppProperty.Auction -> if (!product.isDuplicateItem) {
            bottomRightAction.setContentId(likeButton.id)
        }
        else -> {}
    }
}
