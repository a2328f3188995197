/*
 * Answers questions about one order from the buyer's or seller's side and runs the flow that
 * closes an escrow order. The view type decides which side counts as "self". Rating queries
 * compare each rating's userMode with a view type's value, and the "other" helpers use the
 * opposite side from getOtherViewType. Closing goes through a confirm dialogue first: only its
 * positive button calls closeEscrowOrder, which calls the repository and reports back through the
 * callbacks. A null order makes the queries return false, an empty string, zero or null.
 */
package com.yahoo.mobile.client.android.ecauction.datamanager

import android.app.Dialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.factory.DialogueFactory
import com.yahoo.mobile.client.android.ecauction.models.ECError
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.ECOrderRating
import com.yahoo.mobile.client.android.ecauction.models.repositories.OrdersRepository
import com.yahoo.mobile.client.android.libs.mango.Dialogue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class OrderManager @JvmOverloads constructor(
    private val order: ECOrder?,
    private val viewType: ECConstants.OrderViewType,
    internal val ordersRepository: OrdersRepository = OrdersRepository()
) {

    private fun closeEscrowOrder(
        lifecycleCoroutineScope: LifecycleCoroutineScope,
        orderId: String,
        onSuccess: () -> Unit,
        onFailure: (List<ECError>?) -> Unit
    ) {
        lifecycleCoroutineScope.launchWhenStarted {
            // Any exception from the repository call is caught here, so exactly one of onSuccess
            // or onFailure runs.
            val result = runCatching {
                ordersRepository.closeEscrowOrder(orderId = orderId)
            }

            if (result.isSuccess) {
                onSuccess()
            }

            result.exceptionOrNull()?.let {
                // Failures that are not ApiRequestException reach onFailure with null instead of
                // an error list.
                onFailure((it as? ApiRequestException)?.errors)
            }
        }
    }

    fun canOrderAction(): Boolean {
        // Checks the (viewType, status) pair against orderActions. For example, SELLER with status
        // 104 gives true, while BUYER gives false for every status because the list holds only
        // SELLER pairs.
        return order?.aggregate?.status?.let {
            return@let orderActions.contains(viewType to it)
        } ?: false
    }

    fun canRating(): Boolean {
        return order?.action?.isCanRate == true
    }

    fun containSameRatingMessage(message: String?): Boolean {
        // A null or empty message never counts as a match.
        if (message.isNullOrEmpty()) return false
        // Only the first comment of each of this side's ratings is compared, and it must equal the
        // message exactly.
        return order?.ratings?.asSequence()
            ?.filter { it.userMode == viewType.value }
            ?.mapNotNull { it.comments?.firstOrNull()?.content }
            ?.contains(message) ?: false
    }

    fun getOtherDisplayName(): String {
        val name = when (viewType) {
            ECConstants.OrderViewType.BUYER -> order?.seller?.storeName
            ECConstants.OrderViewType.SELLER -> order?.buyer?.nickname
        }
        return name ?: ""
    }

    fun getOtherEcid(): String {
        val ecid = when (viewType) {
            ECConstants.OrderViewType.BUYER -> order?.seller?.id
            ECConstants.OrderViewType.SELLER -> order?.buyer?.id
        }
        return ecid ?: ""
    }

    fun getOtherLastRating(): ECOrderRating? {
        // Returns the first rating in list order whose userMode is the other side's value.
        return order?.ratings?.find { it.userMode == getOtherViewType().value }
    }

    fun getOtherRatingCount(): Int {
        // Counts every rating whose userMode is not this side's value, so it may include modes
        // other than the opposite side.
        return order?.ratings?.count { it.userMode != viewType.value } ?: 0
    }

    fun getOtherViewType(): ECConstants.OrderViewType {
        return when (viewType) {
            ECConstants.OrderViewType.BUYER -> ECConstants.OrderViewType.SELLER
            ECConstants.OrderViewType.SELLER -> ECConstants.OrderViewType.BUYER
        }
    }

    fun getRatingTitle(): String {
        // With MAX_RATING_COUNT at 3, a count of 0 gives the give-rating text, 1 or 2 give
        // change-rating, 3 gives show-rating, and anything above 3 gives an empty string.
        return when (val selfRatingCount = getSelfRatingCount()) {
            0 -> {
                string(R.string.auc_my_order_detail_yellow_button_give_rating)
            }
            in 1 until MAX_RATING_COUNT -> {
                string(R.string.auc_my_order_detail_yellow_button_change_rating)
            }
            MAX_RATING_COUNT -> {
                string(R.string.auc_my_order_detail_yellow_button_show_rating)
            }
            else -> {
                ""
            }
        }
    }

    fun getSelfLastRating(): ECOrderRating? {
        return order?.ratings?.find { it.userMode == viewType.value }
    }

    fun getSelfRatingCount(): Int {
        val ratings = order?.ratings ?: emptyList()
        // This counts every rating from this view's side.
        return ratings.count { it.userMode == viewType.value }
    }

    fun showCloseEscrowOrderConfirmDialog(
        fragment: Fragment,
        orderId: String,
        onSuccess: () -> Unit,
        onFailure: (List<ECError>?) -> Unit
    ) {
        // The dialogue is built only once the fragment is at least started, so requireContext has
        // a context to return.
        fragment.lifecycleScope.launchWhenStarted {
            val context = fragment.requireContext()
            DialogueFactory.newDialogueBuilderInstance(context)
                .setTitle(string(R.string.auc_my_order_detail_escrow_close_order_title))
                .setSubtitle(string(R.string.auc_my_order_detail_escrow_close_order_subtitle))
                .setPositiveButtonText(string(R.string.auc_btn_ok))
                .setNegativeButtonText(string(R.string.auc_btn_cancel))
                .setCancellable(false)
                .setGroupActionButtonClickListener(object : Dialogue.GroupActionButtonClickListener {
                    override fun onPositiveButtonClicked(dialog: Dialog) {
                        // The request runs in the fragment's lifecycle scope, and the dialogue is
                        // dismissed at once without waiting for the result.
                        closeEscrowOrder(fragment.lifecycleScope, orderId, onSuccess, onFailure)
                        dialog.dismiss()
                    }

                    override fun onNegativeButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                    }

                    override fun onNeutralButtonClicked(dialog: Dialog) {
                        // Do nothing
                    }
                }).build().show(fragment.childFragmentManager, "CloseEscrowOrderConfirmDialogue")
        }
    }

    companion object {

        /**
         * The count at which getRatingTitle switches from changing a rating to showing it.
         */
        private const val MAX_RATING_COUNT = 3

        // View type and order status pairs that allow an order action
        private val orderActions = listOf(
            ECConstants.OrderViewType.SELLER to 103,
            ECConstants.OrderViewType.SELLER to 104,
            ECConstants.OrderViewType.SELLER to 105,
            ECConstants.OrderViewType.SELLER to 106,
            ECConstants.OrderViewType.SELLER to 201,
            ECConstants.OrderViewType.SELLER to 203
        )
    }

}
