/*
 * Shows the user's vouchers from a deep link and then switches to the tab the link names.
 * Logged-out users get the log-in prompt instead. The voucher fragment is pushed first. A
 * lifecycle-bound coroutine then waits briefly and selects the tab, so tab selection always
 * follows the push.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.action

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkAction
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkTracker
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECMyVoucherFragment
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import kotlinx.coroutines.delay

internal class MyVoucherAction : DeepLinkAction {
    override fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs) {
        // In this branch no fragment is pushed, and no tracking happens in either branch.
        if (ECAccountUtils.isNotLogin()) {
            UriUtils.askLogInBeforeGo(args.requireLinkUrl(), args.isFromInternalLink(), activity)
        } else {
            val controller = activity.findNavigationController()
            // Without a navigation controller the link does nothing, and the tab-switch coroutine
            // is never started.
            if (controller != null) {
                val fragment = ECMyVoucherFragment.newInstance()
                controller.pushChildFragment(fragment, R.anim.sto_enter, R.anim.sto_exit)
                // The fragment reference is kept so the coroutine can reach the same instance that
                // was just pushed.
                activity.lifecycleScope.launchWhenStarted {
                    delay(100) // short wait before switching the voucher tab
                    // The fragment may already be gone by the time the wait ends, so the tab is
                    // only changed when isValid holds.
                    if (fragment.isValid) {
                        fragment.bringTo(args.requireMyVoucherTab())
                    }
                }
            }
        }
    }
}
