/*
 * Wraps the activity's permission check, which takes no arguments, as a function returning Unit.
 */
package com.yahoo.mobile.client.android.ecauction

private class StartPermissionCheckRef(private val activity: ECAuctionActivity) : () -> Unit {
    override fun invoke() {
        activity.startPermissionCheck()
    }
}
