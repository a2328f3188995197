/*
 * Wraps a sign-in log, and isSuccess is false if any nested step is null.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

data class YDHTResult(
    val userSignInLog: UserSignInLog?
) {
    val isSuccess: Boolean
        get() = userSignInLog?.sherpaMobileLog?.status?.isSuccess ?: false
}
