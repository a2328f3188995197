/*
 * Turns a live-host registration status string into a UI reaction: a toast, a blocking dialog, or
 * a dialog fragment shown through the captured fragment manager. The two constructors take the
 * context, lifecycle coroutine scope and fragment manager from either an activity or a fragment,
 * and every later step uses them. For "ever_active" the status is fetched again through an Rx
 * observable bridged into a coroutine, and the fresh value is routed back through check. Fragment
 * dialogs are shown only once the lifecycle is started and after a short delay. Status strings
 * that match no branch do nothing.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.CmsSocialServiceDialogManager
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.datamanager.LiveAccountManager
import com.yahoo.mobile.client.android.ecauction.fragments.LivePostFragment
import com.yahoo.mobile.client.android.ecauction.fragments.LiveProfileEditorFragment
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRegStatus
import com.yahoo.mobile.client.android.ecauction.models.repositories.SellerRepository
import com.yahoo.mobile.client.android.ecauction.ui.ECDialogBuilder
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import org.threeten.bp.Instant
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Function delegate class for checking live host status
 */
class LiveRegStatusCheckDelegate {

    private val context: Context
    private val lifecycleCoroutineScope: LifecycleCoroutineScope
    private val fragmentManager: FragmentManager
    private val accountManager = ECAccountManager.getInstance()
    private val sellerRepository = SellerRepository()

    constructor(activity: FragmentActivity) {
        context = activity
        lifecycleCoroutineScope = activity.lifecycleScope
        fragmentManager = activity.supportFragmentManager
    }

    /**
     * requireContext throws if the fragment is not attached, so this constructor must run after
     * attachment; childFragmentManager nests the shown dialogs under this fragment.
     */
    constructor(fragment: Fragment) {
        context = fragment.requireContext()
        lifecycleCoroutineScope = fragment.lifecycleScope
        fragmentManager = fragment.childFragmentManager
    }

    /**
     * Universal check for live host status
     * @param onCheckError error callback
     */
    @JvmOverloads
    fun check(status: String, onCheckError: (Throwable) -> Unit = {}) {
        when (status) {
            "ever_active" -> doubleCheckHostStatus { error ->
                onCheckError(error)
            }
            "inactive",
            "ineligible",
            "expired",
            -> showLiveInactiveMessage()
            "active" -> showLivePostFragment()
            "eligible" -> showLiveProfileEditorFragment()
            "suspended" -> showLiveSuspendedDialog()
        }
    }

    /**
     * live registration check with certain host status replaced with powerpack dialog
     */
    fun checkPowerPack(
        liveRegStatus: String,
        status: CmsSocialServiceDialogManager.Status,
        expiryInstant: Instant? = null,
        onCheckError: (Throwable) -> Unit = {}
    ) {
        // Unlike check, "ineligible" has no branch here and does nothing; "inactive" and "expired"
        // open the power pack dialog instead of the toast.
        when (liveRegStatus) {
            "ever_active" -> doubleCheckHostStatus {
                // The re-fetched status goes through check, not checkPowerPack, so a refreshed
                // "inactive" gives the toast rather than the power pack dialog.
                onCheckError(it)
            }
            "active" -> showLivePostFragment()
            "inactive",
            "expired",
            -> showPowerPackDialog(status, expiryInstant)
            "eligible" -> showLiveProfileEditorFragment()
            "suspended" -> showLiveSuspendedDialog()
        }
    }

    private fun doubleCheckHostStatus(onError: (Throwable) -> Unit) {
        // launchWhenStarted holds the block until the lifecycle is at least STARTED, and the scope
        // cancels it when the lifecycle is destroyed.
        lifecycleCoroutineScope.launchWhenStarted {
            // runCatching wraps the request so a failed fetch becomes a Result and reaches the
            // toast below instead of escaping the coroutine.
            val doubleCheckResult = kotlin.runCatching {
                checkLiveRegStatus()
            }
            if (doubleCheckResult.isSuccess) {
                doubleCheckResult.getOrThrow().let { doubleCheckStatus ->
                    check(doubleCheckStatus.regStatus, onError)
                }
            }
            if (doubleCheckResult.isFailure) {
                // Status request failed, show a generic error
                ToastUtils.showToast(R.string.auc_common_error)
            }
        }
    }

    private fun showLivePostFragment() {
        lifecycleCoroutineScope.launchWhenStarted {
            // Waits 80 ms before the fragment transaction; see DELAY_FOR_TRANSACTION_IN_MILLIS.
            delay(DELAY_FOR_TRANSACTION_IN_MILLIS)
            try {
                LivePostFragment.newInstance(
                    sellerInfo = sellerRepository.getSellerInfo(accountManager.ecid)
                ).let {
                    // The tag comes from the instance hash code, so each shown fragment gets its
                    // own tag.
                    it.show(fragmentManager, it.hashCode().toString())
                }
            } catch (e: Throwable) {
                // A failed seller info lookup or show is logged and reported as handled, and
                // nothing is displayed.
                e.printStackTrace()
                YCrashManager.logHandledException(e)
            }
        }
    }

    private fun showLiveProfileEditorFragment() {
        lifecycleCoroutineScope.launchWhenStarted {
            delay(DELAY_FOR_TRANSACTION_IN_MILLIS)
            LiveProfileEditorFragment.newInstance(null).let {
                it.show(fragmentManager, it.hashCode().toString())
            }
        }
    }

    private fun showLiveInactiveMessage() {
        ToastUtils.showToast(R.string.auc_live_host_ineligible)
    }

    private fun showPowerPackDialog(
        status: CmsSocialServiceDialogManager.Status,
        expiryInstant: Instant?
    ) {
        // The callback gets the built fragment and an error flag; with no error and a null
        // fragment nothing is shown.
        CmsSocialServiceDialogManager.getSocialServiceDialogFragment(
            status,
            expiryInstant
        ) { dialogFragment, isError ->
            if (isError) {
                ToastUtils.showToast(R.string.auc_social_service_default_error)
            } else {
                // Showing is deferred to the lifecycle scope so the transaction waits until the
                // host is started.
                lifecycleCoroutineScope.launchWhenStarted {
                    delay(DELAY_FOR_TRANSACTION_IN_MILLIS)
                    if (dialogFragment != null) {
                        dialogFragment.show(fragmentManager, dialogFragment.hashCode().toString())
                    }
                }
            }
        }
    }

    private fun showLiveSuspendedDialog() {
        // Not cancelable, so only the OK button closes the message.
        ECDialogBuilder(context)
            .setMessage(R.string.auc_live_host_suspended)
            .setCancelable(false)
            .setPositiveButton(R.string.auc_btn_ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Bridges the Rx status request into a suspend call: a value resumes with it, an error resumes
     * with that exception, and coroutine cancellation disposes the subscription. Results are
     * observed on the main thread, so the caller resumes there.
     */
    private suspend fun checkLiveRegStatus() = suspendCancellableCoroutine<ECLiveRegStatus> {
        LiveAccountManager.getLiveRegStatusObservable()
            .doOnSubscribe { disposable -> it.invokeOnCancellation { disposable.dispose() } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { checkLiveRegStatus ->
                    it.resume(checkLiveRegStatus)
                },
                { checkLiveRegStatusError ->
                    it.resumeWithException(checkLiveRegStatusError)
                }
            )
    }

    companion object {
        /**
         * Delay in milliseconds applied before each fragment dialog is shown.
         */
        private const val DELAY_FOR_TRANSACTION_IN_MILLIS = 80L
    }
}
