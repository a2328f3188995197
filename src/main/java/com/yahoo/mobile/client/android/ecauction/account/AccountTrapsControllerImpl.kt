/*
 * Opens the traps activity whose intent comes from AccountApi, but only while the account-traps
 * feature flag is on. A launch follows either a local trap broadcast, caught by a receiver tied to
 * one activity, or a single check after a Timer delay. Registration and both launch paths check
 * the flag. Unregistering also removes the SSO receiver through AccountSSOController.
 */
package com.yahoo.mobile.client.android.ecauction.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils

import java.util.Timer
import java.util.TimerTask

import com.yahoo.mobile.client.share.util.UiThreadUtils

class AccountTrapsControllerImpl(
    private val accountApi: AccountApi,
    private val accountSSOController: AccountSSOController
) : AccountTrapsController {

    private var accountTrapsBroadcastReceiver: BroadcastReceiver? = null

    override fun registerAccountTrapsReceiver(activity: FragmentActivity) {
        if (FeatureControlUtils.isEnableAccountTraps()) {
            // The receiver captures the activity passed at registration, so each broadcast opens
            // the traps screen on that activity.
            accountTrapsBroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if ("com.quatador.mobile.phoenix.trap" == intent.action) {
                        startAccountTrapsActivityIfAvailable(activity)
                    }
                }
            }.also {
                val intentFilter = IntentFilter("com.quatador.mobile.phoenix.trap")
                LocalBroadcastManager.getInstance(activity).registerReceiver(it, intentFilter)
            }
        }
    }

    override fun startAccountTrapsActivityIfAvailable(activity: FragmentActivity) {
        if (FeatureControlUtils.isEnableAccountTraps()) {
            val intent = accountApi.getTrapsIntent(activity)
            intent?.let {
                activity.startActivity(it)
            }
        }
    }

    override fun triggerAccountTraps(activity: FragmentActivity) {
        if (FeatureControlUtils.isEnableAccountTraps()) {
            // Check for a traps intent on the UI thread after a short delay.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the timer's own thread, so the activity start is posted to
                    // the UI thread.
                    UiThreadUtils.runOnUiThread { startAccountTrapsActivityIfAvailable(activity) }
                }
            }, ACCOUNT_TRAPS_INIT_THRESHOLD)
        }
    }

    override fun unregisterAccountTrapsReceiver(activity: FragmentActivity) {
        accountTrapsBroadcastReceiver?.let {
            LocalBroadcastManager.getInstance(activity)
                .unregisterReceiver(it)
            // The SSO receiver is removed only when a traps receiver was registered. If the flag
            // was off at registration, this whole block is skipped.
            accountSSOController.unregisterAccountSSOReceiver(activity)
            accountTrapsBroadcastReceiver = null
        }
    }

    companion object {
        /**
         * Delay in milliseconds before triggerAccountTraps checks for a traps intent.
         */
        private const val ACCOUNT_TRAPS_INIT_THRESHOLD: Long = 1000
    }
}
