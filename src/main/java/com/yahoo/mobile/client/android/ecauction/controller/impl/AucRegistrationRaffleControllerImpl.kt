/*
 * Checks whether a logged-in user qualifies for the new-registration raffle points, and if so
 * shows a congratulation dialogue. checkNewRegisterRaffle reads the event window from feature
 * control and returns early on any local condition that rules the user out. Otherwise it launches
 * a coroutine in the activity's lifecycle scope, which suspends in check. check wraps an RxJava
 * chain: the ecid leads to user info, then a terms-of-service window filter, then the raffle call.
 * On success the qualification flag is saved and the dialogue shown; on failure the error is
 * logged to Flurry.
 */
package com.yahoo.mobile.client.android.ecauction.controller.impl

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.controller.AucRegistrationRaffleController
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.factory.DialogueFactory
import com.yahoo.mobile.client.android.ecauction.models.NewRegisterRaffleEventTime
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.mango.Dialogue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

internal class AucRegistrationRaffleControllerImpl(private val activity: FragmentActivity) :
    AucRegistrationRaffleController {
    companion object {
        private const val TAG = "AucRegistrationRaffleControllerImpl"
    }

    private var job: Job? = null

    /**
     * Cancelling the job makes check's cancellation handler dispose the Rx subscription; the empty
     * let turns the nullable result into Unit, and nothing happens when no check was launched.
     */
    override fun cancelCheck() =
        job?.cancel().let { }

    override fun checkNewRegisterRaffle() {
        val data =
            FeatureControlUtils.getNewRegisterRaffleEventTime() ?: return
        val currentTime = System.currentTimeMillis()

        // Event timestamps are in seconds and are turned into milliseconds before comparing, so
        // startTimestamp 1000 becomes 1,000,000 ms; a current time equal to either bound still
        // passes. Once the qualification flag is saved, every later call returns here.
        if (PreferenceUtils.hasEverQualifiedForNewRegisterRafflePoints() ||
            !ECAccountManager.getInstance().isLogin ||
            currentTime < TimeUnit.SECONDS.toMillis(data.startTimestamp.toLong()) ||
            currentTime > TimeUnit.SECONDS.toMillis(data.endTimestamp.toLong())
        )
            return

        // Each call replaces the stored job, so cancelCheck only reaches the most recent check.
        job = activity.lifecycleScope.launch {
            runCatching {
                check(data)
            }.onSuccess {
                // The flag is saved before the isActive test, so the qualification is remembered
                // even when the dialogue is skipped.
                PreferenceUtils.setQualifiedForNewRegisterRafflePoints()
                if (isActive)
                    DialogueFactory
                        .newDialogueBuilderInstance(activity)
                        .setTitle(string(R.string.auc_raffle_points_congrats_message))
                        .setPositiveButtonText(string(R.string.auc_btn_i_know))
                        .setGroupActionButtonClickListener(RaffleDialogClickListener())
                        .build()
                        .show(activity.supportFragmentManager, TAG)
            }
                .onFailure { error -> FlurryTracker.logCatchedException(error, TAG) }
        }
    }

    /**
     * Bridges the Rx chain into a suspending call: an emitted item resumes with Unit, and an error
     * resumes by throwing, which runCatching in the caller catches.
     */
    private suspend fun check(data: NewRegisterRaffleEventTime) =
        suspendCancellableCoroutine<Unit> { continuation ->
            val disposable = ECAccountManager.getInstance().ecidSingle
                .flatMap { ecid -> ApiClient.getUserInfo(ecid) }
                // Only users who accepted the terms of service within the event's TOS window qualify
                .filter { userInfo ->
                    userInfo.termsOfServiceInfo?.timeStamp?.takeIf { it.isNotEmpty() }?.toLong()
                        ?.let { TimeUnit.SECONDS.toMillis(it) }
                        ?.let {
                            // The acceptance time is compared inclusively. A missing or empty
                            // terms timestamp falls through to false, which drops the user.
                            it >= TimeUnit.SECONDS.toMillis(data.tosStartTimestamp.toLong()) &&
                                    it <= TimeUnit.SECONDS.toMillis(data.tosEndTimestamp.toLong())
                        } ?: false
                }
                .flatMap {
                    ApiClient.checkRaffle("promoReg")
                        .toMaybe()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The isActive test keeps a late item from resuming a continuation that was
                    // already cancelled.
                    if (continuation.isActive) continuation.resume(Unit)
                }, continuation::resumeWithException)

            // Ties the Rx subscription to the coroutine, so cancelling the job also stops the
            // network calls.
            continuation.invokeOnCancellation { disposable.dispose() }
        }
}

/** The congratulation dialogue has only one button, which closes it. */
private class RaffleDialogClickListener : Dialogue.GroupActionButtonClickListener {
    override fun onPositiveButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onNegativeButtonClicked(dialog: Dialog) {
    }

    override fun onNeutralButtonClicked(dialog: Dialog) {
    }
}
