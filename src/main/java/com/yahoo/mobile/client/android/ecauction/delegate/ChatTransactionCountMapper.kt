/*
 * Maps a transaction count to display text by formatting it into a string resource, so for example
 * 5 fills that resource with 5.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import io.reactivex.functions.Function

internal object ChatTransactionCountMapper : Function<Int, String> {

    override fun apply(it: Int): String {
        return string(R.string.auc_chat_message_transaction_counts, it)
    }
}
