/*
 * Gives default handling for the search fragment's navigation callbacks. Most handlers get the
 * activity through the abstract getSearchFragment, find its navigation controller and push a new
 * child fragment for the requested page. Restricted-content policy calls are delegated to an
 * AucRestrictedContentPolicyDelegate built from the constructor's activity, and this listener
 * hands itself to the policy fragment as that delegate. Subclasses only supply the search
 * fragment. When it or its activity is gone, the handlers return early, giving null or false where
 * a value is required.
 */
package com.yahoo.mobile.client.android.ecauction.listener

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecauction.delegate.AucRestrictedContentPolicyDelegate
import com.yahoo.mobile.client.android.ecauction.factory.AucBoothPageFactory
import com.yahoo.mobile.client.android.ecauction.fragments.ECPromotionWebPageFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ProductItemContainerFragment
import com.yahoo.mobile.client.android.ecauction.fragments.SearchBoothResultFragment
import com.yahoo.mobile.client.android.ecauction.fragments.SearchPriceCompareFragment
import com.yahoo.mobile.client.android.ecauction.fragments.SearchResultFragment
import com.yahoo.mobile.client.android.ecauction.util.IntentUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.r18.RestrictedContentPolicyDelegate
import com.yahoo.mobile.client.android.libs.ecmix.r18.RestrictedContentPolicyFragment
import com.yahoo.mobile.client.android.libs.ecmix.r18.addRestrictedContentPolicyResultListener
import com.yahoo.mobile.client.android.libs.ecmix.searchview.findSearchViewController
import com.yahoo.mobile.client.android.libs.planeswalker.core.PWECURLComposer
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.model.MNCOtherPageType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.utils.MNCOtherPageBundleHelper

/**
 * [AucDefaultSrpPerformListener] presents the default behaviors of all sub user interactions
 * that triggered from MNCSearchFragment.
 */
abstract class AucDefaultSrpPerformListener(activity: FragmentActivity) :
    MNCSearchFragment.IMNCSearchPerformListener,
    RestrictedContentPolicyDelegate by AucRestrictedContentPolicyDelegate(activity) {

    /**
     * Read on every call, and also used to reach the activity. Returning null makes each handler
     * that needs the fragment or activity do nothing.
     */
    protected abstract fun getSearchFragment(): MNCSearchFragment?

    private val activity: FragmentActivity?
        get() = getSearchFragment()?.activity

    /**
     * Returns null on every path. The product page is pushed only when both the activity and a
     * navigation controller are found.
     */
    override fun showProductItemPage(product: MNCProduct): HashMap<String, Any>? {
        val fragmentActivity = activity ?: return null
        findNavigationController(fragmentActivity)?.apply {
            val fragment = ProductItemContainerFragment.newInstance(product.id)
            pushChildFragment(fragment)
        }
        return null
    }

    override fun showAgeVerificationPage(condition: MNCSearchConditionData) {
        // Both the search fragment, whose condition and refresh the result listener uses, and its
        // activity are required. Nothing is shown if either is null or the current tab has no
        // child fragment manager.
        val fragment = getSearchFragment() ?: return
        val fragmentActivity = activity ?: return
        findNavigationController(fragmentActivity)?.apply {
            getCurrentTabFragmentController()?.childFragmentManager?.let {
                // The result listener is registered before the policy fragment is pushed, so its
                // outcome reaches this search. Accepting the policy clears the restricted mask and
                // reruns the search. Any other result pops a back stack.
                it.addRestrictedContentPolicyResultListener(
                    fragment,
                    onAgreed = {
                        fragment.searchCondition.uiSpec.showRestrictedMask = false
                        fragment.refreshForConditionChanged()
                    },
                    onIgnored = { it.popBackStack() }
                )
                // Passing this listener lets the policy fragment reach the delegated
                // AucRestrictedContentPolicyDelegate.
                val policyFragment = RestrictedContentPolicyFragment.newInstance(
                    condition,
                    this@AucDefaultSrpPerformListener
                )
                pushChildFragment(policyFragment)
            }
        }
    }

    override fun showSearchPage(condition: MNCSearchConditionData) {
        val fragmentActivity = activity ?: return
        findNavigationController(fragmentActivity)?.apply {
            val fragment = SearchResultFragment.newInstance(condition)
            pushChildFragment(fragment)
        }
    }

    override fun showImageSearchPage(conditionData: MNCSearchConditionData) {
        // Image search is not offered here
    }

    /**
     * Decodes the bundle with MNCOtherPageBundleHelper and routes on its page type. It always
     * returns null, and page types not listed below are ignored.
     */
    override fun showOtherPage(args: Bundle): HashMap<String, Any>? {
        val fragmentActivity = activity ?: return null
        val navigationController = findNavigationController(fragmentActivity) ?: return null
        val helper = MNCOtherPageBundleHelper(args)

        when (helper.pageType) {
            MNCOtherPageType.RelatedStoreDd -> {
                helper.relatedStoreDd.let {
                    // Reuses the store's search condition, narrowed to that seller, for a new
                    // result page.
                    val searchCondition = it.conditionData.copy(
                        seller = it.seller
                    )
                    val fragment = SearchResultFragment.newInstance(searchCondition)
                    navigationController.pushChildFragment(fragment)
                }
            }
            MNCOtherPageType.CouponDd -> {
                helper.couponDd.event.let {
                    // Opens the coupon event's URL and title in a promotion web page.
                    val fragment = ECPromotionWebPageFragment.newInstance(it.url, it.title)
                    navigationController.pushChildFragment(fragment)
                }
            }
            MNCOtherPageType.MerchantDdSeeMore -> {
                // Shows the merchant's booth search results for the condition carried in the
                // bundle.
                val fragment = SearchBoothResultFragment.newInstance(helper.merchantDdSeeMore.conditionData)
                navigationController.pushChildFragment(fragment)
            }
            MNCOtherPageType.MerchantDd -> {
                val seller = helper.merchantDd.seller
                // Opens the seller's booth page by seller id.
                val fragment = AucBoothPageFactory.newInstance(seller.id)
                navigationController.pushChildFragment(fragment)
            }
            MNCOtherPageType.IntentDd -> {
                val ads = helper.intentDd.ads
                // An ad with an empty URL is skipped. Otherwise the URL is handed to IntentUtils
                // instead of being pushed as a child fragment.
                if (ads.url.isNotEmpty()) {
                    IntentUtils.startIntentFromUri(fragmentActivity, ads.url)
                }
            }
            else -> {
            }
        }

        return null
    }

    override fun showPriceComparePage(condition: MNCPartnerSearchConditionData) {
        val fragmentActivity = activity ?: return
        findNavigationController(fragmentActivity)?.apply {
            val fragment = SearchPriceCompareFragment.newInstance(condition)
            pushChildFragment(fragment)
        }
    }

    /**
     * Keeps the search view's condition in step with the fragment and copies the fragment's title
     * onto the activity. The title becomes null if the fragment is gone by then.
     */
    override fun notifySearchConditionChanged(condition: MNCSearchConditionData) {
        activity?.let { activity ->
            activity.findSearchViewController()?.setSearchCondition(condition)
            activity.title = getSearchFragment()?.title
        }
    }

    /**
     * Returns true only when the item was opened through a view intent. False lets the search
     * fragment handle the click itself.
     */
    override fun onInterceptCrossPropertyItemClicked(product: MNCProduct): Boolean {
        activity?.let {
            // A match needs both the product's property and the member property in
            // ECSuperEnvironment. For example, a Store product is not intercepted when the
            // environment lacks Store.
            val isStoreAvailable = product.property == MNCProperty.Store &&
                ECSuperEnvironment.hasMemberProperty(ECSuperProperty.Store)
            val isShoppingAvailable = product.property == MNCProperty.Shopping &&
                ECSuperEnvironment.hasMemberProperty(ECSuperProperty.Shopping)

            // Store is tested before Shopping. Since a product has one property, at most one of
            // the two flags can be true.
            val finalProperty = when {
                isStoreAvailable -> PWECURLComposer.PWProperty.Store
                isShoppingAvailable -> PWECURLComposer.PWProperty.Shopping
                else -> null
            }

            if (finalProperty != null) {
                val productPageUri = PWECURLComposer.generateItemUrl(finalProperty, product.id)

                val i = Intent(Intent.ACTION_VIEW)
                // Restricting the intent to this app's package makes the generated item URL
                // resolve inside the app.
                i.setPackage(it.packageName)
                i.data = Uri.parse(productPageUri)
                it.startActivity(i)
                return true
            }
        }
        return false
    }

    /**
     * Never intercepts "more" clicks from another property, so the search fragment always keeps
     * its default handling.
     */
    override fun onInterceptCrossPropertyMoreClicked(conditionData: MNCSearchConditionData, property: MNCAppProperty): Boolean {
        return false
    }
}
