/*
 * Exposes the views of a metro express card to code written against
 * MetroExpressCardGeneralViewHolder, so that code can fill the card without knowing its layout
 * ids. Every getter runs findViewById on the wrapped view at each call, so nothing is cached and
 * repeated calls repeat the lookup.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.auction.ui.AucCapsuleButton
import com.yahoo.mobile.client.android.libs.mango.Tag

/**
 * The view passed in must be the inflated card layout that holds all nine ids looked up below.
 */
class MetroExpressCardViewHolder(val view: View) : MetroExpressCardGeneralViewHolder {
    override fun getMainStatusContainer(): ViewGroup = view.findViewById(R.id.ll_metro_express_shipping_status_container)
    override fun getDateTv(): TextView = view.findViewById(R.id.tv_metro_express_date)
    override fun getTag(): Tag = view.findViewById(R.id.tag_metro_express_process_state)
    override fun getDescriptionTv(): TextView = view.findViewById(R.id.tv_metro_express_description)
    override fun getNoticeTv(): TextView = view.findViewById(R.id.tv_metro_express_sub_notice)
    override fun getDialSellerCapsuleButton(): AucCapsuleButton = view.findViewById(R.id.auc_capsule_btn_metro_express_call_seller)
    override fun getChatCapsuleButton(): AucCapsuleButton = view.findViewById(R.id.auc_capsule_btn_metro_express_card_chat)
    override fun getShippingDetailContainer(): LinearLayout = view.findViewById(R.id.ll_metro_express_shipping_details)
    /**
     * The result is an ImageView showing the transaction-completed watermark, not a text view.
     */
    override fun getWatermarkTv() : ImageView = view.findViewById(R.id.iv_metro_express_transaction_completed_water_mark)
}
