/*
 * Shows a confirmation dialog for deleting one recently browsed store and, when the user taps OK,
 * passes that store's list position to a registered listener. Callers create it with newInstance,
 * which stores the position in the fragment arguments, and register a listener with
 * setOnStoreDeleteListener. onCreateDialog then reads the position back for the OK handler. The
 * listener is dropped on dismiss, and it is not kept in the arguments the way the position is.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.fragment.ECDialogFragment
import com.yahoo.mobile.client.android.ecstore.ui.ECAlertDialogBuilder

class ECRecentBrowsedStoreDeleteDialogFragment : ECDialogFragment() {

    private var listener: OnStoreDeleteListener? = null
    /**
     * Filled in from the arguments in onCreateDialog, and falls back to 0 when there are no
     * arguments.
     */
    private var position: Int = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        position = arguments?.getInt(ARGUMENT_STORE_POSITION) ?: 0

        val dialog: AlertDialog = ECAlertDialogBuilder(requireActivity())
            .setTitle(R.string.sto_recent_browsed_store_delete_title)
            .setMessage(R.string.sto_recent_browsed_store_delete_content)
            .setPositiveButton(R.string.sto_filterdlg_ok) { _, _ ->
                listener?.onStoreDelete(position)
            }
            .setNegativeButton(R.string.sto_filterdlg_cancel, null)
            .create()
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // After a dismiss, OK does nothing until a new listener is set.
        listener = null
    }

    fun setOnStoreDeleteListener(listener: OnStoreDeleteListener) {
        this.listener = listener
    }

    fun interface OnStoreDeleteListener {
        fun onStoreDelete(position: Int)
    }

    companion object {
        const val ARGUMENT_STORE_POSITION = "argument_store_position"

        @JvmStatic
        fun newInstance(position: Int): ECRecentBrowsedStoreDeleteDialogFragment {
            return ECRecentBrowsedStoreDeleteDialogFragment().apply {
                arguments = bundleOf(ARGUMENT_STORE_POSITION to position)
            }
        }
    }
}
