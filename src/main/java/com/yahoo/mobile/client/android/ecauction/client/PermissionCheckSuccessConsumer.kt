/*
 * Records a passed permission check in preferences, but only when the result's message is exactly
 * "success"; any other message, null included, changes nothing.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECPermissionCheckResult
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils

import io.reactivex.functions.Consumer

object PermissionCheckSuccessConsumer: Consumer<ECPermissionCheckResult> {
    override fun accept(t: ECPermissionCheckResult) {
        if ("success" == t.message) {
            PreferenceUtils.setPermissionStatus()
            PreferenceUtils.setPassed2ndLoginChallenge()
        }
    }

}
