/*
 * Chooses one hint-style promotion for the My Account page: the notification message when there is
 * one, and otherwise the co-branded card promotion. Each source is reduced to a list of zero or
 * one model, with its errors turned into an empty list, and the two sources are tried in order.
 * The result always emits exactly one list, which is empty when neither source has content.
 */
package com.yahoo.mobile.client.android.ecshopping.task

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.myaccount.repository.MyAccountRepository
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.MyAccountCoBrandedCardPromotionUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.MyAccountNotificationMessageUiModel
import io.reactivex.Observable

class MyAccountHintStylePromotionTask(
    private val myAccountRepository: MyAccountRepository,
    private val forceUpdate: Boolean
) : Task<List<DiffAbleUiModel>> {

    override fun getResult(): Observable<List<DiffAbleUiModel>> {
            val notificationMessage =
                myAccountRepository.myAccountNotificationMessage.map {
                    mutableListOf<DiffAbleUiModel>().apply {
                        if (!it.isNullOrEmpty()) {
                            add(MyAccountNotificationMessageUiModel(it))
                        }
                    }.toList()
                }.onErrorReturnItem(emptyList()).toObservable()

            val coBrandedCardDetail =
                myAccountRepository.getMyAccountYahooCardPromotion(forceUpdate).map {
                    mutableListOf<DiffAbleUiModel>().apply {
                        if (!it.promoContent.isNullOrEmpty() &&
                            !it.promoUrl.isNullOrEmpty()
                        ) {
                            add(
                                MyAccountCoBrandedCardPromotionUiModel(
                                    title = it.promoContent,
                                    btnText =
                                        it.promoBtnText
                                            ?: ECShoppingApplication.context.getString(R.string.shp_go),
                                    link = it.promoUrl
                                )
                            )
                        }
                    }.toList()
                }.onErrorReturnItem(emptyList()).toObservable()

            // concat subscribes to the card promotion only after the message source completes, and
            // firstOrError stops at the first non-empty list, so when a message is present the
            // card promotion is never requested. If both lists are empty, firstOrError fails and
            // onErrorReturnItem turns that failure into one empty list.
            return Observable.concat(notificationMessage, coBrandedCardDetail)
                .filter { it.isNotEmpty() }
                .firstOrError()
                .onErrorReturnItem(emptyList())
                .toObservable()
        }
}
