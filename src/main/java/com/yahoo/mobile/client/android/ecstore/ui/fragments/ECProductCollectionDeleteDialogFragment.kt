/*
 * Confirmation dialog for removing one product. newInstance stores the product and its list
 * position directly in fields rather than in arguments. The listener is cleared on every
 * dismissal, so each new showing needs it set again.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.fragment.ECDialogFragment
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.ui.ECAlertDialogBuilder

/**
 * Asks before a product leaves the product collection; OK hands the product and its position
 * back. Product and listener are plain fields: after recreation OK does nothing.
 */
class ECProductCollectionDeleteDialogFragment : ECDialogFragment() {

    private var listener: OnProductDeleteListener? = null
    private var product: ECProduct? = null
    /**
     * Stays 0 if the dialog is built without newInstance.
     */
    private var position = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ECAlertDialogBuilder(requireActivity())
            .setMessage(R.string.sto_product_collection_delete_content)
            .setPositiveButton(R.string.sto_filterdlg_ok) { _, _ ->
                product?.let { listener?.onProductDelete(it, position) }
            }
            .setNegativeButton(R.string.sto_filterdlg_cancel, null)
            .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dropping the listener releases the caller once the dialog closes, whichever button
        // closed it.
        listener = null
    }

    fun setOnProductDeleteListener(listener: OnProductDeleteListener) {
        this.listener = listener
    }

    interface OnProductDeleteListener {
        fun onProductDelete(product: ECProduct, position: Int)
    }

    companion object {
        @JvmStatic
        fun newInstance(product: ECProduct, position: Int) = ECProductCollectionDeleteDialogFragment().apply {
            this.product = product
            this.position = position
        }
    }
}
