/*
 * Holds the field and notice TextViews of a transaction-fee row. Each cast fails if its id is
 * missing.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.View
import android.widget.TextView

import com.yahoo.mobile.client.android.ecauction.core.R

class RecordRowTransactionFeeViewHolder(val view: View) {
    val fieldTv = view.findViewById(R.id.tv_field) as TextView
    val noticeTv = view.findViewById(R.id.tv_notice) as TextView
}
