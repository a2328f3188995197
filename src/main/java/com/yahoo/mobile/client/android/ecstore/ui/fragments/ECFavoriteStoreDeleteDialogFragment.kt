/*
 * A confirmation dialog for removing one favorite store. newInstance fills three fields: the row
 * position, the collection and the listener. The positive button passes the position and
 * collection to the listener, and the negative button only closes the dialog. The listener is
 * cleared when the dialog goes away, so no callback can come from a dismissed dialog.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.fragment.ECDialogFragment
import com.yahoo.mobile.client.android.ecstore.models.StoreCollection
import com.yahoo.mobile.client.android.ecstore.ui.ECAlertDialogBuilder

/**
 * Asks before a store leaves the favorite stores; OK hands its position and collection back.
 * Both are plain fields: after recreation OK does nothing.
 */
class ECFavoriteStoreDeleteDialogFragment : ECDialogFragment() {

    private var listener: OnFavoriteStoreDeleteListener? = null
    private var storeCollection: StoreCollection? = null
    /**
     * Handed back unchanged. It stays 0 unless newInstance sets it.
     */
    private var position = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ECAlertDialogBuilder(requireActivity())
            .setMessage(R.string.sto_favorite_store_delete_content)
            .setPositiveButton(R.string.sto_filterdlg_ok) { _, _ ->
                storeCollection?.let { listener?.onFavoriteStoreDelete(position, it) }
            }
            .setNegativeButton(R.string.sto_filterdlg_cancel, null)
            .create()

    /**
     * Drops the listener so the dismissed fragment no longer holds a reference to the caller or
     * calls it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener = null
    }

    interface OnFavoriteStoreDeleteListener {
        fun onFavoriteStoreDelete(position: Int, storeCollection: StoreCollection)
    }

    companion object {
        @JvmStatic
        fun newInstance(position: Int, storeCollection: StoreCollection, listener: OnFavoriteStoreDeleteListener) =
            ECFavoriteStoreDeleteDialogFragment().apply {
                this.position = position
                this.storeCollection = storeCollection
                this.listener = listener
            }
    }
}
