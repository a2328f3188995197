package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R

/**
 * A ranked product of a hot-sale board. Its card gets the background of its place in the group.
 */
abstract class BoardProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun setGroupCardType(type: GroupCardType) {
        setGroupCardType(itemView, type)
    }

    fun setGroupCardType(container: View, type: GroupCardType) {
        container.setBackgroundResource(
            when (type) {
                GroupCardType.HEADER -> R.drawable.sto_group_card_header_background
                GroupCardType.MIDDLE -> R.drawable.sto_group_card_middle_background
                GroupCardType.FOOTER -> R.drawable.sto_group_card_footer_background
            }
        )
    }
}
