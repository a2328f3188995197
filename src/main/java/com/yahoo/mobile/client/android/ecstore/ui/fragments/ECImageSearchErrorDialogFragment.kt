/*
 * Reports the stored error to the listener through confirm, from either the OK button or a cancel.
 * confirm clears the listener after the first call, so whichever path runs first is the only one
 * that reaches it. An error that was never set means nothing is reported.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.fragment.ECDialogFragment
import com.yahoo.mobile.client.android.ecstore.ui.ECAlertDialogBuilder

/**
 * Tells that image search failed; OK (or cancel) hands the error back to the listener, which ends
 * the search. Error and listener are plain fields.
 */
class ECImageSearchErrorDialogFragment : ECDialogFragment() {

    interface OnConfirmErrorListener {
        fun onConfirmError(error: Throwable)
    }

    private var error: Throwable? = null
    private var listener: OnConfirmErrorListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ECAlertDialogBuilder(requireActivity())
            .setMessage(R.string.sto_image_search_error)
            .setPositiveButton(R.string.sto_filterdlg_ok) { _, _ -> confirm() }
            .create()

    /**
     * A back press or an outside touch cancels without pressing OK. This override makes sure the
     * listener still hears of the error.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        confirm()
    }

    private fun confirm() {
        error?.let { listener?.onConfirmError(it) }
        // Makes any later confirm a no-op.
        listener = null
    }

    companion object {
        @JvmStatic
        fun newInstance(error: Throwable, listener: OnConfirmErrorListener) = ECImageSearchErrorDialogFragment().apply {
            this.error = error
            this.listener = listener
        }
    }
}
