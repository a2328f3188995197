/*
 * Opens a chat with the peer user about one order, choosing the buyer or the seller form of the
 * chat from the order itself. getPreRequiredDataInBackground first loads the order in the buyer
 * view and pairs it with the logged-in user's Ecid; if the user is not the buyer of that order
 * with the peer as seller, it retries in the seller view with the roles swapped. Whichever check
 * passes stores the created chat fragment, which pushFragmentsBeforeAnimation later pushes.
 * cleanVariable cancels a pending lookup and drops the stored fragment.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

class ChatWithAppendingOrderIdDeepLinkRunnable(
        activity: FragmentActivity,
        private val peerUserId: String,
        private val orderId: String,
        isSplashEnd: Boolean,
        isRedirectFromApp: Boolean
) : AbsDeepLinkRunnable(
        activity,
        isSplashEnd,
        "tab_chat",
        isRedirectFromApp
) {

    /**
     * Kept so that cleanVariable can cancel the chained order lookups while they are still
     * running.
     */
    private var disposable: Disposable? = null
    /**
     * Set only by the doOnSuccess step of whichever role check passes; it stays null if both
     * checks fail.
     */
    private var chatMessageFragment: DialogFragment? = null

    private val requiredLogin = true
    private val required2LC = true
    /**
     * Used by both role checks when the order lacks a buyer id or a seller id, so such an order is
     * rejected whichever view loaded it.
     */
    private val invalidOrderError = Single.error<DialogFragment>(Throwable("invalid order"))

    init {
        // invisible by default, since we need to know the logged in Ecid in order to decide
        // buyer/seller view, which is async operation.
        isDeepLinkDataReady = false
    }

    /**
     * For example, with Ecid "A" and peer "B", an order with buyer A and seller B gives a chat
     * with content type 0; an order with buyer B and seller A fails here with "not buyer" and goes
     * on to the seller check.
     */
    private fun getViewAsBuyerOrderDetailCompletable(): Completable = ApiClient.getInstance()
            .getOrderDetail(orderId, ECConstants.OrderViewType.BUYER, false)
            .zipWith(ECAccountManager.getInstance().ecidSingle,
                    BiFunction<ECOrder?, String, Pair<ECOrder?, String>> { order, ecid -> Pair(order, ecid) })
            .flatMap {
                val order = it.first
                val ecid = it.second

                // takeIf turns an empty id into null, so an empty id is rejected like a missing
                // one.
                val buyerId = order?.buyer?.id?.takeIf { it.isNotEmpty() }
                val sellerId = order?.seller?.id?.takeIf { it.isNotEmpty() }

                when {
                    (buyerId == null || sellerId == null) -> invalidOrderError
                    (buyerId == ecid) && (sellerId == peerUserId) ->
                        AucTripleDotsUtils.createSingleTypeChannelFragment(
                                peerUserId,
                                TDSMessageContentOrder(orderId, 0)
                        )
                    else -> Single.error<DialogFragment>(Throwable("not buyer"))
                }
            }
            .doOnSuccess {
                // ignoreElement then drops the fragment, so the stored field is the only way the
                // result reaches pushFragmentsBeforeAnimation.
                chatMessageFragment = it
            }.ignoreElement()
            .onErrorResumeNext { getViewAsSellerOrderDetailSingle() }

    /**
     * Errors from this second lookup are not caught, so they reach the fail callback in
     * getPreRequiredDataInBackground. This includes a failed request, an invalid order or "not
     * seller".
     */
    private fun getViewAsSellerOrderDetailSingle(): Completable =
            ApiClient.getInstance()
                    .getOrderDetail(orderId, ECConstants.OrderViewType.SELLER, false)
                    .zipWith(ECAccountManager.getInstance().ecidSingle,
                            BiFunction<ECOrder?, String, Pair<ECOrder?, String>> { order, ecid -> Pair(order, ecid) })
                    .flatMap {
                        val order = it.first
                        val ecid = it.second

                        val buyerId = order?.buyer?.id?.takeIf { it.isNotEmpty() }
                        val sellerId = order?.seller?.id?.takeIf { it.isNotEmpty() }

                        when {
                            (buyerId == null || sellerId == null) -> invalidOrderError
                            (buyerId == peerUserId) && (sellerId == ecid) ->
                                AucTripleDotsUtils.createSingleTypeChannelFragment(
                                        peerUserId,
                                        TDSMessageContentOrder(
                                                orderId,
                                                1
                                        )
                                )
                            else -> Single.error<DialogFragment>(Throwable("not seller"))
                        }
                    }
                    .doOnSuccess {
                        chatMessageFragment = it
                    }.ignoreElement()

    override val isRequiredLogin: Boolean get() {
        return requiredLogin
    }

    override val isRequired2LC: Boolean get() {
        return required2LC
    }

    override fun cleanVariable() {
        chatMessageFragment = null
        // Disposing stops a lookup that is still running from storing a fragment after it has been
        // cleaned.
        disposable?.dispose()
        disposable = null
    }

    override fun getPreRequiredDataInBackground(listener: FetchDataResultListener?) {
        // The buyer check's onErrorResumeNext catches every error, including a failed request, and
        // then runs the seller check. Success is reported only when one of the two role checks has
        // stored a fragment.
        disposable = getViewAsBuyerOrderDetailCompletable()
                .subscribe({ listener?.onFetchDataSuccess() }, { listener?.onFetchDataFail() })
    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        // Nothing is pushed when no fragment was stored.
        chatMessageFragment?.run {
            executeDeepLinkChildFragment(this)
        }
    }

    override fun pushFragmentAfterAnimation() {
        // nothing need to do.
    }

}
