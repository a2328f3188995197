package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.fragment.ECDialogFragment
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.ui.ECAlertDialogBuilder
import com.yahoo.mobile.client.android.ecstore.util.fromJson
import com.yahoo.mobile.client.android.ecstore.util.toJson

/**
 * Asks whether to take a product (a long-pressed one of the favorite products list) out of the
 * favorites; the listener removes it.
 */
class ECProductCollectionDeleteDialogFragment : ECDialogFragment() {

    interface OnProductDeleteListener {
        fun onProductDelete(product: ECProduct, position: Int)
    }

    private var onProductDeleteListener: OnProductDeleteListener? = null

    fun setOnProductDeleteListener(listener: OnProductDeleteListener?) {
        onProductDeleteListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val product = fromJson(ECProduct::class.java, args.getString(ARG_PRODUCT)) ?: error("missing product")
        val position = args.getInt(ARG_POSITION)
        return ECAlertDialogBuilder(requireActivity())
            .setTitle(R.string.sto_product_collection_delete)
            .setMessage(product.productName)
            .setPositiveButton(R.string.sto_filterdlg_ok) { _, _ ->
                onProductDeleteListener?.onProductDelete(product, position)
            }
            .setNegativeButton(R.string.sto_filterdlg_cancel, null)
            .create()
    }

    companion object {
        private const val ARG_PRODUCT = "product"
        private const val ARG_POSITION = "position"

        @JvmStatic
        fun newInstance(product: ECProduct, position: Int): ECProductCollectionDeleteDialogFragment =
            ECProductCollectionDeleteDialogFragment().apply {
                arguments = bundleOf(ARG_PRODUCT to product.toJson(), ARG_POSITION to position)
            }
    }
}
