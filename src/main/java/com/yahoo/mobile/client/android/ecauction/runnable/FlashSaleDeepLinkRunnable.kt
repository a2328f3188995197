/*
 * Shows the list of available flash sale events, without needing login.
 * getPreRequiredDataInBackground loads the events off the main thread and stores them. Success is
 * reported even when the events cannot be loaded, in which case the list is empty.
 * pushFragmentsBeforeAnimation opens the list fragment only when there is at least one event.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.fragments.FlashSaleListMainFragment
import com.yahoo.mobile.client.android.ecauction.models.FlashSale
import com.yahoo.mobile.client.android.ecauction.models.repositories.FlashSaleEventsRepository
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.applyPushMode
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FlashSaleDeepLinkRunnable(
        activity: FragmentActivity,
        isSplashAnimationEnded: Boolean,
        isRedirectFromApp: Boolean
) : AbsDeepLinkRunnable(
        activity, isSplashAnimationEnded, isRedirectFromApp = isRedirectFromApp
) {

    private var requiredLogin = false
    private var required2LC = false
    /**
     * A single container for the fetch subscription, so that cleanVariable can cancel it.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Being lateinit, it must be assigned by a fetch callback before pushFragmentsBeforeAnimation
     * reads it, or that read throws.
     */
    private lateinit var flashSaleEvents: List<FlashSale>

    init {
        // hide this page by default
        isDeepLinkDataReady = false
    }

    override val isRequiredLogin: Boolean get() {
        return requiredLogin
    }

    override val isRequired2LC: Boolean get() {
        return required2LC
    }

    override fun cleanVariable() {
        // clear disposes the subscription but leaves the container usable, so a later fetch can
        // still add to it.
        compositeDisposable.clear()
    }

    override fun getPreRequiredDataInBackground(listener: FetchDataResultListener?) {
        compositeDisposable.add(
                FlashSaleEventsRepository()
                        .getAvailableFlashSaleEvents()
                        .onErrorReturn { emptyList() }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            flashSaleEvents = it
                            listener?.onFetchDataSuccess()
                        }, {
                            Log.e(TAG, "fetch FlashSaleEvent failed: reason = [$it]")
                            flashSaleEvents = emptyList()
                            // no fragment will be pushed for an empty list.
                            listener?.onFetchDataSuccess()
                        })
        )
    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        // With no events there is nothing to show, and the deep link pushes nothing.
        if (flashSaleEvents.isEmpty()) {
            return
        }

        val flashSaleListMainFragment = FlashSaleListMainFragment.newInstance(flashSaleEvents)

        // Applied before the push so the fragment is shown in the mode the caller asked for.
        flashSaleListMainFragment.applyPushMode(pushMode)

        executeDeepLinkChildFragment(flashSaleListMainFragment)
    }

    override fun pushFragmentAfterAnimation() {
        // nothing need to do.
    }

    companion object {
        private const val TAG = "FlashSaleDeepLink"
    }

}
