/*
 * Builds the order-detail highlight card for an order picked up with MetroExpress shipping, and an
 * optional action row with a replenishment button. getView inflates the card and binds it through
 * the provider methods in a fixed order: tag spec, ship date, expected-time text, then shipping
 * detail rows. getActionView reuses getActionButtonText, so the action row appears only when that
 * text exists. Button clicks are turned into Pair events pushed to the inherited eventSubject.
 * Each click stream is also added to the shared subscriptions collection.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.util.buyerId
import com.yahoo.mobile.client.android.ecauction.util.needReplenishment
import com.yahoo.mobile.client.android.ecauction.util.sellerId
import com.yahoo.mobile.client.android.ecauction.util.shippingDetail
import com.yahoo.mobile.client.android.ecauction.util.getMetroExpressStateTicketCreatedTagSpec
import com.yahoo.mobile.client.android.ecauction.util.extension.loadAvatar
import com.yahoo.mobile.client.android.libs.mango.Tag

/**
Picked up order with MetroExpress shipping
*/
class HighlightCardMetroExpressPickuped(
        order: ECOrder,
        parent: ViewGroup,
        viewType: ECConstants.OrderViewType
) : HighlightCard(order, parent, viewType), MetroExpressInfoProvider {

    /**
     * Is null when the order has no buyer; the null is passed straight to loadAvatar in getView.
     */
    private val buyerAvatarUrl: String? get() = order.buyer?.avatar

    private val sellerAvatarUrl: String? get() = order.seller?.avatar

    override fun getActionButtonClickEvent(): Pair<String, *>? {
        // Returns the same replenishment event every time, even when replenishment is not needed.
        // getActionView only wires it up when button text exists, so it cannot fire without a
        // visible button.
        return Pair("EVENT_BUYER_REPLENISHMENT", Unit)
    }

    /**
     * Is null unless needReplenishment holds for the current viewType; that null makes
     * getActionView return no row.
     */
    override fun getActionButtonText(): String? = order
            .takeIf {
                order.needReplenishment(viewType)
            }
            ?.let {
                getString(R.string.auc_my_order_detail_yellow_button_replenishment)
            }

    override fun getActionText(): String? = getString(R.string.auc_my_order_detail_action_replenishment)

    /**
     * Returns null when there is no button text, so no row is inflated. Each call that does
     * inflate a row adds a new click subscription to subscriptions, so repeated calls stack
     * subscriptions.
     */
    override fun getActionView(): View? {
        return getActionButtonText()
                .takeUnless { it.isNullOrEmpty() }
                ?.let {
                    layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_action_row, parent, false)
                }?.apply {
                    val holder = OrderDetailActionRowViewHolder(this)
                    holder.actionTv.text = getActionText()
                    holder.actionCapsuleButton.visibility = View.VISIBLE
                    holder.actionCapsuleButton.text = getActionButtonText()
                    //action button click
                    getActionButtonClickEvent()?.let { event ->
                        subscriptions.add(FastClickUtils.fastClicks(holder.actionCapsuleButton).subscribe {
                            eventSubject.onNext(event)
                        })
                    }
                }
    }

    /**
     * Converts sellerExpectShipTime with toLong and keeps only positive values. A missing detail,
     * a missing time or a value of 0 all give an empty string rather than null. A valid time is
     * shown only as hours and minutes, inside the localized sentence.
     */
    override fun getProcessStateText(): CharSequence {
        return order.shippingDetail
                ?.sellerExpectShipTime
                ?.takeIf {
                    it.toLong() > 0
                }
                ?.let {
                    TimesUtils.getFormatDateTimeStringFromEpochSecond(it, "HH:mm")
                }?.let {
                    context.getString(R.string.auc_my_order_detail_shipping_info_metro_express_expect_shipping_time, it)
                }.orEmpty()
    }

    override fun getTagSpec(): Tag.Spec = context.getMetroExpressStateTicketCreatedTagSpec()

    /**
     * Is null when shippingDetail is missing. Unlike getProcessStateText, expectShipTimeFrom is
     * formatted as a date without checking that it is positive.
     */
    override fun getShipDate(): String? {
        return order.shippingDetail?.let {
            TimesUtils.getFormatDateTimeStringFromEpochSecond(it.expectShipTimeFrom, "yyyy/MM/dd")
        }
    }

    /**
     * Builds up to three rows in a fixed order: address, buyer remark, then shipping price. Any
     * row whose source is null or empty becomes null and is dropped by filterNotNull. A buyer view
     * therefore gets at most two rows. Rows are inflated detached (attachToRoot false), so the
     * caller must add them.
     */
    override fun getShippingDetails(parent: ViewGroup): List<View> {
        return listOf(
                order.receiver?.address?.takeIf {
                    it.isNotEmpty()
                }?.let { address ->
                    layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)
                            .also {
                                val holder = RecordRowViewHolder(it)
                                holder.labelTv.text = getString(R.string.auc_my_order_detail_shipping_info_address)
                                holder.fieldTv.text = address
                            }
                },
                order.shippingDetail?.buyerRemark?.takeIf { it.isNotEmpty() }?.let { note ->
                    layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)
                            .also {
                                val holder = RecordRowViewHolder(it)
                                holder.labelTv.text = getString(R.string.auc_my_order_detail_shipping_info_metro_express_note)
                                holder.fieldTv.text = note
                            }
                },
                order.shippingDetail?.takeIf { viewType == ECConstants.OrderViewType.SELLER }?.let { shippingDetail ->
                    layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_general_item_row, parent, false)
                            .also {
                                val holder = RecordRowViewHolder(it)
                                holder.labelTv.text = getString(R.string.auc_my_order_detail_shipping_info_metro_express_shipping_price)
                                holder.fieldTv.text = context.getString(R.string.auc_my_order_detail_shipping_info_metro_express_actual_paid_shipping_price
                                        , shippingDetail.originalExpressPrice
                                        , shippingDetail.actualExpressPrice
                                )
                            }
                }
        ).filterNotNull()
    }

    override fun getView(): View {

        // Is inflated detached from parent; the caller attaches the returned view.
        val view = layoutInflater.inflate(R.layout.auc_listitem_my_order_detail_metro_express_shipping_card, parent, false)
        MetroExpressCardShippingViewHolderImplement(view).apply {
            // 賣家資訊
            sellerAvatarLottieAnimationView.visibility = View.VISIBLE
            sellerAvatarIv.loadAvatar(sellerAvatarUrl)

            //avatar
            leftArrowIv.isActivated = true
            buyerAvatarIv.apply {
                // Dims the buyer avatar to a quarter opacity, while the seller avatar stays fully
                // opaque next to its visible animation.
                this.alpha = 0.25f
                this.loadAvatar(buyerAvatarUrl)
            }

            // title
            tag.spec = getTagSpec()
            dateTv.text = getShipDate()

            // description
            descriptionTv.text = getProcessStateText()

            // Adds the detached rows to the container in list order.
            getShippingDetails(shippingDetailContainer).forEach {
                shippingDetailContainer.addView(it)
            }
            //聊天
            val targetId = if (viewType == ECConstants.OrderViewType.BUYER) order.sellerId
            else order.buyerId

            // The chat button stays hidden when the counterpart id is null. A buyer chats with the
            // seller; any other viewType chats with the buyer.
            targetId?.let {
                chatCapsuleButton.visibility = View.VISIBLE
                subscriptions.add(FastClickUtils.fastClicks(chatCapsuleButton).subscribe {
                    eventSubject.onNext(Pair(OrderDetailLayoutManager.START_ONE_ON_ONE_CHAT, targetId))
                })
            }
            //撥號
            order.shippingDetail?.sellerExpressPhone?.takeIf { viewType == ECConstants.OrderViewType.BUYER && it.isNotEmpty() }?.let { phone ->
                dialSellerCapsuleButton.visibility = View.VISIBLE
                // Uses a plain click listener rather than fastClicks, so nothing is added to
                // subscriptions. ACTION_DIAL opens a dialer with the number filled in but does not
                // place the call. The chooser lets the user pick which app handles it.
                dialSellerCapsuleButton.setOnClickListener {
                    val intent = Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse("tel:$phone")
                    }
                    val chooser = Intent.createChooser(intent, getString(R.string.auc_select_the_tool_to_open))
                    context.startActivity(chooser)
                }
            }

        }
        // Returns the inflated root; the view holder is used only to bind it.
        return view
    }

}
