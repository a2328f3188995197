/*
 * Handles a deep link to rate one order by stacking the order list, then that order's detail, then
 * a rating dialog. Buyer views skip straight to success in getPreRequiredDataInBackground. Other
 * views first run a permission check whose result may set errorCode. A non-empty errorCode cuts
 * the flow down to the order list alone, which is handed that code. pushFragmentsBeforeAnimation
 * stores the helper that pushFragmentAfterAnimation later reuses for the dialog. cleanVariable
 * cancels the check and drops every fragment reference.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.fragments.ECMyOrderDetailFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECRatingPostDialogFragment
import com.yahoo.mobile.client.android.ecauction.fragments.MyOrdersFragment
import com.yahoo.mobile.client.android.ecauction.navigation.AucPushFragmentHelper
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.navigation.PushFragmentHelper
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyPushMode

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class RatingPostDeepLinkRunnable @JvmOverloads constructor(
    activity: FragmentActivity,
    targetTab: String,
    private val orderId: String,
    private val orderViewType: ECConstants.OrderViewType,
    isSplashEnd: Boolean,
    isRedirectFromApp: Boolean = false
) : AbsDeepLinkRunnable(
    activity,
    isSplashEnd,
    targetTab,
    isRedirectFromApp
) {

    override val isRequiredLogin = true
    override val isRequired2LC = true
    private var pushFragmentHelper: PushFragmentHelper? = null
    private var myOrdersFragment: MyOrdersFragment? = null
    private var myOrderDetailFragment: ECMyOrderDetailFragment? = null
    private var ratingPostDialogFragment: ECRatingPostDialogFragment? = null
    // Error code found by the permission check; passed on to MyOrdersFragment
    private var errorCode: String = ""
    private var disposable: Disposable? = null

    /**
     * Codes sent to the permission check. Only 10310008 and 10310026 are copied into errorCode, so
     * a hit on the other two still leaves the full rating flow.
     */
    private val permissionCheckRules = setOf(
        "10310008",
        "10310002",
        "10310015",
        "10310026"
    )

    init {
        // Starts not ready because the non-buyer path has to wait for the permission check before
        // any fragment is built.
        isDeepLinkDataReady = false
    }


    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        val controller = activity.findNavigationController()
        val fragment = controller?.getCurrentTabFragment()
        // With no ECSuperTabFragment on the current tab, nothing is pushed and pushFragmentHelper
        // stays null, so pushFragmentAfterAnimation also pushes no dialog.
        if (fragment !is ECSuperTabFragment) {
            return
        }
        pushFragmentHelper = AucPushFragmentHelper(fragment).also {
            // Buyers never run the check, so their errorCode is always empty and is not passed on.
            val ordersFragment =
                if (orderViewType == ECConstants.OrderViewType.BUYER) MyOrdersFragment.newInstance(
                    orderViewType
                ) else
                    MyOrdersFragment.newInstance(orderViewType, errorCode)
            myOrdersFragment = ordersFragment
            ordersFragment.applyPushMode(pushMode)
            it.addPendingFragment(ordersFragment)

            // The order detail is only built when the check found no listed error.
            if (errorCode.isEmpty()) {
                myOrderDetailFragment = ECMyOrderDetailFragment.newInstance(
                    ECMyOrderDetailFragment.PageType.ORDER_LIST,
                    orderViewType,
                    orderId
                )
            }
            myOrderDetailFragment?.let { myOrderDetailFragment ->
                it.addPendingFragment(myOrderDetailFragment)
            }
            // The list and then the detail are pushed in the order they were added, so the detail
            // sits above the list.
            it.pushPendingFragments()
        }
    }

    override fun pushFragmentAfterAnimation() {
        // The dialog goes through the same helper, so it lands above the detail. If the helper was
        // never set, the safe calls make this a no-op.
        if (errorCode.isEmpty()) {
            ratingPostDialogFragment =
                ECRatingPostDialogFragment.newInstance(orderId, orderViewType).also {
                    pushFragmentHelper?.addPendingFragment(it)?.pushPendingFragments()
                }
        }
    }

    override fun getPreRequiredDataInBackground(listener: FetchDataResultListener?) {
        if (orderViewType == ECConstants.OrderViewType.BUYER) {
            listener?.onFetchDataSuccess()
        } else {
            disposable =
                ApiClient.getInstance().getPermissionCheckHasTargetErrorSingle(permissionCheckRules)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        // The first match wins. A result holding both 10310008 and 10310026 sets
                        // errorCode to "10310008".
                        when {
                            it.contains("10310008") -> {
                                errorCode = "10310008"
                            }
                            it.contains("10310026") -> {
                                errorCode = "10310026"
                            }
                        }
                        listener?.onFetchDataSuccess()
                    }, {
                        // A failed check still reports success, leaving errorCode empty, so the
                        // user gets the full list, detail and dialog flow.
                        listener?.onFetchDataSuccess()
                    })
        }
    }

    override fun cleanVariable() {
        pushFragmentHelper = null
        myOrdersFragment = null
        myOrderDetailFragment = null
        ratingPostDialogFragment = null
        // Disposing stops a pending check from calling the listener or writing errorCode after
        // cleanup.
        disposable?.dispose()
        disposable = null
    }
}
