/*
 * Before navigating, this deep link sends the PERMISSION_CHECK_RULES codes to the API's permission
 * check, and the result arrives on the main thread. If one of two blocking codes comes back, it is
 * stored in errorCode, and the listener is told whether the fetch succeeded or failed.
 * pushFragmentsBeforeAnimation then works in the current tab: it queues MyOrdersFragment with
 * errorCode and, only when errorCode is empty, an ECMyOrderDetailFragment, and pushes them
 * together. errorCode is read during the push, so the fetch has to complete before it.
 * cleanVariable disposes the pending request.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.fragments.ECMyOrderDetailFragment
import com.yahoo.mobile.client.android.ecauction.fragments.MyOrdersFragment
import com.yahoo.mobile.client.android.ecauction.navigation.AucPushFragmentHelper
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyPushMode

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Opens the order list and then the order detail in "tab_myaccount". Login and 2LC are required,
 * and a permission check runs first.
 */
class OrderDetailDeepLinkRunnable @JvmOverloads constructor(activity: FragmentActivity,
                                  private val orderId: String?,
                                  private val type: ECConstants.OrderViewType,
                                  isSplashEnd: Boolean,
                                  isRedirectFromApp: Boolean = false) : AbsDeepLinkRunnable(activity,
                                          isSplashEnd,
                                          "tab_myaccount",
                                          isRedirectFromApp) {
    /**
     * Holds the permission-check subscription so cleanVariable can dispose it.
     */
    private var disposable: Disposable? = null
    /**
     * Empty means no blocking code matched. Otherwise it holds one of the two codes tested in
     * getPreRequiredDataInBackground, which is passed to MyOrdersFragment and suppresses the
     * detail page.
     */
    private var errorCode: String = ""

    init {
        // Starts false because navigation depends on the permission-check result fetched in
        // getPreRequiredDataInBackground.
        isDeepLinkDataReady = false
    }

    public override fun cleanVariable() {
        // Disposing stops a late response from writing errorCode or calling the listener after
        // cleanup.
        disposable?.dispose()
        disposable = null
    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        // Each guard returns without pushing anything: when there is no navigation controller, no
        // current tab, or the tab is not an ECSuperTabFragment, which AucPushFragmentHelper needs.
        val navigationController = activity.findNavigationController() ?: return
        val currentTabFragment = navigationController.getCurrentTabFragment() ?: return
        if (currentTabFragment !is ECSuperTabFragment) {
            return
        }
        val pushFragmentHelper = AucPushFragmentHelper(currentTabFragment)

        // The order list is queued before the detail fragment and receives errorCode so it can
        // reflect the check result.
        MyOrdersFragment.newInstance(type, errorCode).apply {
            applyPushMode(pushMode)
            pushFragmentHelper.addPendingFragment(this)
        }

        // If we can apply permission check error, we do not create on ECMyOrderDetailFragment
        if (errorCode.isNotEmpty()) {
            // With a blocking code, only the list is pushed.
            pushFragmentHelper.pushPendingFragments()
            return
        }

        // If newInstance returns null, this return skips pushPendingFragments, so even the queued
        // list is not pushed.
        val orderDetailFragment = ECMyOrderDetailFragment.newInstance(
                ECMyOrderDetailFragment.PageType.ORDER_LIST, type, orderId) ?: return
        orderDetailFragment.applyPushMode(pushMode)
        pushFragmentHelper.addPendingFragment(orderDetailFragment)

        pushFragmentHelper.pushPendingFragments()
    }

    override fun pushFragmentAfterAnimation() {
    }

    override val isRequiredLogin: Boolean get() {
        return true
    }

    override val isRequired2LC: Boolean get() {
        return true
    }

    override fun getPreRequiredDataInBackground(listener: AbsDeepLinkRunnable.FetchDataResultListener?) {
        disposable = ApiClient.getInstance()
                .getPermissionCheckHasTargetErrorSingle(PERMISSION_CHECK_RULES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ permissionCheckResult: Set<String> ->
                    when {
                        // The first matching branch wins, so a result holding both codes stores
                        // "10310008". "10310002" and "10310015" match neither branch and leave
                        // errorCode empty.
                        permissionCheckResult.contains("10310008") -> {
                            errorCode = "10310008"
                        }
                        permissionCheckResult.contains("10310026") -> {
                            errorCode = "10310026"
                        }
                    }

                    // Success is reported whether or not a code matched. A failed request reports
                    // failure and leaves errorCode as it was.
                    listener?.onFetchDataSuccess()
                }, {
                    listener?.onFetchDataFail()
                }
        )
    }

    companion object {
        /**
         * Sent as the rule set for the permission check; only two of these four codes change
         * navigation here.
         */
        private val PERMISSION_CHECK_RULES = setOf(
                "10310008",
                "10310002",
                "10310015",
                "10310026")
    }
}
