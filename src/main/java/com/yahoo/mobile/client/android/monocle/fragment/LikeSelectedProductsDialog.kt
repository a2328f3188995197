package com.yahoo.mobile.client.android.monocle.fragment

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.yahoo.mobile.client.android.monocle.R

/**
 * Asks, when the similar-products panel closes with products selected for comparison, whether to
 * like them. The positive button runs [onConfirmed]; the negative one only closes the prompt.
 */
internal object LikeSelectedProductsDialog {
    fun show(context: Context, onConfirmed: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(R.string.ymnc_like_selected_products_message)
            .setPositiveButton(R.string.ymnc_like_selected_products_confirm) { _, _ -> onConfirmed() }
            .setNegativeButton(R.string.ymnc_products_comparison_cancel, null)
            .show()
    }
}
