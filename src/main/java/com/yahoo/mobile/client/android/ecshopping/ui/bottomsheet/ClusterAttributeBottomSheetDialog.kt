/*
 * Shows a bottom sheet where the user picks cluster attributes, with a result count, a clear
 * button and an OK button. createDialog inflates the layout, hands the dialog a copy of the
 * strategy and fixes the sheet height. onCreate binds the views, gives the strategy to
 * ClusterAttributeView and shows the strategy's own item count. After that, Category changes and
 * clearing ask the listener for a new count, and the progress bar shows until the Consumer
 * answers. OK hands the view's strategy to the listener and then dismisses the sheet.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.cluster.AttributeDisplayStrategy
import com.yahoo.mobile.client.android.ecshopping.ui.cluster.ClusterAttributeView
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import java.util.function.Consumer

class ClusterAttributeBottomSheetDialog(
    context: Context,
    private val attributeDisplayStrategy: AttributeDisplayStrategy,
    private var clusterAttributeListener: ClusterAttributeBottomSheetListener? = null
) : BottomSheetDialog(context) {

    companion object {
        /**
         * Create cluster bottom sheet dialog.
         */
        @JvmStatic
        fun createDialog(
            context: Context,
            attributeDisplayStrategy: AttributeDisplayStrategy,
            clusterAttributeBottomSheetListener: ClusterAttributeBottomSheetListener? = null
        ): Dialog {

            val sheetBuilder = BottomSheetDialogBuilder()
                .setContentView(LayoutInflater.from(context).inflate(R.layout.shp_dialog_bottom_sheet_cluster_attribute, null))

            return sheetBuilder.setDialog(
                ClusterAttributeBottomSheetDialog(
                    context,
                    attributeDisplayStrategy.copy(),
                    clusterAttributeBottomSheetListener
                )
            )
                .setFixedHeight((ViewUtils.getScreenHeight() * 0.75f).toInt())
                .build()
        }
    }

    private var clusterAttributeView: ClusterAttributeView? = null
    private var totalCountView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var clearButton: Button? = null
    private var okButton: Button? = null
    private val onAttributeItemCheckedListener = object : ClusterAttributeView.OnAttributeItemCheckedListener {
        override fun onFilterItemChanged(filterName: String?) {
            // Only a Category change fetches a new count; every change re-evaluates the clear
            // button.
            if ("Category" == filterName) {
                getTotalCount()
            }
            updateClearButtonState()
        }
    }

    private val onClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.btn_clear_filter -> {
                    // After the strategy is reset, it is pushed back into the view so that the
                    // unchecked items redraw. Then clear is disabled and the count is fetched
                    // again.
                    attributeDisplayStrategy.clearSelectedAttributes()
                    clusterAttributeView?.updateAttributeDisplayStrategy(attributeDisplayStrategy)
                    updateClearButtonState()
                    getTotalCount()
                }

                R.id.btn_ok -> {
                    clusterAttributeView?.getAttributeDisplayStrategy()?.let {
                        clusterAttributeListener?.onOkButtonClick(it)
                    }
                    this@ClusterAttributeBottomSheetDialog.dismiss()
                }

            }
        }
    }

    /**
     * Hides the count and shows the progress bar before asking the listener. With no listener or
     * no strategy, the progress bar simply stays visible.
     */
    private fun getTotalCount() {
        showTotalCount(false)
        clusterAttributeListener?.let { clusterAttributeListener ->
            clusterAttributeView?.getAttributeDisplayStrategy()?.let {
                clusterAttributeListener.getTotalCount(it, object : Consumer<Int> {
                    override fun accept(count: Int) {
                        // The count may arrive after the sheet is dismissed, and it is dropped in
                        // that case.
                        if (isShowing) {
                            setTotalCount(count)
                        }
                    }
                })
            }
        }
    }

    private fun setTotalCount(totalCount: Int) {
        // A positive count is formatted into the result-count string and shown. Zero or less only
        // hides the progress bar, so the count text stays hidden as well.
        if (totalCount > 0) {
            totalCountView?.text =
                String.format(context.getString(R.string.shp_search_result_count), StringUtils.getNumberStringWithComma(totalCount))
            showTotalCount(true)
        } else {
            progressBar?.visibility = View.GONE
        }
    }

    private fun showTotalCount(show: Boolean) {
        totalCountView?.visibility = if (show) View.VISIBLE else View.GONE
        progressBar?.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun updateClearButtonState() {
        clearButton?.let {
            // Clear is enabled only while the view's strategy reports a selection. A missing view
            // or strategy leaves it disabled.
            val hasSelectedAttributes = clusterAttributeView?.getAttributeDisplayStrategy()?.hasSelectedAttributes() ?: false
            it.isEnabled = hasSelectedAttributes
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        clusterAttributeView = findViewById(R.id.cluster_attribute_view)
        totalCountView = findViewById(R.id.total_count)
        progressBar = findViewById(R.id.progressBar)
        clearButton = findViewById(R.id.btn_clear_filter)
        okButton = findViewById(R.id.btn_ok)

        clusterAttributeView?.updateAttributeDisplayStrategy(attributeDisplayStrategy)
        clusterAttributeView?.setOnAttributeItemCheckedListener(onAttributeItemCheckedListener)
        clearButton?.setOnClickListener(onClickListener)
        okButton?.setOnClickListener(onClickListener)

        updateClearButtonState()
        // The first count comes from the strategy itself, so opening the sheet makes no listener
        // call.
        setTotalCount(attributeDisplayStrategy.itemCount)
    }
}
