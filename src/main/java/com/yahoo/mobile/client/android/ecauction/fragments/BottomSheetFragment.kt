/*
 * The caller sets a menu and a listener before the sheet is shown. onCreateView turns each visible
 * menu item into a padded text row in a vertical layout. Tapping a row passes the item's id to the
 * listener and then closes the sheet.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt

/**
 * A bottom sheet that lists the visible items of a menu; a tap reports the item's id to the
 * listener and closes the sheet.
 */
class BottomSheetFragment : BottomSheetDialogFragment() {

    fun interface OnActionClickListener {
        fun onActionClick(actionId: Int)
    }

    /**
     * Kept only in memory, not in the arguments, so a sheet rebuilt by the system has no menu and
     * no listener.
     */
    private var menu: Menu? = null
    private var onActionClickListener: OnActionClickListener? = null

    fun setMenu(menu: Menu) {
        this.menu = menu
    }

    fun setOnActionClickListener(listener: OnActionClickListener?) {
        onActionClickListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            // Without a menu, the layout is returned empty.
            val menu = menu ?: return@apply
            for (index in 0 until menu.size()) {
                val item = menu.getItem(index)
                // Hidden items are skipped, so row positions need not match menu indexes; the
                // action is identified by the item id alone.
                if (!item.isVisible) continue
                addView(TextView(context).apply {
                    text = item.title
                    setPadding(24.dpInt, 16.dpInt, 24.dpInt, 16.dpInt)
                    setOnClickListener {
                        // With no listener set, the tap still closes the sheet.
                        onActionClickListener?.onActionClick(item.itemId)
                        dismiss()
                    }
                })
            }
        }

    companion object {
        @JvmStatic
        fun newInstance() = BottomSheetFragment()
    }
}
