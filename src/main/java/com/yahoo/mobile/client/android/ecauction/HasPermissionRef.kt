/*
 * Wraps the activity's check for permission to the account as a function of a deep link runnable,
 * returning the check's Boolean result.
 */
package com.yahoo.mobile.client.android.ecauction

import com.yahoo.mobile.client.android.ecauction.runnable.AbsDeepLinkRunnable

private class HasPermissionRef(private val activity: ECAuctionActivity) :
    (AbsDeepLinkRunnable) -> Boolean {
    override fun invoke(runnable: AbsDeepLinkRunnable) =
        activity.hasPermissionToMyAccount(runnable)
}
