/*
 * Guards entry to the posting flow for an activity with a bottom navigation bar. It first requires
 * a login, then combines three network and status sources into one status string that a status
 * handler acts on, or falls back to opening the post dialog fragment. Subscriptions go into one
 * CompositeDisposable that is cleared on every ON_STOP, so pending checks are dropped when the
 * activity stops. The tab bar's tab-to-be-set is marked as the post tab while a check or an open
 * is pending, and reset to null once a status is handled or a new fragment is shown.
 */
package com.yahoo.mobile.client.android.ecauction.controller.impl

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.controller.AucPostController
import com.yahoo.mobile.client.android.ecauction.controller.findProgressDialogController
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.datamanager.LiveAccountManager
import com.yahoo.mobile.client.android.ecauction.delegate.LiveAndPostStatusHandler
import com.yahoo.mobile.client.android.ecauction.fragments.ECMainPostFragment
import com.yahoo.mobile.client.android.ecauction.models.ECPermissionCheckResult
import com.yahoo.mobile.client.android.ecauction.models.SecondLoginChallengeResult
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.findTabBarController
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3

class AucPostControllerImpl(
    private val activity: FragmentActivity,
    private val bottomNavigation: BottomNavigationView,
    private val onStartPermissionCheck: ((Bundle?) -> Boolean)
) : AucPostController {
    /**
     * Lazy, so the handler is only built when the first combined status reaches it.
     */
    private val liveAndPostStatusHandler by lazy { LiveAndPostStatusHandler(activity) }

    /**
     * Cleared rather than disposed on stop, so later calls to showPostAndLive can still add
     * subscriptions to the same container.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        activity.lifecycle.addObserver(
            object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onStop() {
                    compositeDisposable.clear()
                }
            }
        )
    }

    override fun pushPostFragment(isNeedToRecoverFromDraft: Boolean) {
        pushPostFragment(ECMainPostFragment.getBundle(isNeedToRecoverFromDraft))
    }

    /**
     * Acts only while the bottom bar still has the post item selected, and then hands the tab bar
     * controller its own current tab.
     */
    override fun resetCurrentTabFromPosting() {
        val tabBarViewController = activity.findTabBarController()
        if (tabBarViewController != null &&
            bottomNavigation.selectedItemId == R.id.tab_post
        ) {
            tabBarViewController.changeTab(tabBarViewController.currentTab)
        }
    }

    override fun showPostAndLive() {
        val accountManager = ECAccountManager.instance
        // A logged-out user only gets the login prompt, with no progress dialog, no tab marking
        // and no checks started.
        if (accountManager.isNotLogin) {
            accountManager.askUserLogin(activity)

            return
        }

        activity.findProgressDialogController()?.showProgressDialog()

        activity.findTabBarController()?.setTabToBeSet(R.id.tab_post)

        // Each source is materialized, so an error becomes an onError Notification value instead
        // of ending the zip. Completion notifications are filtered out, so each source feeds zip
        // its first value or its error. For example, a failed permission check, a passed
        // second-login challenge and a live status of "active" give "active".
        compositeDisposable.add(
            Observable.zip(
                ApiClient
                    .getPermissionCheckSingle()
                    .toObservable()
                    .materialize()
                    .filter { !it.isOnComplete },
                ApiClient
                    .perform2ndLoginChallengeCheck()
                    .toObservable()
                    .materialize()
                    .filter { !it.isOnComplete },
                LiveAccountManager.getLiveRegStatusObservable().map { it.regStatus }.materialize().filter { !it.isOnComplete },
                Function3 { permissionStatus: Notification<ECPermissionCheckResult>,
                    second2ndLoginChallengeStatus: Notification<SecondLoginChallengeResult>,
                    liveRegStatus: Notification<String> ->

                    when {
                        // With the permission check failed, a second-login error gives "00210003"
                        // and an unpassed challenge gives "10310026". Otherwise a live status of
                        // "active" or "suspended" passes through, and anything else falls back to
                        // "00210003".
                        permissionStatus.isOnError -> {
                            when {
                                second2ndLoginChallengeStatus.isOnError -> "00210003"
                                !second2ndLoginChallengeStatus.isOnError && second2ndLoginChallengeStatus.value?.is2ndLoginChallengePassed == false -> "10310026"
                                liveRegStatus.isOnNext && liveRegStatus.value == "active" -> "active"
                                liveRegStatus.isOnNext && liveRegStatus.value == "suspended" -> "suspended"
                                else -> "00210003"
                            }
                        }

                        else -> {
                            // Not an error and completions are filtered out, so this notification
                            // is an onNext that carries the permission result.
                            val permissionStatusResult = permissionStatus.value!!

                            when {
                                "success" == permissionStatusResult.message -> {
                                    when {
                                        // A missing live status (error, null or empty) is derived
                                        // locally: "ever_active" if the host preference is set,
                                        // "ineligible" if power pack is off, otherwise "inactive".
                                        liveRegStatus.isOnError || liveRegStatus.value.isNullOrEmpty() -> {
                                            if (PreferenceUtils.isHostActive) {
                                                "ever_active"
                                            } else if (FeatureControlUtils.isEnablePowerPack().not()) {
                                                "ineligible"
                                            } else {
                                                "inactive"
                                            }
                                        }

                                        else -> liveRegStatus.value ?: "inactive"
                                    }
                                }

                                else -> {
                                    // The three listed codes win over any live status. When the
                                    // live status is "ineligible" or "inactive", the raw first
                                    // error code is returned. Any other case uses the same
                                    // fallback as the success branch, so an unlisted code with a
                                    // live status of "active" gives "active".
                                    val errorCode = ErrorHandleUtils.getFirstErrorCode(permissionStatusResult.error)
                                    when {
                                        ErrorHandleUtils.isErrorTarget(errorCode, "10310015") -> "10310015"
                                        ErrorHandleUtils.isErrorTarget(errorCode, "10310002") -> "10310002"
                                        ErrorHandleUtils.isErrorTarget(errorCode, "10310026") -> "10310026"
                                        liveRegStatus.isOnNext && (liveRegStatus.value == "ineligible" || liveRegStatus.value == "inactive") -> errorCode

                                        else -> {
                                            when {
                                                liveRegStatus.isOnError || liveRegStatus.value.isNullOrEmpty() -> {
                                                    if (PreferenceUtils.isHostActive) {
                                                        "ever_active"
                                                    } else if (FeatureControlUtils.isEnablePowerPack().not()) {
                                                        "ineligible"
                                                    } else {
                                                        "inactive"
                                                    }
                                                }

                                                else -> liveRegStatus.value ?: "inactive"
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { status ->
                        activity.findProgressDialogController()?.hideProgressBar()
                        // The status is either a live registration status or an error code string
                        // from the combiner above.
                        liveAndPostStatusHandler.handleStatus(status)
                        activity.findTabBarController()?.setTabToBeSet(null)
                    },
                    { error ->
                        activity.findProgressDialogController()?.hideProgressBar()

                        // Reached only if something outside the materialized sources fails, such
                        // as the combiner. The user then gets a fresh post unless
                        // onStartPermissionCheck takes over.
                        Log.e("ECAuctionActivity", error.toString())
                        showPostFragment(null)
                    }
                )
        )
    }

    /**
     * Marks the post tab first. A true result from onStartPermissionCheck means that callback
     * handles the request. Otherwise the fragment opens with the given args, or without draft
     * recovery when the args are null.
     */
    override fun showPostFragment(postArgs: Bundle?) {
        activity.findTabBarController()?.setTabToBeSet(R.id.tab_post)
        if (onStartPermissionCheck(postArgs).not()) {
            if (postArgs != null) {
                pushPostFragment(postArgs)
            } else {
                pushPostFragment(false)
            }
        }
    }

    override fun togglePostTabViewVisibility(visible: Boolean) {
        // If the menu has no post item, nothing changes.
        bottomNavigation.menu.findItem(R.id.tab_post)?.isVisible = visible
    }

    override fun pushPostFragment(args: Bundle) {
        val fragmentManager = activity.supportFragmentManager
        // An already shown post dialog ends the call early, which leaves any pending tab marker in
        // place.
        val postFragment = fragmentManager.findFragmentByTag("ECMainPostFragment")
        if (postFragment != null) {
            return
        }

        // The marker is cleared only when a new dialog is actually shown.
        activity.findTabBarController()?.setTabToBeSet(null)
        val fragment = ECMainPostFragment.newInstance(args)
        // Shown under the tag looked up above, so a second request finds this dialog.
        fragment.show(fragmentManager, "ECMainPostFragment")
    }
}
