package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecauction.navigation.AucPushFragmentHelper
import com.yahoo.mobile.client.android.ecauction.ui.SplashSurfaceView
import com.yahoo.mobile.client.android.libs.ecmix.deeplink.findDeepLinkController
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.findTabBarController
import com.yahoo.mobile.client.share.util.UiThreadUtils

/**
 * This abstract class is for post to main thread for handling the animation
 */
abstract class AbsDeepLinkRunnable(protected val activity: FragmentActivity, private var isSplashEnd: Boolean = false, val targetTab: String? = null, protected var isRedirectFromApp: Boolean = false) : Runnable, SplashSurfaceView.OnSplashEndListener {

    companion object {
        // delay before pushing fragments
        private const val FRAGMENT_PUSH_DELAY_DURATION = 80L
    }

    /**
     * Defaults to true, so run() starts at once; a subclass sets it false to fetch data first.
     */
    protected var isDeepLinkDataReady: Boolean = true
    /**
     * Set by clear() and never reset, so a cleared runnable cannot start again.
     */
    var isDestroyed: Boolean = false

    private var isStart: Boolean = false
    /**
     * Whichever of the delayed push and onSplashEnd runs second triggers actionsAfterAnimation.
     */
    private var isActionBeforeAnimationDone: Boolean = false
    private var specifiedPushMode: FragmentPushMode? = null

    // the abstract getters

    /**
     * Whether this deep link requires the 2.0 first login.
     */
    abstract val isRequired2LC: Boolean
    /**
     * Is this deep link require login first, it's possible.
     */
    abstract val isRequiredLogin: Boolean

    // abstract functions
    /**
     * Set the variable which need to be cleared
     * reference to context, data whatever
     */
    abstract fun cleanVariable()
    /**
     * For some key data that don't show loading indicator
     */
    abstract fun getPreRequiredDataInBackground(listener: FetchDataResultListener?)
    /**
     * Push the fragments that should be shown before the splash animation ends.
     */
    abstract fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?)
    abstract fun pushFragmentAfterAnimation()

    // private functions
    /**
     * Runs the push after the animation, then clears this runnable
     */
    private fun actionsAfterAnimation() {
        // Push fragment after animation
        pushFragmentAfterAnimation()
        // Clearing here means a started deep link ends only after the after-animation push.
        clear()
    }

    internal fun startDeepLink() {
        if (!isStart && !isDestroyed) {
            isStart = true

            // change tab if needed
            if (!targetTab.isNullOrEmpty() && targetTab != findTabBarController(activity)?.currentTab) {
                // Stops here; isStart stays true so onTabChanged resumes the push once the target
                // tab is reported.
                findTabBarController(activity)?.changeTab(targetTab)
                return
            }

            startToPushFragment()
        }
    }

    private fun startToPushFragment() {
        // Pushes wait 80 ms on the UI thread.
        UiThreadUtils.postDelayedToUiThread(Runnable {
            // Push fragments at before animation
            pushFragmentsBeforeAnimation(specifiedPushMode)
            isActionBeforeAnimationDone = true

            // if spalsh end, then do everything in actionsAfterAnimation
            if (isSplashEnd) {
                // The splash already ended, so onSplashEnd found the flag unset and left this work
                // for here.
                actionsAfterAnimation()
            }
        }, FRAGMENT_PUSH_DELAY_DURATION)
    }

    /**
     * The object has end it's role, all child fragment of the object should be destroyed
     */
    fun clear() {
        // Flagged first so startDeepLink refuses this runnable from now on.
        isDestroyed = true
        // clear reference
        findDeepLinkController(activity)?.onClearDeepLinkRunnable()
        isStart = false

        cleanVariable()
    }

    /**
     * Push the given fragment into the current tab fragment
     */
    protected fun executeDeepLinkChildFragment(fragmentToLink: Fragment) {
        val lastFragmentOfCurrentTab = findNavigationController(activity)?.getCurrentTabFragment()
        // Fragments are pushed only into an ECSuperTabFragment; otherwise fragmentToLink is
        // dropped.
        if (lastFragmentOfCurrentTab is ECSuperTabFragment) {
            AucPushFragmentHelper(lastFragmentOfCurrentTab).addPendingFragment(fragmentToLink).pushPendingFragments()
        }
    }

    /* OnSplashEndListener */
    override fun onSplashEnd() {
        // Push fragment on ui thread
        UiThreadUtils.runOnUiThread(Runnable {
            // check if need to push fragment before animation
            if (isStart && isActionBeforeAnimationDone) {
                actionsAfterAnimation()
            }
            // Set after the check so a later delayed push sees it and finishes the work.
            isSplashEnd = true
        })
    }

    /**
     * Call this function if changed your tab
     */
    fun onTabChanged(tabId: String) {
        if (tabId == targetTab && isStart) {
            startToPushFragment()
        }
    }

    override fun run() {
        if(!isDeepLinkDataReady) {
            // Success starts the deep link; failure clears it without pushing anything.
            getPreRequiredDataInBackground(object : FetchDataResultListener {
                override fun onFetchDataSuccess() {
                    startDeepLink()
                }

                override fun onFetchDataFail() {
                    clear()
                }
            })
            return
        }
        startDeepLink()
    }

    fun setSplashEnd(isSplashEnd: Boolean) {
        this.isSplashEnd = isSplashEnd
    }

    /**
     * To change the mode of sub fragments
     * @param pushMode
     */
    fun setPushMode(pushMode:FragmentPushMode) {
        // Read when the delayed push runs; null unless set.
        this.specifiedPushMode = pushMode
    }

    interface FetchDataResultListener {
        /**
         * Fetch data success which means the deep linking is ready for executing
         */
        fun onFetchDataSuccess()

        /**
         * Fetch data fail which means we cannot proceed the deep linking
         */
        fun onFetchDataFail()
    }
}
