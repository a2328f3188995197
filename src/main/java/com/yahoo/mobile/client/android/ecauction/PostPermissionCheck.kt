/*
 * Exposes startPermissionCheck(args) as a function of an optional Bundle that returns a Boolean.
 */
package com.yahoo.mobile.client.android.ecauction

import android.os.Bundle

private class PostPermissionCheck(private val activity: ECAuctionActivity) :
    (Bundle?) -> Boolean {
    override fun invoke(args: Bundle?) =
        activity.startPermissionCheck(args)
}
