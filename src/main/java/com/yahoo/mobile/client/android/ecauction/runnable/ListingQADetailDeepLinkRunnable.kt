/*
 * Opens the listing Q&A page from a deep link and, when no error code applies, the Q&A item dialog
 * for one question on top of it. A background step first sets the page state. Buyer pages need no
 * check, while other types run a permission check that may record errorCode. Before the animation,
 * the list fragment is built and queued on a helper tied to the current tab. After it, the dialog,
 * if built, is queued behind it and both are pushed. errorCode is read before the animation, so
 * the fetch must finish first.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.fragments.ECListingQAFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECListingQAItemDialogFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECListingQAItemDialogFragment.QAPageType
import com.yahoo.mobile.client.android.ecauction.navigation.AucPushFragmentHelper
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.navigation.PushFragmentHelper
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyPushMode

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ListingQADetailDeepLinkRunnable @JvmOverloads constructor(activity: FragmentActivity,
                                      private val listingId: String?,
                                      private val questionId: String?,
                                      private val type: QAPageType,
                                      isSplashEnd: Boolean,
                                      isRedirectFromApp: Boolean = false,
                            ) : AbsDeepLinkRunnable(activity, isSplashEnd, "tab_myaccount", isRedirectFromApp) {
    private var listingQAFragment: ECListingQAFragment? = null
    private var pushFragmentHelper: PushFragmentHelper? = null
    private var listingQAItemDialogFragment: ECListingQAItemDialogFragment? = null
    /**
     * Empty until the permission check finds one of two codes, and stays empty for buyer pages and
     * after a failed check.
     */
    private var errorCode:String = ""
    private var disposable: Disposable? = null

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        val navigationController = activity.findNavigationController()
        val currentTabFragment: Fragment? = navigationController?.getCurrentTabFragment()
        // Without a super tab fragment no helper is stored, so pushFragmentAfterAnimation later
        // finds pushFragmentHelper null and pushes nothing.
        if (currentTabFragment !is ECSuperTabFragment) {
            return
        }
        val helper = AucPushFragmentHelper(currentTabFragment)
        pushFragmentHelper = helper
        val fragment =
            when (type) {
                QAPageType.BUYER_QA -> {
                    ECListingQAFragment.newInstance(ECConstants.OrderViewType.BUYER)
                }
                else -> {
                    // Only the seller view receives errorCode, which may still be empty here.
                    ECListingQAFragment.newInstance(ECConstants.OrderViewType.SELLER, errorCode)
                }
            }
        listingQAFragment = fragment
        fragment.applyPushMode(pushMode)
        helper.addPendingFragment(fragment)

        // The dialog is built only when no code was recorded, so errorCode "10310026" leaves it
        // null and only the list page is pushed.
        if (errorCode.isEmpty()) {
            listingQAItemDialogFragment =
                ECListingQAItemDialogFragment.newInstanceWithId(
                    type,
                    listingId,
                    questionId,
                    true
                )
        }
    }

    override fun pushFragmentAfterAnimation() {
        pushFragmentHelper?.apply {
            if (listingQAItemDialogFragment != null) {
                // Queued after the list fragment, so it is pushed behind the page it belongs to.
                addPendingFragment(listingQAItemDialogFragment as Fragment)
            }
            pushPendingFragments()
        }
    }

    override fun cleanVariable() {
        pushFragmentHelper = null
        listingQAFragment = null
        listingQAItemDialogFragment = null
        // Disposing keeps a pending permission check from writing errorCode or calling the
        // listener after cleanup.
        disposable?.dispose()
        disposable = null
    }

    override fun getPreRequiredDataInBackground(listener: FetchDataResultListener?) {
        when (type) {
            QAPageType.BUYER_QA -> listener?.onFetchDataSuccess()
            else -> {
                disposable = ApiClient.getInstance()
                    .getPermissionCheckHasTargetErrorSingle(PERMISSION_CHECK_RULES)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { permissionCheckResult: Set<String> ->
                            if (permissionCheckResult.contains("10310008")) {
                                errorCode = "10310008"
                            } else if (permissionCheckResult.contains("10310026")) {
                                errorCode = "10310026"
                            }
                            // Success is reported whether or not a code was recorded.
                            listener?.onFetchDataSuccess()
                        },
                        {
                            // A failed check leaves errorCode unchanged and reports failure
                            // instead of success.
                            listener?.onFetchDataFail()
                        }
                    )
            }

        }
    }

    companion object {
        private val PERMISSION_CHECK_RULES = setOf(
            "10310008",
            "10310002",
            "10310015",
            "10310026"
        )
    }

    override val isRequiredLogin: Boolean = true

    override val isRequired2LC: Boolean = true

    init {
        // Marks the deep link data as not ready when the runnable is created, before any fetch has
        // run.
        isDeepLinkDataReady = false
    }
}
