package com.yahoo.mobile.client.android.libs.ecmix.fragment

import android.content.Context
import android.os.Handler
import android.os.Message

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.yahoo.mobile.client.android.libs.ecmix.actionbar.findActionBarController
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarUtils
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionbarStyle
import com.yahoo.mobile.client.android.libs.ecmix.handler.PreventLeakHandler
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.live.findPipController
import com.yahoo.mobile.client.android.libs.ecmix.navigation.TabFragmentBackStackHelper
import com.yahoo.mobile.client.android.libs.ecmix.searchview.findSearchViewController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.findTabBarController
import com.yahoo.mobile.client.android.libs.ecmix.tracking.FlurryTracker
import com.yahoo.mobile.client.android.libs.ecmix.tracking.LogScreenHelper
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCSearchView

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Represents a fragment. It can be used as a top fragment in a tab or as a sub-fragment. Handles
 * interactions with action bar, and provides lifecycle aware features like preventing handler leaks, logging
 * breadcrumbs, and page log.
 */
abstract class ECSuperFragment : Fragment(), OnBackPressedListener, PreventLeakHandler.OnHandleMessageListener {
    /**
     * These flags are only stored by their setters. They are applied to the bars when
     * onAdjustActionBarStyle runs, so a change needs another adjustActionBarStyle call to show.
     */
    var isAllowLivePromotion = false
    var isNotificationCenterVisible = false
    var isSearchBoxVisible = false
        private set
    var isSearchViewNeedExpand = false
    private var toolbarTitleValue = ""
    var isSearchMenuEnabled = true
        private set
    var isShowTabBar = true
    var isShowActionBar = true
        private set
    var isAllowPipShowing = true
    var isActionBarElevationVisible = true // ActionBar elevation visibility
        private set
    private var searchConditionDataValue: MNCConditionData = MNCSearchConditionData()
    /**
     * Default has an empty space id and 0. onInitSearchTrackingParams restores the same value on
     * every resume unless it is overridden.
     */
    private var searchTrackingParamsValue: MNCTrackingParams = MNCTrackingParams.buildTrackingParams { setSpaceId("", 0) }

    /**
     * The helper calls back into onLogScreen, which subclasses override to send their page log.
     */
    private val logScreenHelper by lazy { LogScreenHelper(this, this::onLogScreen) }
    private val preventLeakHandler by lazy { PreventLeakHandler(WeakReference(this)) }
    private val tabFragmentBackStackHelper by lazy { TabFragmentBackStackHelper(this) }
    /**
     * Copy-on-write lets a listener add or remove listeners while onHiddenChanged is iterating,
     * without a concurrent modification error.
     */
    private val onHiddenChangedListeners = CopyOnWriteArrayList<OnHiddenChangedListener>()

    open val actionbarStyle: ActionbarStyle
        get() = ActionbarStyle.NAVIGATION_DEFAULT

    open fun getSearchConditionData(): MNCConditionData = searchConditionDataValue

    open fun getSearchTrackingParams(): MNCTrackingParams = searchTrackingParamsValue

    open fun getToolbarTitle(): String = toolbarTitleValue

    /**
     * The property form that subclasses and the navigation write: reads and writes go through the
     * open getters and the setters above and below.
     */
    var toolbarTitle: String
        @JvmName("toolbarTitleProperty") get() = getToolbarTitle()
        @JvmName("toolbarTitleProperty") set(value) = setToolbarTitle(value)

    var searchConditionData: MNCConditionData
        @JvmName("searchConditionDataProperty") get() = getSearchConditionData()
        @JvmName("searchConditionDataProperty") set(value) = setSearchConditionData(value)

    var searchTrackingParams: MNCTrackingParams
        @JvmName("searchTrackingParamsProperty") get() = getSearchTrackingParams()
        @JvmName("searchTrackingParamsProperty") set(value) = setSearchTrackingParams(value)

    var isEnableSearchMenu: Boolean
        get() = isSearchMenuEnabled
        @JvmName("enableSearchMenuProperty") set(value) = setEnableSearchMenu(value)

    var enableSearchMenu: Boolean
        get() = isSearchMenuEnabled
        @JvmName("setEnableSearchMenuValue") set(value) = setEnableSearchMenu(value)

    val handler: Handler
        get() = preventLeakHandler

    val tabFragmentOrNull: ECSuperTabFragment?
        get() = tabFragmentBackStackHelper.getTabFragmentOrNull()

    /**
     * Check is top fragment or not.
     *
     * @return is top fragment or not.
     */
    fun isTopFragment(): Boolean = tabFragmentBackStackHelper.isTopFragment()

    /**
     * Adds [OnHiddenChangedListener].
     *
     */
    fun addOnHiddenChangedListener(listener: OnHiddenChangedListener) {
        onHiddenChangedListeners.add(listener)
    }

    /**
     * Adjust action bar style.
     */
    fun adjustActionBarStyle() {
        // Subclass hooks run only when isValid accepts this fragment. The same guard applies in
        // refreshPage and scrollToTop.
        if (isValid(this)) {
            onAdjustActionBarStyle()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        logScreenHelper.onAttach()
    }

    override fun onDestroy() {
        super.onDestroy()
        FlurryTracker.leaveBreadcrumb("$this: onDestroy")
    }

    override fun onDetach() {
        // Logging is detached first, then queued handler work is dropped, both before
        // super.onDetach, so no message reaches a detached fragment.
        logScreenHelper.onDetach()
        preventLeakHandler.removeCallbacksAndMessages(null)
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Listeners are notified before the screen log reacts to the same visibility change.
        onHiddenChangedListeners.forEach { listener -> listener.onHiddenChanged(hidden) }
        logScreenHelper.onHiddenChanged(hidden)
    }

    /**
     * The default does not consume back presses. Subclasses return true to stop further handling.
     */
    override fun onBackPressed() = false

    /**
     * Sets up search track parameters for search input field.
     */
    protected open fun onInitSearchTrackingParams() {
        setSearchTrackingParams(MNCTrackingParams.buildTrackingParams { setSpaceId("", 0) })
    }

    override fun onResume() {
        super.onResume()
        FlurryTracker.leaveBreadcrumb("$this: onResume")
        // Runs on every resume, so tracking params set earlier are replaced by this hook's result.
        onInitSearchTrackingParams()
    }

    override fun onHandleMessage(msg: Message) {
    }

    /**
     * Performs log screen.
     *
     * @param triggerFrom the log screen trigger from.
     */
    fun performLogScreen(triggerFrom: String) {
        logScreenHelper.performLogScreen(triggerFrom)
    }

    /**
     * Refreshes content on page.
     */
    fun refreshPage() {
        if (isValid(this)) {
            onRefreshPage()
        }
    }

    /**
     * Registers [androidx.fragment.app.FragmentManager.OnBackStackChangedListener] to observe back stack change
     * events in a TabFragment stack.
     */
    fun registerOnTabFragmentBackStackChanged(listener: FragmentManager.OnBackStackChangedListener) {
        tabFragmentBackStackHelper.registerOnTabFragmentBackStackChanged(listener)
    }

    /**
     * Removes [OnHiddenChangedListener].
     *
     */
    fun removeOnHiddenChangedListener(listener: OnHiddenChangedListener) {
        onHiddenChangedListeners.remove(listener)
    }

    /**
     * Scrolls page to top.
     */
    fun scrollToTop() {
        if (isValid(this)) {
            onScrollToTop()
        }
    }

    fun setEnableSearchMenu(isEnable: Boolean) {
        isSearchMenuEnabled = isEnable
        // Pushed to the search controller only while visible, where requireActivity cannot fail.
        // Otherwise the stored value takes effect in onAdjustActionBarStyle.
        if (isVisible) {
            val activity = requireActivity()
            val searchViewController = activity.findSearchViewController()
            searchViewController?.enableSearchMenu(isEnable)
        }
    }

    fun setIsActionBarElevationVisible(isActionBarElevationVisible: Boolean) {
        this.isActionBarElevationVisible = isActionBarElevationVisible
    }

    fun setIsAllowLivePromotion(isAllowLivePromotion: Boolean) {
        this.isAllowLivePromotion = isAllowLivePromotion
    }

    fun setIsAllowPipShowing(isAllowPipShowing: Boolean) {
        this.isAllowPipShowing = isAllowPipShowing
    }

    fun setIsNotificationCenterVisible(isNotificationCenterVisible: Boolean) {
        this.isNotificationCenterVisible = isNotificationCenterVisible

    }

    fun setIsSearchBoxVisible(isSearchBoxVisible: Boolean) {
        this.isSearchBoxVisible = isSearchBoxVisible
    }

    fun setIsSearchViewNeedExpand(isSearchViewNeedExpand: Boolean) {
        this.isSearchViewNeedExpand = isSearchViewNeedExpand
    }

    /**
     * @param isShowActionBar is show action bar.
     */
    fun setIsShowActionBar(isShowActionBar: Boolean) {
        this.isShowActionBar = isShowActionBar
    }

    /**
     * @param isShowTabBar is show tab bar.
     */
    fun setIsShowTabBar(isShowTabBar: Boolean) {
        this.isShowTabBar = isShowTabBar
    }

    fun setSearchConditionData(searchConditionData: MNCConditionData) {
        this.searchConditionDataValue = searchConditionData
        // Same visibility rule as setEnableSearchMenu; a hidden fragment only stores the
        // condition.
        if (isVisible) {
            val activity = requireActivity()
            activity.findSearchViewController()?.setSearchCondition(searchConditionData)
        }
    }

    fun setSearchTrackingParams(searchTrackingParams: MNCTrackingParams) {
        this.searchTrackingParamsValue = searchTrackingParams
        // Same visibility rule; a hidden fragment keeps the params until onAdjustActionBarStyle
        // runs.
        if (isVisible) {
            val activity = requireActivity()
            activity.findSearchViewController()?.setTrackingParams(searchTrackingParams)
        }
    }

    fun setToolbarTitle(toolbarTitle: String) {
        this.toolbarTitleValue = toolbarTitle
    }

    /**
     * Unregisters [FragmentManager.OnBackStackChangedListener] from a TabFragment stack.
     */
    fun unregisterOnTabFragmentBackStackChanged(listener: FragmentManager.OnBackStackChangedListener) {
        tabFragmentBackStackHelper.unregisterOnTabFragmentBackStackChanged(listener)
    }

    /**
     * Overrides this method and adjusts action bar style.
     */
    protected open fun onAdjustActionBarStyle() {
        // Throws when not attached. The public entry point adjustActionBarStyle checks isValid
        // first.
        val activity = requireActivity()
        ActionBarUtils.showNavigationIcon(activity, actionbarStyle, this)

        // setup search view
        val searchViewController = activity.findSearchViewController()
        // When the activity has no search controller, the search flags are kept but not applied.
        searchViewController?.let {
            it.setSearchCondition(getSearchConditionData())
            it.enableSearchMenu(isSearchMenuEnabled)
            it.forceSearchViewExpand(isSearchViewNeedExpand)
            it.setSearchBoxVisible(isSearchBoxVisible)
            it.setNotificationCenterMenuItemVisible(isNotificationCenterVisible)
        }

        activity?.findTabBarController()?.apply {
            if (isShowTabBar) {
                showTabBar()
            } else {
                hideTabBar(true)
            }
        }

        activity?.findActionBarController()?.apply {
            // The home button is always hidden here; navigation icon visibility comes from
            // showNavigationIcon above.
            setHomeButtonVisible(false)
        }

        val pipController = activity.findPipController()
        // PiP visibility follows isAllowPipShowing only when the activity provides a PiP
        // controller.
        if (pipController != null) {
            pipController.changePipVisibility(isAllowPipShowing)
        }

        ActionBarUtils.showActionBar(this, isShowActionBar)

        // Elevation is set after showActionBar, so it applies to the bar in its final visibility
        // state.
        activity?.findActionBarController()?.setActionBarElevation(isActionBarElevationVisible)
    }

    protected open fun onLogScreen(triggerFrom: String) {
    }

    protected open fun onRefreshPage() {
    }

    protected open fun onScrollToTop() {
    }

    /**
     * Sets up partner search view.
     */
    open fun onSetupPartnerSearchView(searchView: MNCSearchView) {
    }

    /**
     * Returns true if content can be popped out of content stack instead of popping out of tab fragment stack.
     *
     * @return true if content can be popped out of Content stack.
     */
    open fun canPopContent() = false

    /**
     * Returns true if the given fragment represent the same content as this fragment.
     *
     * @param fragment the fragment view to compare with.
     * @return true if the given fragment represents the same content.
     */
    open fun isSameContentFragment(fragment: ECSuperFragment) = false
}
