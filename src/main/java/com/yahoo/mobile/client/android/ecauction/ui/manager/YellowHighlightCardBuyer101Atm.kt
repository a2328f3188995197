/*
 * Fills the yellow card for a buyer paying at an ATM with four rows: bank, account to pay into,
 * amount due and payment deadline. The rows are built only when the order has both payment detail
 * and aggregate data. Otherwise the list is empty and getView shows no card. The account row emits
 * a copy event carrying the raw account number, on a copy button tap or a long press of the row.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.longClicks
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECOrder

abstract class YellowHighlightCardBuyer101Atm(order: ECOrder, parent: ViewGroup, viewType: ECConstants.OrderViewType) : YellowHighlightCard(order, parent, viewType) {

    /**
     * A getter, so each read builds new row views and adds new subscriptions.
     */
    override val yellowCardLayoutRows: List<View>
        get() {
            val paymentDetail = order.payment?.detail
            val aggregate = order.aggregate
            return if (paymentDetail != null && aggregate != null) {
                listOfNotNull(
                    recordRowLayoutView(getString(R.string.auc_my_order_detail_atm_bank), "${paymentDetail.bankId} ${paymentDetail.bankTitle}"),
                    createRecordRowWithCopyButton(parent) {
                        labelTv.text = getString(R.string.auc_my_order_detail_atm_account)
                        // 繳款代號
                        fieldTv.apply {
                            // Shows the account with a space inserted every four characters, while
                            // the copy events carry the unformatted bankAccount.
                            text = formatTextWithSpace(paymentDetail.bankAccount)
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.toFloat())
                        }

                        subscriptions.add(copyButton.clicks()
                            .subscribe { eventSubject.onNext(Pair("EVENT_COPY_ATM_BANK_ACCOUNT_NUMBER", paymentDetail.bankAccount)) })

                        // A long press anywhere on the row emits the same copy event as the
                        // button.
                        subscriptions.add(view.longClicks()
                            .subscribe { eventSubject.onNext(Pair("EVENT_COPY_ATM_BANK_ACCOUNT_NUMBER", paymentDetail.bankAccount)) })
                    },
                    recordRowLayoutView(getString(R.string.auc_my_order_detail_atm_price), StringUtils.getPrice(order.payableAmount.toDouble())) {
                        fieldTv.apply {
                            setTextColor(colorTextPrice)
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)
                        }
                    },
                    recordRowLayoutView(getString(R.string.auc_my_order_detail_atm_expire_time), TimesUtils.getFormatDateTimeStringFromEpochSecond(aggregate.paymentDueTime, "yyyy/MM/dd HH:mm")) {
                        fieldTv.apply {
                            setTextColor(ContextCompat.getColor(context, R.color.auc_red))
                        }
                    }
                )
            } else emptyList()
        }
}
