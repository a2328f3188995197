/*
 * Acts as a tab container that manages a child back stack and coordinates the live promotion,
 * picture-in-picture visibility and the tab bar. The promotion may be shown after a two-second
 * timer started in onCreate, on back stack changes, and when the container is unhidden. Each of
 * these paths is gated by the allow flag of the container or its top fragment, and back stack
 * changes also require that no live player is on top. The pending timer is disposed in onPause.
 * Back presses skip a post fragment that sits directly under a product page, while orientation,
 * animation and startActivity handling mirror AucFragment.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.ecauction.datamanager.LivePromoManager
import com.yahoo.mobile.client.android.ecauction.util.WindowBackgroundUtils
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabContainerFragment
import com.yahoo.mobile.client.android.libs.ecmix.live.findPipController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.findTabBarController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabFragmentFactory
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class AucTabContainerFragment : ECSuperTabContainerFragment() {

    companion object {
        private const val TAG = "AucTabContainerFragment"

        /**
         * Passes the tab id and factory class through createArguments, so they travel in the
         * fragment's arguments.
         */
        fun newInstance(tabId: String, factoryClass: Class<out TabFragmentFactory>): AucTabContainerFragment {
            val fragment = AucTabContainerFragment()
            fragment.arguments = createArguments(tabId, factoryClass)
            return fragment
        }
    }

    /**
     * Holds the delayed promotion timer; it is null when none is pending and is reset in onPause.
     */
    private var showPromoDisposable: Disposable? = null

    override fun onAdjustActionBarStyle() {
        super.onAdjustActionBarStyle()

        activity?.let {
            // Each time the action bar style is adjusted, pip is shown or hidden according to
            // isAllowPipShowing.
            findPipController(it)?.changePipVisibility(isAllowPipShowing)
        }
    }

    /**
     * Pops two entries at once when a product page sits on top of a post fragment, so that back
     * returns past the post screen; otherwise it defers to the superclass.
     */
    override fun onBackPressed(): Boolean {

        fun isProductPageOnTop(frag: Fragment) = frag is ProductItemContainerFragment

        fun isNoMorePopOnTop(frag: Fragment) = frag is ECMainPostFragment

        Log.d(TAG, "onBackPressed")
        if (!canPopFragment()) return super.onBackPressed()

        with(childFragmentManager) {
            // Requires more than minChildCount + 1 entries. For example, with minChildCount 1 it
            // needs 3 entries, and two single-entry pops leave 1, so the count never drops below
            // minChildCount.
            if (backStackEntryCount > minChildCount + 1) {
                val topEntry = getBackStackEntryAt(backStackEntryCount - 1)
                val topCanPopEntry = getBackStackEntryAt(backStackEntryCount - 2)

                val topEntryName = topEntry.name
                val topCanPopEntryName = topCanPopEntry.name

                // Fragments are looked up using their back stack entry name as the tag. A missing
                // fragment exits the with block and falls through to super.
                val topFragment = findFragmentByTag(topEntryName)
                val topCanPopFragment = findFragmentByTag(topCanPopEntryName)
                if (topFragment == null || topCanPopFragment == null) {
                    return@with
                }

                if (isProductPageOnTop(topFragment) && isNoMorePopOnTop(topCanPopFragment)) {
                    popFragment()
                    popFragment()
                    return true
                }
            }
        }
        return super.onBackPressed()
    }

    override fun onBackStackChanged() {
        super.onBackStackChanged()

        // Promotion starts out allowed unless a live player is on top. It is then narrowed by the
        // top child's flag when children exist, or by the container's own flag at the root.
        var newState = topFragment !is LivePlayerForViewerFragment<*>

        if (childFragmentManager.backStackEntryCount > 0) {
            // child
            newState = topFragment.isAllowLivePromotion && newState
            // On a child page the notification center is shown; at the root the tab bar is shown
            // and the notification center is hidden.
            setIsNotificationCenterVisible(true)
        } else {
            // root
            newState = isAllowLivePromotion && newState

            activity?.let { activity ->
                findTabBarController(activity)?.showTabBar()
            }

            setIsNotificationCenterVisible(false)
        }

        if (newState) {
            LivePromoManager.showPromoIfNecessary(this.lifecycle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.window?.let {
            WindowBackgroundUtils.setGradient(it)
        }
        // show the live promotion after a short delay
        if (isAllowLivePromotion) {
            // Observable.timer emits once on a background scheduler, hence the runOnUiThread. If
            // the activity is gone by then, nothing is shown.
            showPromoDisposable = Observable.timer(2, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Long> {
                    override fun accept(tick: Long) {
                        activity?.runOnUiThread {
                            LivePromoManager.showPromoIfNecessary(lifecycle)
                        }
                    }
                })
        }
    }

    /**
     * Makes the same three-step choice as AucFragment.onCreateAnimation and reuses its
     * reflection-based duration lookup.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        var animation: Animation? = null
        val parentFragment = parentFragment

        if (!enter && parentFragment != null && parentFragment.isRemoving) {
            // keep this child visible while the parent runs its exit animation
            animation = AlphaAnimation(1f, 1f)
            animation.duration = AucFragment.getNextAnimationDuration(parentFragment)
        }
        if (animation == null) {
            animation = super.onCreateAnimation(transit, enter, nextAnim)
        }
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(activity, nextAnim)
        }
        return animation
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Becoming visible checks the top fragment's flag, not the container's.
        if (!hidden && topFragment.isAllowLivePromotion) {
            LivePromoManager.showPromoIfNecessary(this.lifecycle)
        }
    }

    override fun onPause() {
        super.onPause()
        // Disposing cancels a timer that has not fired yet, so no promotion appears after the
        // pause. The timer is not restarted on resume.
        showPromoDisposable?.let {
            it.dispose()
            showPromoDisposable = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (activity != null && requireActivity().requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Make sure the orientation is always portrait
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * As in AucFragment, an intent that no activity can handle is logged rather than thrown.
     */
    override fun startActivity(intent: Intent, options: Bundle?) {
        try {
            super.startActivity(intent, options)
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "Could not found appropriate application to handle the intent: $intent")
        }
    }
}
