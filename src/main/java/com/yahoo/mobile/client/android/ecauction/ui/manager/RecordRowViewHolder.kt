/*
 * Holds the label and field TextViews of a general record row, which the payment info cards fill
 * in.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.View
import android.widget.TextView

import com.yahoo.mobile.client.android.ecauction.core.R

class RecordRowViewHolder(val view: View) {
    val labelTv = view.findViewById(R.id.tv_label) as TextView
    val fieldTv = view.findViewById(R.id.tv_field) as TextView
}
