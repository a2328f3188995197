package com.yahoo.mobile.client.android.ecstore.search

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECRestrictedAdultSettingActivity
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.r18.RestrictedContentPolicyDelegate
import com.yahoo.mobile.client.android.libs.ecmix.r18.RestrictedContentPolicyFragment
import com.yahoo.mobile.client.android.libs.ecmix.r18.addRestrictedContentPolicyResultListener
import com.yahoo.mobile.client.android.libs.planeswalker.core.PWECURLComposer
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * Handles search fragment page actions according to the current policy.
 */
abstract class StoDefaultSrpPerformListener(
    fragmentActivity: FragmentActivity
) : MNCSearchFragment.IMNCSearchPerformListener,
    RestrictedContentPolicyDelegate by StoRestrictedContentPolicyDelegate(fragmentActivity) {

    /**
     * Opens the item inside this app only for Auction or Shopping products whose property the
     * member has; returns true to consume the click, and false (also when no activity is attached)
     * so the search fragment handles it.
     */
    override fun onInterceptCrossPropertyItemClicked(product: MNCProduct): Boolean {
        return activity?.let { activity ->
            val isAuction =
                product.property == MNCProperty.Auction && ECSuperEnvironment.hasMemberProperty(
                    ECSuperProperty.Auction
                )
            val isShopping =
                product.property == MNCProperty.Shopping && ECSuperEnvironment.hasMemberProperty(
                    ECSuperProperty.Shopping
                )
            val pwProperty: PWECURLComposer.PWProperty? = when {
                isAuction -> PWECURLComposer.PWProperty.TwAuction
                isShopping -> PWECURLComposer.PWProperty.Shopping
                else -> null
            }
            if (pwProperty != null) {
                val itemUrl = PWECURLComposer.generateItemUrl(pwProperty, product.id)
                Intent(Intent.ACTION_VIEW).apply {
                    // Limiting resolution to this app's package keeps the item URL from being
                    // offered to other apps.
                    setPackage(activity.packageName)
                    data = Uri.parse(itemUrl)
                }.also(activity::startActivity)
                true
            } else {
                false
            }
        } ?: false
    }

    /**
     * Never intercepts, so the search fragment's own handling always runs.
     */
    override fun onInterceptCrossPropertyMoreClicked(
        conditionData: MNCSearchConditionData,
        property: MNCAppProperty
    ): Boolean = false

    override fun showSearchPage(condition: MNCSearchConditionData) {
        // An adult category goes through the over-18 check unless the preference already records
        // the user as over 18; with no activity or navigation controller nothing happens.
        if (condition.category?.isAdult() == true && !PreferenceUtils.getIsOver18()) {
            checkOver18(condition)
        } else {
            activity
                ?.findNavigationController()
                ?.pushChildFragment(this@StoDefaultSrpPerformListener.onCreateSearchFragment(condition))
        }
    }

    override fun showProductItemPage(product: MNCProduct): HashMap<String, Any>? {
        (activity?.findActivityResultController()
            ?.launchProductItem(ECProductItemActivity.ActivityRequest.fromProductId(product.id)))
        // Always null: the item page is launched with no result map to return.
        return null
    }

    override fun showImageSearchPage(conditionData: MNCSearchConditionData) {
    }

    override fun showAgeVerificationPage(condition: MNCSearchConditionData) {
        // Without a search fragment there is no lifecycle owner or condition to refresh, so
        // nothing is shown.
        val searchFragment = this@StoDefaultSrpPerformListener.searchFragment ?: return
        (activity?.let { activity ->
            activity.findNavigationController()
        })?.let { navController ->
            navController
                .getCurrentTabFragmentController()
                ?.childFragmentManager
                ?.also { fm ->
                    fm.addRestrictedContentPolicyResultListener(
                        lifecycleOwner = searchFragment,
                        onAgreed = {
                            searchFragment.searchCondition.uiSpec.showRestrictedMask = false
                            searchFragment.refreshForConditionChanged()
                        },
                        onIgnored = { fm.popBackStack() }
                    )
                }?.let {
                    // The policy fragment is pushed only after its result listener is registered
                    // on the current tab's child fragment manager; if that manager is null,
                    // nothing is pushed.
                    RestrictedContentPolicyFragment.newInstance(condition, this@StoDefaultSrpPerformListener)
                }?.also(navController::pushChildFragment)
        }
    }

    /**
     * Null when there is no activity or navigation controller; otherwise whatever the handler
     * returns.
     */
    override fun showOtherPage(args: Bundle): HashMap<String, Any>? {
        return activity?.let { activity ->
            activity.findNavigationController()?.let { navController ->
                SearchOtherPageHandler().showOtherPage(args, activity, navController)
            }
        }
    }

    override fun showPriceComparePage(condition: MNCPartnerSearchConditionData) {
    }

    /**
     * Only an ECSuperFragment parent receives the condition; any other parent, or none, is
     * ignored.
     */
    override fun notifySearchConditionChanged(condition: MNCSearchConditionData) {
        with(searchFragment?.parentFragment) {
            if (this is ECSuperFragment) {
                setSearchConditionData(condition)
            }
        }
    }

    /**
     * When null, every page action here does nothing.
     */
    protected abstract val searchFragment: MNCSearchFragment?

    /**
     * Creates the search fragment for the given search condition.
     */
    protected abstract fun onCreateSearchFragment(conditionData: MNCSearchConditionData): Fragment

    // Asks for age confirmation from the current tab before an adult category is searched.
    private fun checkOver18(conditionData: MNCSearchConditionData) {
        val intent = Intent(
            activity,
            ECRestrictedAdultSettingActivity::class.java
        ).apply {
            putExtra(
                "search_condition",
                conditionData
            )
        }
        // Started from the current tab fragment, so that fragment's onActivityResult receives
        // request code 9998.
        activity
            ?.findNavigationController()
            ?.getCurrentTabFragment()
            ?.startActivityForResult(intent, 9998)
    }

    /**
     * Read from searchFragment on every access, so it becomes null once the fragment is detached.
     */
    private val activity: FragmentActivity?
        get() = searchFragment?.activity
}
