/*
 * Builds a confirmation dialog whose message formats the count from the arguments. OK calls the
 * listener set through setOnProductBatchDeleteListener, and Cancel just closes the dialog. The
 * listener is dropped on dismiss, so it must be set again each time the dialog is shown.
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
 * Asks before the selected products (their count shown) leave the product collection.
 */
class ECProductCollectionBatchDeleteDialogFragment : ECDialogFragment() {

    private var listener: OnProductBatchDeleteListener? = null

    /**
     * The count lives in the arguments and survives recreation. The listener does not, because it
     * is a plain field.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ECAlertDialogBuilder(requireActivity())
            .setMessage(getString(R.string.sto_product_collection_batch_delete_content, requireArguments().getInt(ARGUMENT_COUNT)))
            .setPositiveButton(R.string.sto_filterdlg_ok) { _, _ -> listener?.onProductBatchDelete() }
            .setNegativeButton(R.string.sto_filterdlg_cancel, null)
            .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the listener keeps the closed dialog from holding on to the caller.
        listener = null
    }

    fun setOnProductBatchDeleteListener(listener: OnProductBatchDeleteListener) {
        this.listener = listener
    }

    interface OnProductBatchDeleteListener {
        fun onProductBatchDelete()
    }

    companion object {
        private const val ARGUMENT_COUNT = "argument_count"

        @JvmStatic
        fun newInstance(count: Int) = ECProductCollectionBatchDeleteDialogFragment().apply {
            arguments = bundleOf(ARGUMENT_COUNT to count)
        }
    }
}
