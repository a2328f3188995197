/*
 * Declares the traps lifecycle: register a receiver, launch the traps activity now or after a
 * delay, and unregister.
 */
package com.yahoo.mobile.client.android.ecauction.account

import androidx.fragment.app.FragmentActivity

interface AccountTrapsController {

    fun registerAccountTrapsReceiver(activity: FragmentActivity)

    fun startAccountTrapsActivityIfAvailable(activity: FragmentActivity)

    fun triggerAccountTraps(activity: FragmentActivity)

    fun unregisterAccountTrapsReceiver(activity: FragmentActivity)
}
