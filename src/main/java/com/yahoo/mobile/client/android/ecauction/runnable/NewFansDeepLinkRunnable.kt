/*
 * Opens a booth page for the user's ecid from a deep link. The ecid is fetched on the IO scheduler
 * and delivered on the main thread. There it is stored before success is reported. The
 * before-animation step then reads it to build and launch the page. A failed fetch reports
 * failure, and an empty ecid means no page is pushed.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.factory.AucBoothPageFactory
import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyPushMode

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import android.util.Log

class NewFansDeepLinkRunnable(activity: FragmentActivity, isSplashAnimationEnded: Boolean, isRedirectFromApp: Boolean)
    : AbsDeepLinkRunnable(activity, isSplashAnimationEnded, "tab_myaccount", isRedirectFromApp) {

    private var disposable: Disposable? = null
    private var ecid: String? = null

    init {
        // Marks the deep link data as not ready when the runnable is created, before the ecid
        // fetch has run.
        isDeepLinkDataReady = false
    }

    override val isRequiredLogin: Boolean = true

    override val isRequired2LC: Boolean = false

    override fun cleanVariable() {
        // Disposing stops a pending fetch from storing an ecid or calling the listener after
        // cleanup.
        disposable?.run { disposable?.dispose() }
        disposable = null
        ecid = null
    }

    override fun getPreRequiredDataInBackground(listener: FetchDataResultListener?) {
        disposable = ApiClient.getEcidObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // data ready
                    ecid = it
                    // The ecid is stored before success is reported, so the push step that follows
                    // can read it.
                    listener?.onFetchDataSuccess()
                }, {
                    // fail to fetch required data -> fail to launch specific page
                    Log.e(TAG, "fetch required ecid failed: reason = $it")
                    // On failure ecid stays null, which also makes pushFragmentsBeforeAnimation
                    // return without pushing.
                    listener?.onFetchDataFail()
                })
    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        // nothing to show without an ecid
        val localEcid = ecid
        // Copied to a local first because Kotlin cannot smart-cast the mutable property to
        // non-null.
        if (localEcid.isNullOrEmpty()) return

        val target: AucFragment = AucBoothPageFactory.newInstance(localEcid)
        target.applyPushMode(pushMode)
        // The page is launched here, before the animation, so pushFragmentAfterAnimation has
        // nothing left to do.
        executeDeepLinkChildFragment(target)
    }

    override fun pushFragmentAfterAnimation() {
        // nothing to do here
    }

    companion object {
        private const val TAG = "NewFansDeepLinkRunnable"
    }
}
