/*
 * Loads the CMS social-service dialog config once and keeps it for reuse, then builds the dialog
 * that matches a membership status. Public entry points launch on a main-thread scope and return
 * results through callbacks. A fetch that is already running is shared through a
 * CompletableDeferred. A successful result is cached in an AtomicReference. A failed fetch yields
 * a default config that is not cached, so a later call tries the network again. ACTIVE and EXPIRED
 * map to a two-button dialogue. INACTIVE maps to a promotion fragment. Other statuses get no
 * dialog.
 */
package com.yahoo.mobile.client.android.ecauction.datamanager

import android.app.Dialog
import androidx.fragment.app.DialogFragment
import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.controller.impl.runDeepLink
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.factory.DialogueFactory
import com.yahoo.mobile.client.android.ecauction.models.BannerConfig
import com.yahoo.mobile.client.android.ecauction.models.CmsSocialServiceDialogConfig
import com.yahoo.mobile.client.android.ecauction.ui.PowerPackPromotionDialogFragment
import com.yahoo.mobile.client.android.libs.mango.Dialogue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit

/**
 * State lives in a process-wide singleton, so the cache and any in-flight fetch are shared by all
 * callers.
 */
object CmsSocialServiceDialogManager {
    private const val TAG = "CmsSocialServiceDialogManager"

    enum class Status(val statusName: String) {
        INACTIVE("inactive"),
        ACTIVE("active"),
        EXPIRED("expired"),
        SUSPENDED("suspended"),
        UNKNOWN("unknown");

        companion object {
            /**
             * A null name or one that matches no entry maps to UNKNOWN rather than throwing.
             */
            fun fromStatusName(statusName: String?): Status {
                return Status.values().find { value ->
                    value.statusName == statusName
                }
                    ?: Status.UNKNOWN
            }
        }
    }

    /**
     * Any exception escaping a launched coroutine is only logged, and that caller's callback is
     * never invoked.
     */
    private val coroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            Log.e(TAG, "Caught coroutine exception: $throwable")
        }

    /**
     * MainScope runs every launch on the main thread. Together with observeOn(mainThread) below,
     * this keeps reads and writes of configDeferred on one thread.
     */
    private val scope = MainScope()
    /**
     * Non-null only while a network fetch is running, so concurrent callers can await that fetch
     * instead of starting another.
     */
    private var configDeferred: CompletableDeferred<CmsSocialServiceDialogConfig>? = null
    private val configReference = AtomicReference<CmsSocialServiceDialogConfig?>(null)

    /**
     * Passes onResponse the built fragment, or null when no dialog applies, plus a flag. The flag
     * is true only for UNKNOWN and SUSPENDED. For those statuses the fragment is always null,
     * because createSocialServiceDialogFragment falls to its else branch.
     */
    fun getSocialServiceDialogFragment(
        status: Status,
        expiryInstant: Instant?,
        postPositiveDismissOps: () -> Unit = {},
        postNegativeDismissOps: () -> Unit = {},
        onResponse: (DialogFragment?, Boolean) -> Unit
    ) {
        scope.launch(coroutineExceptionHandler) {
            val config = fetchCmsSocialServiceDialogConfig()
            val dialog =
                createSocialServiceDialogFragment(
                    config,
                    status,
                    expiryInstant,
                    postPositiveDismissOps,
                    postNegativeDismissOps
                )
            when (status) {
                Status.UNKNOWN,
                Status.SUSPENDED -> {
                    onResponse(dialog, true)
                }

                else -> onResponse(dialog, false)
            }
        }
    }

    /**
     * Resolves with the banner config from the cached or freshly fetched config. After a failed
     * fetch it comes from the default-constructed fallback.
     */
    fun getSocialServicePromoteBannerConfig(onResponse: (BannerConfig?) -> Unit = {}) {
        scope.launch(coroutineExceptionHandler) {
            onResponse(fetchCmsSocialServiceDialogConfig().promoteBannerConfig)
        }
    }

    /**
     * The positive button dismisses the dialog, then runs the caller's hook, then opens url as a
     * deep link. The negative button only dismisses and runs its hook.
     */
    private fun createMangoDialogue(
        title: String,
        content: String,
        mainBtn: String,
        anotherBtn: String,
        url: String,
        postPositiveDismissOps: () -> Unit = {},
        postNegativeDismissOps: () -> Unit = {},
    ): DialogFragment {
        return DialogueFactory.newDialogueBuilderInstance()
            .setTitle(title)
            .setSubtitle(content)
            .setPositiveButtonText(mainBtn)
            .setNegativeButtonText(anotherBtn)
            .setGroupActionButtonClickListener(object : Dialogue.GroupActionButtonClickListener {
                override fun onNegativeButtonClicked(dialog: Dialog?) {
                    dialog?.dismiss()

                    postNegativeDismissOps()
                }

                override fun onPositiveButtonClicked(dialog: Dialog?) {
                    // Drops rapid repeat taps so the hook and the deep link don't run twice.
                    if (FastClickUtils.isFastClick()) {
                        return
                    }
                    dialog?.dismiss()

                    postPositiveDismissOps()

                    // The deep link runs only when the owner activity is an ECAuctionActivity.
                    // Otherwise the click just dismisses.
                    val activity = dialog?.ownerActivity as? ECAuctionActivity
                    if (activity != null) {
                        activity.runDeepLink(url)
                    }
                }

                override fun onNeutralButtonClicked(dialog: Dialog?) {
                    // Do nothing
                }
            })
            .build()
    }

    /**
     * ACTIVE yields a dialog only inside the reminder window before expiry. Its texts come from
     * string resources, not from the CMS config.
     */
    private fun createSocialServiceDialogFragment(
        cmsSocialServiceDialogConfig: CmsSocialServiceDialogConfig,
        status: Status,
        expiryInstant: Instant?,
        postPositiveDismissOps: () -> Unit = {},
        postNegativeDismissOps: () -> Unit = {}
    ): DialogFragment? {
        return when (status) {
            Status.INACTIVE -> {
                PowerPackPromotionDialogFragment.newInstance(
                    status,
                    cmsSocialServiceDialogConfig.neverBuyConfig
                )
            }
            Status.EXPIRED -> {
                createMangoDialogue(
                    cmsSocialServiceDialogConfig.expiredConfig.title,
                    cmsSocialServiceDialogConfig.expiredConfig.content,
                    cmsSocialServiceDialogConfig.expiredConfig.mainBtn,
                    cmsSocialServiceDialogConfig.expiredConfig.anotherBtn,
                    cmsSocialServiceDialogConfig.expiredConfig.mainUrl,
                    postPositiveDismissOps,
                    postNegativeDismissOps
                )
            }
            Status.ACTIVE -> {
                if (expiryInstant == null) {
                    return null
                }
                // Example: expiry 2020-01-10T00:00Z gives the window (01-06T00:00Z, 01-10T00:00Z),
                // exclusive at both ends. Outside it, no dialog is shown.
                if (!expiryInstant.isSoonToExpired()) {
                    return null
                }

                createMangoDialogue(
                    string(R.string.auc_social_service_default_expired_in_three_days_title),
                    string(
                        R.string.auc_social_service_default_expired_in_three_days_content,
                        TimesUtils.getFormatDateTimeStringFromEpochSecond(
                            expiryInstant.epochSecond,
                            "yyyy/MM/dd"
                        )
                    ),
                    string(R.string.auc_social_service_default_expired_in_three_days_main_button),
                    string(R.string.auc_social_service_default_expired_in_three_days_another_button),
                    string(R.string.auc_social_service_default_expired_in_three_days_main_url),
                    postPositiveDismissOps,
                    postNegativeDismissOps
                )
            }
            else -> {
                null
            }
        }
    }

    /**
     * Checks three paths in order: the cached config, then an in-flight fetch to await, then a new
     * request. Callers that await a shared fetch get the same value, fallback included.
     */
    private suspend fun fetchCmsSocialServiceDialogConfig(): CmsSocialServiceDialogConfig {
        configReference.get()?.let {
            return it
        }

        // Awaiting throws if the shared fetch completed exceptionally. That exception reaches
        // coroutineExceptionHandler.
        configDeferred?.let {
            return it.await()
        }

        configDeferred = CompletableDeferred()
        // Compared by identity below, so only a real server response is cached.
        val fallbackConfig = CmsSocialServiceDialogConfig()

        return suspendCancellableCoroutine { continuation ->
            ApiClient.getCmsSocialServiceDialogConfig()
                .doOnSubscribe { disposable ->
                    continuation.invokeOnCancellation {
                        // Cancelling the awaiting coroutine disposes the request so it does not
                        // keep running.
                        disposable.dispose()
                    }
                }
                .onErrorReturnItem(
                    fallbackConfig
                )
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // Clearing this lets the next call start a fresh request. Waiters have already
                    // been completed by then.
                    configDeferred = null
                }
                .subscribe(
                    {
                        if (it !== fallbackConfig) {
                            configReference.set(it)
                        }
                        // Completes the shared deferred before resuming this caller, so every
                        // concurrent waiter gets the same result.
                        configDeferred?.complete(it)
                        continuation.resume(it)
                    },
                    { throwable ->
                        Log.e(
                            TAG,
                            "fetch CmsSocialServiceDialogConfig failed: $throwable"
                        )
                        // Upstream errors are already replaced by fallbackConfig. This branch
                        // covers failures raised after that point.
                        configDeferred?.completeExceptionally(throwable)
                        continuation.resumeWithException(throwable)
                    }
                )
        }
    }

    fun Instant.instantToRemind(): Instant {
        // The reminder window opens four days before this instant.
        return this.minus(4, ChronoUnit.DAYS)
    }

    fun Instant.isSoonToExpired(): Boolean {
        val now = Instant.now()
        // True only strictly between the reminder start and this instant. Once the expiry has
        // passed, the result is false.
        return now.isAfter(this.instantToRemind()) && now.isBefore(this)
    }

    /**
     * A cheap warm-up that does nothing once a config is cached. If a fetch is already running,
     * the call joins it through configDeferred.
     */
    fun prefetchCmsSocialServiceDialogConfig() {
        if (configReference.get() != null) {
            return
        }
        scope.launch(coroutineExceptionHandler) {
            fetchCmsSocialServiceDialogConfig()
        }
    }
}
