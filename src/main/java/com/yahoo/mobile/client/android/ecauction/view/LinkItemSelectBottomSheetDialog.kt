/*
 * Builds, in code, a bottom sheet that lists every entry of
 * BroadcastItemContainer.LinkItem.availableItems as a text row, styled like the link action sheet.
 * Choosing a row passes that link item, together with the broadcast item given to the constructor,
 * to a LinkItemSelectedListener and then dismisses the sheet.
 */
package com.yahoo.mobile.client.android.ecauction.view

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer
import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer.BroadcastItem

class LinkItemSelectBottomSheetDialog(
    context: Context,
    private val broadcastItem: BroadcastItem,
    private val linkItemSelectedListener: LinkItemSelectedListener
) : BottomSheetDialog(context) {
    interface LinkItemSelectedListener {
        fun onLinkItemSelected(broadcastItem: BroadcastItem, linkItem: BroadcastItemContainer.LinkItem)
    }

    init {
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(
                0,
                resources.getDimensionPixelOffset(R.dimen.common_space_8),
                0,
                resources.getDimensionPixelOffset(R.dimen.common_space_8)
            )
        }
        // Rows come from the shared availableItems list, not from broadcastItem, so every
        // broadcast item is offered the same choices; the item only travels back through the
        // listener.
        BroadcastItemContainer.LinkItem.availableItems.forEach { item ->
            val actionText = TextView(context).apply {
                // Each row's tag holds its LinkItem, and its label is read from the item's nameId
                // resource.
                tag = item
                text = context.getString(item.nameId)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTextColor(ContextCompat.getColor(context, R.color.text_main))
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(R.dimen.auc_broadcast_editor_action_link_select_item_height))
                setPadding(resources.getDimensionPixelOffset(R.dimen.common_space_24), 0, 0, 0)
            }
            // The listener runs before dismiss(), so the selection is reported while the sheet is
            // still showing.
            FastClickUtils.fastClicks(actionText).subscribe {
                linkItemSelectedListener.onLinkItemSelected(broadcastItem, item)
                dismiss()
            }
            container.addView(actionText)
        }

        // The content view is set only after all rows have been added.
        setContentView(container)
    }
}
