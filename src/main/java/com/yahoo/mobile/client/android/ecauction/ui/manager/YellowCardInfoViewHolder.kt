/*
 * Wraps one inflated yellow card info row and looks up its text view once, at construction.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.View
import android.widget.TextView
import com.yahoo.mobile.client.android.ecauction.core.R

class YellowCardInfoViewHolder(val view: View) {
    val infoTv: TextView = view.findViewById(R.id.tv_my_order_detail_yellow_card_info)
}
