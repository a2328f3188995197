/*
 * Holds the description text and action capsule button of one order detail action row, both looked
 * up once when the holder is built.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.View
import android.widget.TextView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton

class OrderDetailActionRowViewHolder(val view: View) {

    val actionTv: TextView = view.findViewById(R.id.tv_order_detail_action_desc)
    val actionCapsuleButton: CapsuleButton = view.findViewById(R.id.auc_capsule_btn_order_action)
}
