/*
 * Calls onLogScreen at most once each time the given fragment is shown, and rearms after the
 * fragment is hidden, paused or no longer on top. Three triggers feed performLogScreen: the
 * fragment's own resume, a back stack change reported through the fragment, and hidden changes
 * either passed in by the host or forwarded from an ECSuperFragment parent. isScreenLogged is the
 * one flag all of them share, so whichever trigger comes first logs and the rest are dropped. The
 * host must call onAttach and onDetach in pairs so both listeners are added and later removed.
 */
package com.yahoo.mobile.client.android.libs.ecmix.tracking

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.fragment.OnHiddenChangedListener
import com.yahoo.mobile.client.share.logging.Log

/**
 * 首頁 Tab 顯示自己所會遇到的狀況
 * 1. 同層的 Fragment 做切換, 例如 Tab switch 或是 Tab Page switch -> onBackStackChanged.
 * 2. 從 parent Fragment 做切換 -> 由底下的 fragment 自己接 parent 的 onHiddenChanged.
 *    當 parent 為 hide, child 就不能有 logscreen.
 * 每次顯示只會 log 一次, 直到被隱藏或 pause 才會重設.
 */
class LogScreenHelper(
    private val fragment: ECSuperFragment,
    private val onLogScreen: (triggerFrom: String) -> Unit
) {

    companion object {
        private const val TAG = "LogScreenHelper"

        const val NOTIFY_ON_HIDDEN_CHANGED = "OnHiddenChanged"
        const val NOTIFY_ON_RESUME = "OnResume"
        const val NOTIFY_ON_BACK_STACK_CHANGED = "onBackStackChanged"
    }

    /**
     * True from a log until the next reset, so several triggers for the same showing produce one
     * log.
     */
    private var isScreenLogged = false

    init {
        fragment.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                // 離開畫面後重設, 下次 resume 才能再 log
                isScreenLogged = false
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {

                // Resume also arrives for a fragment that is hidden or covered, so it only logs
                // when the fragment is both visible and on top.
                if (fragment.isVisible && fragment.isTopFragment()) {
                    performLogScreen(NOTIFY_ON_RESUME)
                }
            }
        })
    }

    /**
     * When another fragment takes the top, the flag is cleared so the next return to the top logs
     * again.
     */
    private val onTabFragmentBackStackChanged = FragmentManager.OnBackStackChangedListener {
        if (fragment.isTopFragment()) {
            performLogScreen(NOTIFY_ON_BACK_STACK_CHANGED)
        } else {
            isScreenLogged = false
        }
    }

    private val onParentHiddenChanged = object : OnHiddenChangedListener {
        override fun onHiddenChanged(hidden: Boolean) {
            this@LogScreenHelper.onHiddenChanged(hidden)
        }
    }

    private fun registerParentOnHiddenChanged() {
        // Only an ECSuperFragment parent offers hidden listeners; with any other parent or none,
        // hiding of the parent is not seen here.
        if (fragment.parentFragment is ECSuperFragment) {
            (fragment.parentFragment as ECSuperFragment).addOnHiddenChangedListener(onParentHiddenChanged)
        }
    }

    private fun unregisterParentOnHiddenChanged() {
        if (fragment.parentFragment is ECSuperFragment) {
            (fragment.parentFragment as ECSuperFragment).removeOnHiddenChangedListener(onParentHiddenChanged)
        }
    }

    fun onAttach() {
        fragment.registerOnTabFragmentBackStackChanged(onTabFragmentBackStackChanged)
        registerParentOnHiddenChanged()
    }

    fun onDetach() {
        fragment.unregisterOnTabFragmentBackStackChanged(onTabFragmentBackStackChanged)
        unregisterParentOnHiddenChanged()
    }

    fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            isScreenLogged = false
        } else if (!hidden && fragment.isResumed) {
            performLogScreen(NOTIFY_ON_HIDDEN_CHANGED)
        }
    }

    fun performLogScreen(triggerFrom: String) {
        if (!isScreenLogged) {
            isScreenLogged = true
            Log.v(TAG, "[${fragment.javaClass.simpleName}] onLogScreen($triggerFrom)")
            onLogScreen(triggerFrom)
        }
    }
}
