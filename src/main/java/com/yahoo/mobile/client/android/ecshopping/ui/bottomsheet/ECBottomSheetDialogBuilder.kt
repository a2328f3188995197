package com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.yahoo.mobile.client.android.ecshopping.core.R

/**
 * Builds the shopping pages' bottom sheet dialogs. The content starts as the item page's sheet
 * (title, subtitle, close button, list and bottom bar); a subclass may put its own view instead.
 */
open class ECBottomSheetDialogBuilder(private val context: Context) {
    var contentView: View = LayoutInflater.from(context).inflate(R.layout.shp_dialog_bottom_sheet_itempage, null)

    fun build(): Dialog {
        return BottomSheetDialogBuilder()
            .setContentView(contentView)
            .setDialog(BottomSheetDialog(context))
            .build()
    }

    /** Builds the dialog, shows it and returns it. */
    fun show(): Dialog = build().also { it.show() }
}
