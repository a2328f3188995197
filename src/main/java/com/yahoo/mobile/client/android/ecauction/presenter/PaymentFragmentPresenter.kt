package com.yahoo.mobile.client.android.ecauction.presenter

import android.util.Pair
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.models.ECAllStoreSetting
import com.yahoo.mobile.client.android.ecauction.models.ECPaymentPickerItem
import com.yahoo.mobile.client.android.ecauction.models.ECType
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel
import com.yahoo.mobile.client.android.ecauction.view.PaymentFragmentView

/**
 * Keeps the post's chosen payment types (postDataModel.paymentPickerItem) in step with the rows:
 * the seller's store setting says which easy-pay types exist and which of them can be chosen; the
 * post can be confirmed once one type is chosen.
 */
class PaymentFragmentPresenter(
    private val allStoreSetting: ECAllStoreSetting?,
    private val postDataModel: PostDataModel
) : Presenter<PaymentFragmentView> {

    private var view: PaymentFragmentView? = null

    private val easyPayPayments = allStoreSetting?.payment.orEmpty()
        .filter { it.isAllowed && it.type?.id?.startsWith(ECConstants.PAYMENT_CASH) == true }

    /**
     * The easy-pay types of the seller's store setting, in its order.
     */
    val availableEasyPayPayments: List<ECType> = easyPayPayments.mapNotNull { it.type }

    private val selectablePaymentIds: List<String> =
        easyPayPayments.filter { it.canBeSelected() }.mapNotNull { it.type?.id }

    private val selectedPayments: MutableSet<String>
        get() = (postDataModel.paymentPickerItem ?: ECPaymentPickerItem().also {
            postDataModel.paymentPickerItem = it
        }).availablePayment

    override fun attachView(view: PaymentFragmentView) {
        this.view = view
        // Types that cannot be chosen are dropped from an earlier choice.
        selectedPayments.retainAll { it in selectablePaymentIds || !it.startsWith(ECConstants.PAYMENT_CASH) }
        availableEasyPayPayments.mapNotNull { it.id }.forEach { id ->
            view.setPaymentEnabledState(id, id in selectablePaymentIds)
            view.setCheckBoxState(id, id in selectedPayments)
        }
        updateButtons()
    }

    override fun detachView() {
        view = null
    }

    override fun startPresenting() {}

    override fun stopPresenting() {}

    fun updateSelectedPayments(enablePair: Pair<String, Boolean>) {
        val paymentType = enablePair.first
        val enabled = enablePair.second
        if (enabled && paymentType in selectablePaymentIds) {
            selectedPayments.add(paymentType)
        } else {
            selectedPayments.remove(paymentType)
        }
        // A pair from a cascade reaches rows whose box is not checked yet.
        view?.setCheckBoxState(paymentType, paymentType in selectedPayments)
        updateButtons()
    }

    fun selectAllEasyPayPayment() {
        selectablePaymentIds.forEach { view?.setCheckBoxState(it, true) }
    }

    fun unselectAllEasyPayPayment() {
        selectablePaymentIds.forEach { view?.setCheckBoxState(it, false) }
    }

    private fun updateButtons() {
        view?.setConfirmButtonState(selectedPayments.isNotEmpty())
        view?.activateEasyPaySeeAllTv(
            selectablePaymentIds.isNotEmpty() && selectedPayments.containsAll(selectablePaymentIds)
        )
    }
}
