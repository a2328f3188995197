/*
 * Asks for confirmation before a recently browsed product is deleted. The position goes into the
 * arguments at creation, and the OK button passes it to the listener set through
 * setOnProductDeleteListener. The listener is a plain field cleared on dismiss, so it is missing
 * after recreation and has to be set for each showing.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.fragment.ECDialogFragment
import com.yahoo.mobile.client.android.ecstore.ui.ECAlertDialogBuilder

/**
 * Asks before a recently browsed product is removed; OK hands its list position back.
 */
class ECRecentBrowsedProductDeleteDialogFragment : ECDialogFragment() {

    private var listener: OnProductDeleteListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val position = requireArguments().getInt(ARGUMENT_PRODUCT_POSITION)
        // Cancel has no handler, so only OK reaches the listener. The listener is read at click
        // time, so one set after creation still receives the call.
        return ECAlertDialogBuilder(requireActivity())
            .setMessage(R.string.sto_recent_browsed_product_delete_content)
            .setPositiveButton(R.string.sto_filterdlg_ok) { _, _ -> listener?.onProductDelete(position) }
            .setNegativeButton(R.string.sto_filterdlg_cancel, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dropped on every dismiss so the dialog no longer refers to the caller.
        listener = null
    }

    fun setOnProductDeleteListener(listener: OnProductDeleteListener) {
        this.listener = listener
    }

    interface OnProductDeleteListener {
        fun onProductDelete(position: Int)
    }

    companion object {
        private const val ARGUMENT_PRODUCT_POSITION = "argument_product_position"

        @JvmStatic
        fun newInstance(position: Int) = ECRecentBrowsedProductDeleteDialogFragment().apply {
            // The position is an argument, so it survives recreation, unlike the listener.
            arguments = bundleOf(ARGUMENT_PRODUCT_POSITION to position)
        }
    }
}
