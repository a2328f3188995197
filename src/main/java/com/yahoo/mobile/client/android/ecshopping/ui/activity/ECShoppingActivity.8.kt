package com.yahoo.mobile.client.android.ecshopping.ui.activity

import android.content.SharedPreferences
import android.view.MenuItem
import android.view.View
import android.widget.Spinner
import androidx.annotation.AnimRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Placeholder
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.navigation.NavigationView
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment
import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.listener.OnNotificationHistoryListener
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchBox
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchView
import com.yahoo.mobile.client.android.ecshopping.ui.ExternalLinkHandler
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType
import com.yahoo.mobile.client.android.ecshopping.util.ECReferralCodeUtils
import com.yahoo.mobile.client.android.ecshopping.util.FlashSaleUtils
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverListener
import com.yahoo.mobile.client.android.ecshopping.util.ThemeManager
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.intent.findSwitchIntentController
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class ECShoppingActivity : AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener,
    ECAccountUtils.OnAccountSignInResponse,
    ECAccountUtils.OnAccountSignOutResponse,
    ECAccountUtils.OnCookiesRefreshResponse,
    SharedPreferences.OnSharedPreferenceChangeListener,
    OnNotificationHistoryListener,
    ECSearchView.OnBackListener,
    PromoCoverListener,
    BehaviorContract,
    ExternalLinkHandler {

    companion object

    private var searchView: ECSearchView? = null
    private var searchItem: MenuItem? = null

    private var searchBox: ECSearchBox? = null

    private lateinit var drawerLayout: DrawerLayout

    private lateinit var extraNavItemPlaceholder: Placeholder

    private var isValidProductIdJob: Job? = null

    override fun performSearch(conditionData: MNCSearchConditionData): Boolean {
        return handleSearchIntent(conditionData)
    }

    /**
     * Does nothing when there is no current fragment, the fragment is not attached to an activity,
     * or its child back stack is empty. The pop runs in a coroutine on the main dispatcher.
     */
    fun popFragment() {
        val fragment = getCurrentFragment()
        if (fragment?.activity == null) {
            return
        }

        if (fragment.childFragmentManager.backStackEntryCount > 0) {
            lifecycleScope.launch(Dispatchers.Main) {
                popTopFragment(fragment)
            }
        }
    }

    /**
     * Same checks as popFragment, but pops through popTopFragmentImmediate.
     */
    fun popFragmentImmediate() {
        val fragment = getCurrentFragment()
        if (fragment?.activity == null) {
            return
        }

        if (fragment.childFragmentManager.backStackEntryCount > 0) {
            lifecycleScope.launch(Dispatchers.Main) {
                popTopFragmentImmediate(fragment)
            }
        }
    }

    fun pushChildFragment(
        childFragment: ECFragment?,
        @AnimRes enterAnimId: Int,
        @AnimRes exitAnimId: Int
    ) {
        pushChildFragment(childFragment, null, enterAnimId, exitAnimId)
    }

    /**
     * Pushes the flash-sale page when the product is among the current flash-sale products,
     * otherwise its normal item page. If the request fails or returns no activity list,
     * runCatching and getOrNull turn that into null and nothing is pushed.
     */
    override fun pushFlashSaleFragment(propertyProductId: String, isDeepLinkMode: Boolean) {
        lifecycleScope.launch {
            runCatching {
                // fetch limit for the flash sale activities
                ECShoppingClient.getInstance().getFlashSaleActivities(4)
                    .await()
            }.getOrNull()?.activities?.let { activities ->
                val products = ArrayList<ECFlashSaleActivities.Product?>()
                // Products from every fetched activity go into one list; a null product list
                // counts as empty.
                for (activity in activities) {
                    products.addAll(activity.products.orEmpty())
                }
                // The first product whose propertyProductId matches wins; null entries are
                // skipped.
                val flashSaleProduct = products.firstOrNull { product ->
                    product != null && product.propertyProductId == propertyProductId
                }
                // A product not found in the fetched activities opens as a normal item page with
                // the EXTERNAL_LINK page type.
                val flashSaleFragment = if (flashSaleProduct == null) {
                    ItemPageUtils.getNormalItemPageByProductId(
                        propertyProductId,
                        ProductPageType.EXTERNAL_LINK
                    )
                } else {
                    FlashSaleUtils.getFlashSaleFragment(
                        propertyProductId,
                        flashSaleProduct.searchProductId,
                        flashSaleProduct
                    )
                }
                // Deep-link pages open with no enter animation (0); the exit animation is the same
                // either way.
                if (isDeepLinkMode) {
                    pushChildFragment(
                        flashSaleFragment,
                        0,
                        R.anim.shp_exit
                    )
                } else {
                    pushChildFragment(
                        flashSaleFragment,
                        R.anim.shp_enter,
                        R.anim.shp_exit
                    )
                }
            }
        }
    }
    /**
     * Deep-link pages open with no enter animation. When sign-in is required and the user is not
     * logged in, the fragment waits for the sign-in result instead of being pushed.
     */
    override fun pushFragment(
        fragment: ECFragment,
        isDeepLinkMode: Boolean,
        needSignIn: Boolean
    ) {
        // The mode is set before either branch, so the fragment carries it even when it is pushed
        // after sign-in.
        fragment.setDeepLinkMode(isDeepLinkMode)
        if (!needSignIn || ECAccountUtils.isLogin()) {
            pushChildFragment(
                fragment,
                if (isDeepLinkMode) 0 else R.anim.shp_enter,
                R.anim.shp_exit
            )
        } else {
            ECAccountUtils.displaySignInActivity(
                this,
                onSignInResult(this, fragment, isDeepLinkMode)
            )
        }
    }

    /**
     * Puts back the title and the hamburger home indicator, and drops any custom view.
     */
    fun resetActionBar() {
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayShowCustomEnabled(false)
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.shp_ic_hamburger_daynight)
        }

        // The spinner is hidden and its adapter and listener cleared, so no stale selection
        // callback fires later.
        val spinnerNav: Spinner? = findViewById(R.id.spinner_nav)
        spinnerNav?.apply {
            setVisibility(View.GONE)
            adapter = null
            onItemSelectedListener = null
        }
    }

    /**
     * Only the start-side drawer is affected; when disabled it is locked closed, so swiping cannot
     * open it.
     */
    fun setDrawerLayoutSwipeEnabled(enabled: Boolean) {
        val lockMode =
            if (enabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        drawerLayout.setDrawerLockMode(lockMode, GravityCompat.START)
    }

    override fun setOrderSourceTypeExternal(orderSourceExternal: ECReferralCodeUtils.OrderSourceExternalType) {
        ECShoppingApplication.setOrderSourceTypeExternal(orderSourceExternal)
    }

    override fun setOrderSourceTypeInApp(orderSourceInApp: ECReferralCodeUtils.OrderSourceInAppType) {
        ECShoppingApplication.setOrderSourceTypeInApp(orderSourceInApp)
    }

    override fun setReferralCodes(actCode: String?, coServerName1: String?, coServerName2: String?) {
        ECReferralCodeUtils.setReferralCodes(actCode, coServerName1, coServerName2)
    }

    fun setSearchBoxVisible(visible: Boolean) {
        searchBox?.apply {
            setVisibility(if (visible) View.VISIBLE else View.GONE)
        }
    }

    fun setSearchCondition(condition: MNCConditionData) {
        searchView?.setCurrentCondition(condition)
    }

    fun setSearchMenuVisible(visible: Boolean) {
        searchItem?.apply { isVisible = visible }
    }

    fun setTrackingParams(trackingParams: MNCTrackingParams) {
        searchView?.setTrackingParams(trackingParams)
    }

    /**
     * Suspends while a switch intent controller is found. Nothing opens unless a member property
     * exists and the theme allows a cover page.
     */
    suspend fun showCoverPageIfRequired() {
        if (ECSuperEnvironment.hasMemberProperty() && ThemeManager.canShowCoverPage()) {
            // wait for a pending switch intent to finish before opening the cover page
            findSwitchIntentController(this)?.awaitSwitchedNotification()
            CoverPageActivity.open(this)
        }
    }

    fun showExtraNavItemHint() {
        ShpEnvironment.getConfig().extraNavigationItemHintDelegate?.showExtraNavigationItemHint(
            window,
            extraNavItemPlaceholder
        )
    }

    fun showExtraNavItemTutorial() {
        ShpEnvironment.getConfig().extraNavigationItemTutorialDelegate
            ?.showExtraNavigationItemTutorial(extraNavItemPlaceholder)
    }

    /**
     * Only the most recent lookup is kept: a running job is cancelled before a new one starts. A
     * null condition or a null keyword returns before the loading dialog is shown.
     */
    fun startIsValidProductIdTask(searchConditionData: MNCSearchConditionData?) {
        searchConditionData ?: return
        val keyword = searchConditionData.keyword ?: return

        showLoadingDialog()
        isValidProductIdJob?.cancel()
        // Keywords shaped like a store product id go through store validation; any other keyword
        // goes through keyword validation.
        if (ItemPageUtils.isStoreProductId(keyword)) {
            isValidProductIdJob = lifecycleScope.launch {
                validateStoreProductId(this@ECShoppingActivity, keyword, searchConditionData)
            }
        } else {
            isValidProductIdJob = lifecycleScope.launch {
                validateKeywordProductId(this@ECShoppingActivity, keyword, searchConditionData)
            }
        }
    }

}
