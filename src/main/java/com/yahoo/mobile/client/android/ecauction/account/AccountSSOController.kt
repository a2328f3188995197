/*
 * Declares paired calls that register and unregister an activity-bound SSO receiver.
 */
package com.yahoo.mobile.client.android.ecauction.account

import androidx.fragment.app.FragmentActivity

interface AccountSSOController {

    fun registerAccountSSOReceiver(activity: FragmentActivity)

    fun unregisterAccountSSOReceiver(activity: FragmentActivity)
}
