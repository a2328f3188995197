/*
 * Builds a bottom-sheet dialog that holds a SpecChooserView and a close button. The constructor
 * inflates the layout and keeps references to both views. The chained setters only pass the close
 * listener, the chooser listener and the config on to those views, so they can run in any order
 * after construction.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.OnSpecChooserClickListener
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserConfig
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserView

class SpecChooserBottomSheetDialogBuilder(context: Context) : ECBottomSheetDialogBuilder(context) {
    private val specChooserView: SpecChooserView
    private val close: View

    fun setCloseClickListener(listener: View.OnClickListener?): SpecChooserBottomSheetDialogBuilder {
        close.setOnClickListener(listener)
        return this
    }

    fun setSpecChooserClickListener(listener: OnSpecChooserClickListener?): SpecChooserBottomSheetDialogBuilder {
        specChooserView.setOnSpecChooserClickListener(listener)
        return this
    }

    fun setSpecChooserConfig(config: SpecChooserConfig): SpecChooserBottomSheetDialogBuilder {
        specChooserView.setSpecChooserConfig(config)
        return this
    }

    /**
     * Both fields are assigned here from the inflated layout, so the layout must contain views
     * with these ids; the chooser stays unconfigured until its setters are called.
     */
    init {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.shp_dialog_bottom_sheet_itempage_spec, null)
        contentView = (dialogView)
        specChooserView = dialogView.findViewById(R.id.spec_chooser_view)
        close = dialogView.findViewById(R.id.close)
    }
}
