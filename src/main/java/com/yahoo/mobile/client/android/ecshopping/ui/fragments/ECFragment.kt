/*
 * Base class for the app's fragments that drives the host activity's action bar, search box,
 * search menu, navigation spinner and status bar from flags each subclass sets. Setters such as
 * setTitle, setSpinner, setHasSearchBox and setHasSearchMenu record state in private fields and
 * then push it to ECShoppingActivity, mostly through updateActionBar. Lifecycle callbacks
 * (onActivityCreated, onViewCreated, onHiddenChanged, onResume, onPause) replay that stored state,
 * so it is reapplied when the view is rebuilt or the fragment is shown again. Sub-fragments skip
 * the action bar and search menu changes. A PreventLeakHandler created in onCreate sends messages
 * to onHandleMessage and is emptied in onDetach.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecshopping.adapters.ActionBarSpinnerAdapter
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.handler.PreventLeakHandler
import com.yahoo.mobile.client.android.ecshopping.models.sas.FlagshipStore
import com.yahoo.mobile.client.android.ecshopping.tracking.ColdStartTracker
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverType
import com.yahoo.mobile.client.android.ecshopping.util.SystemUiUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

@Suppress("LeakingThis")
abstract class ECFragment : Fragment(), PreventLeakHandler.OnHandleMessageListener {

    /**
     * Handler related member
     */
    protected lateinit var mHandler: Handler

    private var mBaseTitle: String? = null
    /**
     * When true and ECSuperEnvironment.hasMemberProperty() is false, onBackPressed finishes the
     * whole activity.
     */
    private var mIsDeepLinkMode: Boolean = false
    /**
     * When true, setHasSearchMenu, updateActionBar and the status bar colour changes in onResume
     * and onPause all do nothing.
     */
    private var mIsSubFragment: Boolean = false
    private var mHasSearchBox: Boolean = false
    private var mHasSpinner: Boolean = false
    private var mHasSearchMenu: Boolean = true
    private var mHasTabBar: Boolean = true
    private var mHasActionBar: Boolean = true
    /**
     * Read from ARG_BLACK_STATUS_BAR in onCreate; it makes onResume paint the status bar black and
     * onPause set it back to transparent.
     */
    private var mBlackStatusBar: Boolean = false

    /**
     * Looked up lazily from the activity layout in updateActionBar and cached; it is cleared in
     * onDestroy together with the adapter and listener.
     */
    private var mSpinner: Spinner? = null
    private var mSpinnerAdapter: ActionBarSpinnerAdapter? = null
    private var mSpinnerItemSelectedListener: OnItemSelectedListener? = null
    /**
     * Last selection known to this fragment; the wrapper listener in updateActionBar compares
     * against it to drop repeated selection callbacks.
     */
    private var mSpinnerSelectedIndex: Int = 0

    /** The search condition of this fragment */
    open val searchCondition: MNCConditionData
        get() = mSearchCondition
    /**
     * Holds a fresh MNCSearchConditionData until a subclass calls setSearchCondition.
     */
    private var mSearchCondition: MNCConditionData = MNCSearchConditionData()

    /** The tracking params of this fragment */
    open val trackingParams: MNCTrackingParams
        get() = mTrackingParams
    private var mTrackingParams: MNCTrackingParams = MNCTrackingParams.Builder().setSpaceId("", 0).build()

    /** Get flagship store */
    open val flagshipStore: FlagshipStore?
        get() = null

    /** The cover type for promo code, if show, populate this value */
    open val promoCoverType: PromoCoverType?
        get() = PromoCoverType.SMALL_PROMO_COVER

    /** Title of this fragment, if show, populate this value */
    abstract val title: String?

    /** Used to indicate whether this fragment need login or not */
    protected open fun needSignIn(): Boolean = false

    fun hasSearchMenu(): Boolean = mHasSearchMenu

    fun hasTabBar(): Boolean = mHasTabBar

    fun isDeepLinkMode(): Boolean = mIsDeepLinkMode

    /**
     * Returns false when there is no activity; otherwise the inner return yields true only if the
     * activity is neither finishing nor destroyed and the fragment is added, not removing and not
     * detached.
     */
    fun isFragmentValid(): Boolean {
        return activity?.let {
            val isActivityValid = !it.isFinishing && !it.isDestroyed
            return isAdded && !isRemoving && !isDetached && isActivityValid
        } ?: false
    }

    /**
     * mHandler is assigned only in onCreate, so callers can check this first instead of hitting an
     * uninitialized lateinit property.
     */
    fun isHandlerInitialized() = this::mHandler.isInitialized

    fun isSubFragment() = mIsSubFragment

    /**
     * Lifecycle method
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Replays the search menu flag once the activity exists; this also republishes the current
        // search condition to the activity.
        setHasSearchMenu(mHasSearchMenu)
    }

    /** Called when user press back button */
    open fun onBackPressed(): Boolean {
        // Returning true consumes the back press; false leaves it to the caller.
        if (!ECSuperEnvironment.hasMemberProperty() && mIsDeepLinkMode && activity != null) {
            activity?.finish()
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key reads as false.
            mBlackStatusBar = it.getBoolean(ARG_BLACK_STATUS_BAR)
        }
        mHandler = PreventLeakHandler(this)
    }

    /**
     * The search menu is shown only when the fragment has no inline search box and its search menu
     * flag is set.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        (activity as? ECShoppingActivity)?.setSearchMenuVisible(!mHasSearchBox && mHasSearchMenu)
    }

    override fun onDestroy() {
        // Drops the spinner, its adapter and listener so the destroyed fragment holds no view
        // references.
        mSpinner = null
        mSpinnerAdapter = null
        mSpinnerItemSelectedListener = null
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // A null token removes every pending callback and message, so none is delivered after
        // detach.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On becoming visible again, collapses the search view and reapplies the search menu and
        // action bar from this fragment's own flags before logging the screen.
        if (!hidden) {
            (activity as? ECShoppingActivity)?.toggleSearchViewExpand(false)
            setHasSearchMenu(mHasSearchMenu)
            updateActionBar()
            logScreen()
        }
    }

    open fun onUserSearchingAction(isSearching: Boolean) {
        //do nothing
    }

    override fun onPause() {
        super.onPause()
        // Called on every pause, whichever fragment subclass is in use.
        ColdStartTracker.setColdStartRefreshContentTimeLogged()

        // Undoes onResume: transparent colour, with the status bar mode chosen from whether night
        // mode is active.
        if (!mIsSubFragment && mBlackStatusBar) {
            SystemUiUtils.setStatusBarColor(requireActivity(), Color.TRANSPARENT)
            SystemUiUtils.setStatusBarMode(requireActivity(), !SystemUiUtils.isNightModeActive(requireContext()))
        }
    }

    override fun onResume() {
        super.onResume()
        // Subclasses refresh their tracking params here on every resume.
        initMNCTrackingParams()

        if (!mIsSubFragment && mBlackStatusBar) {
            SystemUiUtils.setStatusBarColor(requireActivity(), Color.BLACK)
            SystemUiUtils.setStatusBarMode(requireActivity(), false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Logs only while visible; a hidden fragment logs later through onHiddenChanged.
        if (isVisible)
            logScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-applies the stored spinner setup after a view rebuild; otherwise the abstract title
        // is applied, which also turns spinner mode off.
        if (mHasSpinner) {
            setSpinner(mSpinnerAdapter, mSpinnerSelectedIndex, mSpinnerItemSelectedListener)
        } else {
            setTitle(title)
        }
    }


    fun setDeepLinkMode(isDeepLinkMode: Boolean) {
        this.mIsDeepLinkMode = isDeepLinkMode
    }

    fun setHasActionBar(hasActionBar: Boolean) {
        mHasActionBar = hasActionBar
    }

    protected open fun setHasSearchBox(hasSearchBox: Boolean) {
        mHasSearchBox = hasSearchBox
        // A search box forces the search menu flag on, yet updateActionBar still hides the menu
        // item because mHasSearchBox is true.
        if (hasSearchBox) {
            setHasSearchMenu(true)
        }
        updateActionBar()
    }

    fun setHasSearchMenu(hasSearchMenu: Boolean) {
        // Sub-fragments neither change the flag nor push the search condition.
        if (mIsSubFragment) {
            return
        }

        mHasSearchMenu = hasSearchMenu
        // Resending the unchanged condition is what makes the activity call enableSearchMenu with
        // the new flag.
        setSearchCondition(mSearchCondition)
    }

    fun setHasTabBar(hasTabBar: Boolean) {
        mHasTabBar = hasTabBar
    }

    fun setIsSubFragment(isSubFragment: Boolean) {
        this.mIsSubFragment = isSubFragment
    }

    /**
     * Fragment must set it's mSearchCondition, and use this method to propagate it
     */
    open fun setSearchCondition(condition: MNCConditionData) {
        // Both activity calls are skipped when the host is not an ECShoppingActivity; the field is
        // stored regardless.
        this.mSearchCondition = condition
        (activity as? ECShoppingActivity)?.enableSearchMenu(mHasSearchMenu)
        (activity as? ECShoppingActivity)?.setSearchCondition(mSearchCondition)
    }

    protected open fun setSpinner(
            adapter: ActionBarSpinnerAdapter?,
            selectedIndex: Int,
            itemSelectedListener: OnItemSelectedListener?
    ) {
        // With a null adapter the spinner branch of updateActionBar is skipped and only a
        // non-empty stored title is shown.
        this.mHasSpinner = true
        this.mSpinnerAdapter = adapter
        this.mSpinnerSelectedIndex = selectedIndex
        this.mSpinnerItemSelectedListener = itemSelectedListener
        updateActionBar()
    }

    protected open fun setTitle(title: String?) {
        // Switching to a title turns spinner mode off, so onViewCreated will not restore the
        // spinner.
        mHasSpinner = false
        mBaseTitle = title
        updateActionBar()
    }

    /**
     * Fragment must set it's mTrackingParams, and use this method to propagate it
     */
    open fun setTrackingParams(trackingParams: MNCTrackingParams) {
        this.mTrackingParams = trackingParams
        (activity as? ECShoppingActivity)?.setTrackingParams(trackingParams)
    }

    /**
     * Update action bar with search view, spinner or base title
     */
    protected open fun updateActionBar() {
        // Also stops when the activity has no support action bar.
        if (activity == null || mIsSubFragment) {
            return
        }

        (activity as? ECShoppingActivity)?.let { activity ->
            val actionBar = activity.supportActionBar ?: return
            activity.toggleSearchViewExpand(false)
            activity.setSearchBoxVisible(mHasSearchBox)
            activity.setSearchMenuVisible(!mHasSearchBox && mHasSearchMenu)
            if (mSpinner == null) {
                mSpinner = activity.findViewById(R.id.spinner_nav)
            }
            val spinner = mSpinner
            // If there is neither a usable spinner nor a non-empty title, the spinner and title
            // stay as they were left earlier.
            if (mHasSpinner && spinner != null && mSpinnerAdapter != null) {
                spinner.visibility = View.VISIBLE
                spinner.adapter = mSpinnerAdapter
                spinner.setSelection(mSpinnerSelectedIndex)
                // The wrapper forwards only real changes: with index 2 stored, a callback for
                // position 2 is dropped, while position 3 stores 3 and then calls the subclass
                // listener.
                spinner.onItemSelectedListener = object : OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                        if (mSpinnerSelectedIndex != position && mSpinnerItemSelectedListener != null) {
                            mSpinnerSelectedIndex = position
                            mSpinnerItemSelectedListener!!.onItemSelected(parent, view, position, id)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
                actionBar.setDisplayShowTitleEnabled(false)
            } else if (!TextUtils.isEmpty(mBaseTitle)) {
                mSpinner?.visibility = View.GONE
                mSpinner?.adapter = null
                mSpinner?.onItemSelectedListener = null
                actionBar.setDisplayShowTitleEnabled(true)
                activity.title = mBaseTitle
            }

            if (mHasActionBar) {
                actionBar.show()
            } else {
                actionBar.hide()
            }
            // The custom view is disabled and cleared on every update.
            actionBar.setDisplayShowCustomEnabled(false)
            actionBar.customView = null
        }
    }

    override fun onHandleMessage(msg: Message) {
        // Stub
    }

    open fun scrollToTop() {
        // Stub
    }

    /**
     * Show no result view
     */
    protected open fun showNoResultView(show: Boolean) {
        // Text id 0 keeps the current text and image and only toggles visibility.
        showNoResultView(show, 0)
    }

    /**
     * Show no result view
     */
    protected fun showNoResultView(show: Boolean, @StringRes textResourceId: Int, @DrawableRes imgDrawableId: Int = 0) {
        // Nothing happens when the fragment is invalid, has no root view or the layout has no
        // no_result_view.
        if (!isFragmentValid()) {
            return
        }

        val rootView = view ?: return
        val noResultView = rootView.findViewById<View>(R.id.no_result_view)
        if (noResultView != null) {
            noResultView.visibility = if (show) View.VISIBLE else View.GONE
            // A zero id leaves the existing text or image unchanged.
            if (textResourceId != 0) {
                val textView = noResultView.findViewById<View>(R.id.no_result_text) as TextView
                textView.text = getString(textResourceId)
            }
            if (imgDrawableId != 0) {
                val imageView = noResultView.findViewById<View>(R.id.no_result_img) as ImageView
                imageView.setImageResource(imgDrawableId)
            }
        }
    }


    /**
     * Initialize MNC tracker parameters
     */
    protected open fun initMNCTrackingParams() {
        //Empty method
    }

    /**
     * When user submit search keyword, if this fragment want override it, return true, else return false
     */
    open fun interceptHandleSearchIntent(conditionData: MNCSearchConditionData?): Boolean {
        // Returning false lets the activity handle the submitted search itself.
        return false
    }

    /**
     * Log screen
     */
    protected open fun logScreen() {
    }

    companion object {
        /**
         * Boolean argument key read in onCreate to enable the black status bar.
         */
        protected const val ARG_BLACK_STATUS_BAR = "blackStatusBar"
    }
}
