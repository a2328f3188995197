/*
 * Looks up a record row's label, field and copy button once, at construction. Each cast fails if
 * its view is missing or has another type.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.yahoo.mobile.client.android.ecauction.core.R

class RecordRowWithCopyButtonViewHolder(val view: View) {
    val labelTv = view.findViewById(R.id.tv_label) as TextView
    val fieldTv = view.findViewById(R.id.tv_field) as TextView
    val copyButton = view.findViewById(R.id.ib_copy) as ImageButton
}
